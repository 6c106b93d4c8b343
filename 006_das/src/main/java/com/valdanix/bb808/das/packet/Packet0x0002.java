/*
 * Message type "0002" with no body parsing; it only supplies its ID.
 */
package com.valdanix.bb808.das.packet;

public class Packet0x0002 extends Abstract808Packet {




    public Packet0x0002() {
        super("0002");
    }
}
