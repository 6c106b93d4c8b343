/*
 * Decodes the position query reply: a two-byte reply serial, then a position body decoded by the
 * 0200 packet.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 位置信息查询应答消息体协议包
 * 
 */
public class Packet0x0201 extends Abstract808Packet {

	public Packet0x0201() {
		super("0201");
	}

	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		super.put("ackRunningNo", buf.readUnsignedShort());
		byte[] tempByte = new byte[buf.readableBytes()];
		buf.readBytes(tempByte);
		Packet0x0200 packet0x0200 = new Packet0x0200();
		packet0x0200.setMessageBody(tempByte);
		packet0x0200.unpack(tempByte);
		// putAll runs after ackRunningNo is stored, so a 0200 key with the same name would replace
		// it.
		super.getParamMap().putAll(packet0x0200.getParamMap());
	}

}
