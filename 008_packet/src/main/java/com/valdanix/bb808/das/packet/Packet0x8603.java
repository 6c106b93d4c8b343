/*
 * A subclass of AreaDeletePacket that only fixes the message id to 8603; everything else is
 * inherited.
 */
package com.valdanix.bb808.das.packet;

/**
 * 删除矩形区域
 */
public class Packet0x8603 extends AreaDeletePacket {

	public Packet0x8603() {
		super("8603");
	}
}
