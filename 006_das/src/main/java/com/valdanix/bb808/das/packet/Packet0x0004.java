/*
 * Message type "0004"; its only work is passing that ID up.
 */
package com.valdanix.bb808.das.packet;

public class Packet0x0004 extends Abstract808Packet {




    public Packet0x0004() {
        super("0004");
    }
}
