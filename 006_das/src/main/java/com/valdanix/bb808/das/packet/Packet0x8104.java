/*
 * Message type "8104"; it has no body parsing and only supplies its ID.
 */
package com.valdanix.bb808.das.packet;

public class Packet0x8104 extends Abstract808Packet {

	public Packet0x8104() {
		super("8104");
	}
}
