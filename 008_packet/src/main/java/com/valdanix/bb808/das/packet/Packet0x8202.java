/*
 * Builds the temporary tracking body: two-byte timeInterval, then four-byte effectiveTime, six
 * bytes in all. unpack reads nothing.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 临时位置跟踪控制消息体协议包
 * 
 */
public class Packet0x8202 extends Abstract808Packet {

	public Packet0x8202() {
		super("8202");
	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		// Both values must be stored as Integer for the casts; timeInterval keeps only its low 16
		// bits.
		buf.writeShort((int) super.get("timeInterval"));
		buf.writeInt((int) super.get("effectiveTime"));
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
		return bytes;
	}

	@Override
	public void unpack(byte[] bytes) {
	}

}
