/*
 * Abstract base for packets whose body is a start time, an end time and a frame limit, built from
 * the parameter map by pack. Each time is a millisecond value turned into six BCD bytes, and
 * maxFrameCount follows as two bytes, so the body is always 14 bytes long.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.DateUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 终端消息基类
 * 
 */
public abstract class JBT19506Packet extends Abstract808Packet {

	public JBT19506Packet(String id) {
		super(id);
	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		long startTime = (long) super.get("startTime");
		buf.writeBytes(DateUtil.millisecond2BCDBytesSix(startTime));
		long endTime = (long) super.get("endTime");
		buf.writeBytes(DateUtil.millisecond2BCDBytesSix(endTime));
		// writeShort keeps only the low 16 bits, so a maxFrameCount of 65536 is sent as 0.
		buf.writeShort((int) super.get("maxFrameCount"));
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		setMessageBody(bytes);
		return bytes;
	}

}
