/*
 * A subclass of AreaDeletePacket that only fixes the message id to 8605; everything else is
 * inherited.
 */
package com.valdanix.bb808.das.packet;

/**
 * 删除多边形区域
 */
public class Packet0x8605 extends AreaDeletePacket {

	public Packet0x8605() {
		super("8605");
	}
}
