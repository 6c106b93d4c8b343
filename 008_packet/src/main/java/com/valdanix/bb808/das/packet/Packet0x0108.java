/*
 * Decodes a two-byte body into upgradeType and upgradeResult. readByte is signed, so a byte 0xFF
 * is stored as -1.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 终端升级结果消息协议包
 * 
 */
public class Packet0x0108 extends Abstract808Packet {

	public Packet0x0108() {
		super("0108");
	}

	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		super.put("upgradeType", buf.readByte());
		super.put("upgradeResult", buf.readByte());
	}

}
