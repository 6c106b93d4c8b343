/*
 * A subclass of AreaDeletePacket that only fixes the message id to 8601; everything else is
 * inherited.
 */
package com.valdanix.bb808.das.packet;

/**
 * 删除圆形区域
 */
public class Packet0x8601 extends AreaDeletePacket {

	public Packet0x8601() {
		super("8601");
	}
}
