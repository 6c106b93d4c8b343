/*
 * Declares message 8107 by handing only its ID to Abstract808Packet, with no body code here.
 */
package com.valdanix.bb808.das.packet;

/**
 * 8107 查询终端属性
 */
public class Packet0x8107 extends Abstract808Packet {
	
	public Packet0x8107(){
		super("8107");
	}
}
