/*
 * Decodes a one-byte event report into eventId, read signed, so values above 127 come out
 * negative.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 事件报告消息体协议包
 * 
 */
public class Packet0x0301 extends Abstract808Packet {

	public Packet0x0301() {
		super("0301");
	}

	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		super.put("eventId", buf.readByte());
	}

}
