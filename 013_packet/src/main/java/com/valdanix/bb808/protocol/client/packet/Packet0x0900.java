/*
 * Packs the upstream pass-through body 0900 as one type byte followed by the content. The content
 * is stored as a hex string and converted back to raw bytes.
 */
package com.valdanix.bb808.protocol.client.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 0900 数据上行透传
 *
 */
public class Packet0x0900 extends AbstractPacket {

	public Packet0x0900() {
		super("0900");
	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		
		//透传消息类型			BYTE	 
		Number number = (Number) super.get("interfaceId");
		// writeByte keeps only the low 8 bits, so 300 is sent as 44.
		buf.writeByte(number.intValue());
		
		//透传消息内容
		String strValue = (String) super.get("transparentTransmissionContent");
		buf.writeBytes( ByteUtil.hexStringToBytes(strValue) );
		
		byte[] body = new byte[buf.readableBytes()];
		buf.readBytes(body);
		super.setMessageBody(body);
		return body;
	}

}
