/*
 * Declares message 8201 by handing only its ID to Abstract808Packet, with no body code here.
 */
package com.valdanix.bb808.das.packet;

/**
 * 8201 查询位置请求
 */
public class Packet0x8201 extends Abstract808Packet {

	public Packet0x8201() {
		super("8201");
	}

}
