/*
 * Builds a one-byte body from controlFlag, stores it as the message body and returns it; unpack
 * ignores its input.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 车辆控制 [C->S]
 */
public class Packet0x8500 extends Abstract808Packet {

	public Packet0x8500() {
		super("8500");
	}

	@Override
	public void unpack(byte[] bytes) {

	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		// The value must be stored as an Integer, because casting Object to int unboxes through
		// Integer and fails on a Long or Short.
		buf.writeByte((int) super.get("controlFlag"));

		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
		return bytes;
	}
}
