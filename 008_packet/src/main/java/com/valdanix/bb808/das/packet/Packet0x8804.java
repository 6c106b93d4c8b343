package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;

/**
 * 录音开始命令 [C->S]
 */
public class Packet0x8804 extends AbstractPacket {

	public Packet0x8804() {
		super.setPacketId("8804");
	}

	@Override
	public void unpack() throws IOException {

	}

	@Override
	public void pack() {
		ByteBuf buf = Unpooled.buffer();
		buf.writeByte((int) super.get("recodingCommand"));
		// Recording time takes two bytes between the one-byte command and the save flag, and only
		// its low 16 bits are sent.
		buf.writeShort((int) super.get("recodingTime"));
		buf.writeByte((int) super.get("recodingSaveFlag"));
		buf.writeByte((int) super.get("recodingAudioSamplingRate"));
		
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
	}
}
