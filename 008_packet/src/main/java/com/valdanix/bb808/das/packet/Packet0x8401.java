/*
 * Encodes a contact-list body from the parameter map: a set-type byte, a one-byte contact count,
 * then per contact a flag byte and two length-prefixed byte strings for phone and name. pack
 * stores the bytes as the message body and returns them; unpack ignores its input.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;

/**
 * 设置电话本 [C->S]
 */
public class Packet0x8401 extends Abstract808Packet {

	public Packet0x8401() {
		super("8401");
	}

	@Override
	public void unpack(byte[] bytes) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		buf.writeByte((int) super.get("contantSetType"));

		List<Map<String, Object>> contants = (List<Map<String, Object>>) super.get("contantList");
		// Only the low eight bits of the size are written, so more than 255 contacts wrap around.
		buf.writeByte(contants.size());
		for (Map<String, Object> contant : contants) {
			buf.writeByte((int) contant.get("contantFlag"));

			byte[] phone = ByteUtil.getBytes((String) contant.get("contantPhone"));
			buf.writeByte(phone.length);
			buf.writeBytes(phone);

			// The name is GBK-encoded while the phone uses ByteUtil's default; each length byte
			// likewise caps its string at 255 bytes.
			byte[] name = ByteUtil.getBytes((String) contant.get("contantName"), ByteUtil.CHARSET_NAME_GBK);
			buf.writeByte(name.length);
			buf.writeBytes(name);
		}

		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
		return bytes;
	}
}
