/*
 * Decodes the downstream pass-through body 8900 into a type byte and the rest of the body as hex
 * text, the reverse of the 0900 layout.
 */
package com.valdanix.bb808.protocol.client.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 8900 数据下行透传
 *
 */
public class Packet0x8900 extends AbstractPacket{
	
	public Packet0x8900() {
		super("8900");
	}
	
	@Override
	public void unpack(byte[] body) {
		ByteBuf buf = Unpooled.wrappedBuffer(body);
		
		//透传消息类型			BYTE	
		super.put("interfaceId", buf.readUnsignedByte());
		
		// A body holding only the type byte still stores a content entry, built from a zero-length
		// array.
		byte[] remain = new byte[buf.readableBytes()];
		buf.readBytes(remain);
		super.put("transparentTransmissionContent", ByteUtil.bytesToHexString(remain));
		
	}
	
}
