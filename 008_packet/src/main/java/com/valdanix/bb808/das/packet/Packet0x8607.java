/*
 * A subclass of AreaDeletePacket that only fixes the message id to 8607; everything else is
 * inherited.
 */
package com.valdanix.bb808.das.packet;

/**
 * 删除路线区域
 */
public class Packet0x8607 extends AreaDeletePacket {

	public Packet0x8607() {
		super("8607");
	}
}
