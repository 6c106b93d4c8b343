package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 人工确认报警消息体协议包
 * 
 */
public class Packet0x8203 extends AbstractPacket {

	public static final Logger LOGGER = LoggerFactory.getLogger(Packet0x8203.class);

	public Packet0x8203() {
		setPacketId("8203");
	}

	@Override
	public void pack() {
		// 6-byte body: a 2-byte alarm serial number, then a 4-byte alarm type. Both must be stored
		// as Integer.
		ByteBuf buf = Unpooled.buffer();
		buf.writeShort((int) super.get("alarmRunningNo"));
		buf.writeInt((int) super.get("alarmType"));
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
	}

	@Override
	public void unpack() throws IOException {
	}

}
