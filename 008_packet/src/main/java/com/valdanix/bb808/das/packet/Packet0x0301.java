package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;

/**
 * 事件报告消息体协议包
 * 
 */
public class Packet0x0301 extends AbstractPacket {

	public Packet0x0301() {
		setPacketId("0301");
	}

	@Override
	public void pack() {
	}

	@Override
	public void unpack() throws IOException {
		// Only the first byte is read. It is signed, so values above 127 turn negative.
		ByteBuf buf = Unpooled.wrappedBuffer(super.getMessageBody());
		super.put("eventId", buf.readByte());
	}

}
