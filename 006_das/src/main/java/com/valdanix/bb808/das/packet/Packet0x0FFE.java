package com.valdanix.bb808.das.packet;

/**
 * This class adds no body parsing; it only fixes the packet id to 0FFE.
 */
public class Packet0x0FFE extends Abstract808Packet {




    public Packet0x0FFE() {
        super("0FFE");
    }
}
