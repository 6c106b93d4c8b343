/*
 * Encodes a 5-byte body, a 32-bit media data id followed by a delete-flag byte, storing it as the
 * message body and returning it; unpack is empty.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 单条存储器数据检索上传命令
 */
public class Packet0x8805 extends Abstract808Packet {

	public Packet0x8805() {
		super("8805");
	}

	@Override
	public void unpack(byte[] bytes) {

	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		buf.writeInt((int) super.get("multimediaDataId"));
		buf.writeByte((int) super.get("deleteFlag"));

		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
		return bytes;
	}
}
