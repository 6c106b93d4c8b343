/*
 * Encodes a 16-byte media upload body: type, channel and event bytes, six-byte start and end times
 * from epoch milliseconds, and a delete flag; pack stores and returns it.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.DateUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 存储多媒体数据上传命令 [C->S]
 */
public class Packet0x8803 extends Abstract808Packet {

	public Packet0x8803() {
		super("8803");
	}

	@Override
	public void unpack(byte[] bytes) {

	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();

		buf.writeByte((int) super.get("multimediaType"));
		buf.writeByte((int) super.get("channelId"));
		buf.writeByte((int) super.get("multimediaEvent"));

		long startTime = (long) super.get("startTime");
		// Unlike the search packet there is no zero shortcut: every time goes through the
		// converter and must be stored as a Long.
		buf.writeBytes(DateUtil.millisecond2BCDBytesSix(startTime));

		long endTime = (long) super.get("endTime");
		buf.writeBytes(DateUtil.millisecond2BCDBytesSix(endTime));

		buf.writeByte((int) super.get("deleteFlag"));

		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
		return bytes;
	}
}
