/*
 * Builds the manual alarm confirmation body: a two-byte alarmRunningNo and a four-byte alarmType,
 * six bytes in all, stored as the message body. unpack reads nothing.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 人工确认报警消息体协议包
 * 
 */
public class Packet0x8203 extends Abstract808Packet {

	public static final Logger LOGGER = LoggerFactory.getLogger(Packet0x8203.class);

	public Packet0x8203() {
		super("8203");
	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		// writeShort keeps the low 16 bits, so a serial of 65537 is sent as 1.
		buf.writeShort((int) super.get("alarmRunningNo"));
		buf.writeInt((int) super.get("alarmType"));
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
		return bytes;
	}

	@Override
	public void unpack(byte[] bytes) {
	}

}
