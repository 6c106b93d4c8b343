/*
 * Declares message 8702 by handing only its ID to Abstract808Packet, with no body code here.
 */
package com.valdanix.bb808.das.packet;

/**
 * 8702
 */
public class Packet0x8702 extends Abstract808Packet {

	public Packet0x8702(){
		super("8702");
	}
}
