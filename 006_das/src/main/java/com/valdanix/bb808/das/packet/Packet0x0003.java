/*
 * Message type "0003"; it parses no body and only supplies its ID to the base.
 */
package com.valdanix.bb808.das.packet;

public class Packet0x0003 extends Abstract808Packet {




    public Packet0x0003() {
        super("0003");
    }
}
