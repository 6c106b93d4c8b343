/*
 * Encodes a 5-byte body of command byte, 16-bit recording time, save-flag byte and sampling-rate
 * byte, in that order, then stores it as the message body and returns it.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 录音开始命令 [C->S]
 */
public class Packet0x8804 extends Abstract808Packet {

	public Packet0x8804() {
		super("8804");
	}

	@Override
	public void unpack(byte[] bytes) {

	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		buf.writeByte((int) super.get("recodingCommand"));
		// writeShort keeps only the low 16 bits, so times above 65535 wrap.
		buf.writeShort((int) super.get("recodingTime"));
		buf.writeByte((int) super.get("recodingSaveFlag"));
		buf.writeByte((int) super.get("recodingAudioSamplingRate"));
		
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
		return bytes;
	}
}
