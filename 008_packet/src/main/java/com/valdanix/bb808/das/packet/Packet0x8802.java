/*
 * Encodes a 15-byte media search body: media type, channel and event bytes, then six-byte start
 * and end times converted from epoch milliseconds. pack only stores the result as the message
 * body.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.das.common.DateUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;

/**
 * 存储多媒体数据检索 [C->S]
 */
public class Packet0x8802 extends AbstractPacket {

	public Packet0x8802() {
		super.setPacketId("8802");
	}

	@Override
	public void unpack() throws IOException {

	}

	@Override
	public void pack() {
		ByteBuf buf = Unpooled.buffer();

		buf.writeByte((int) super.get("multimediaType"));
		buf.writeByte((int) super.get("channelId"));
		buf.writeByte((int) super.get("multimediaEvent"));

		long startTime = (long) super.get("startTime");
		// Zero is written as six zero bytes instead of being converted; the value must be stored
		// as a Long or the cast throws.
		if (startTime == 0) {
			buf.writeBytes(new byte[] { 0, 0, 0, 0, 0, 0 });
		} else {
			buf.writeBytes(DateUtil.millisecond2BCDBytesSix(startTime));
		}

		long endTime = (long) super.get("endTime");
		if (endTime == 0) {
			buf.writeBytes(new byte[] { 0, 0, 0, 0, 0, 0 });
		} else {
			buf.writeBytes(DateUtil.millisecond2BCDBytesSix(endTime));
		}

		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
	}
}
