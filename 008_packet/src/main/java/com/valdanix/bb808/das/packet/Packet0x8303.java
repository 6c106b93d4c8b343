/*
 * Builds the information menu body: a set-type byte, then, unless the type is 0, an entry count
 * and each entry. Each entry is a type byte, a two-byte length and the GBK name. Type 0 gives a
 * one-byte body; one entry named "ab" gives 1+1+1+2+2 = 7 bytes.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;

/**
 * 信息点播/取消消息体协议包
 */
public class Packet0x8303 extends Abstract808Packet {

	public Packet0x8303() {
		super("8303");
	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		int infoSetType = (int) super.get("informationSetType");
		buf.writeByte(infoSetType);
		if (infoSetType != 0) {
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> infoList = (List<Map<String, Object>>) super.getParamMap().get("informationList");
			// The count is one byte, so 256 entries would be sent as 0.
			buf.writeByte(infoList.size());
			for (Map<String, Object> info : infoList) {
				buf.writeByte((int) info.get("informationType"));
				byte[] infoContent = ByteUtil.getBytes((String) info.get("informationName"),
						ByteUtil.CHARSET_NAME_GBK);
				// The length is the encoded byte count, not the character count: each Chinese
				// character takes two bytes in GBK.
				buf.writeShort(infoContent.length);
				buf.writeBytes(infoContent);
			}
		}
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
		return bytes;
	}

	@Override
	public void unpack(byte[] bytes) {

	}

}
