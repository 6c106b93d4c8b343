/*
 * Decodes an on-demand request of two unsigned bytes: the information type, then the on/off flag
 * under the key onformationOnOff.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 信息点播/取消消息体协议包
 */
public class Packet0x0303 extends Abstract808Packet {

	
	public Packet0x0303() {
		super("0303");
	}
	
	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		super.put("informationType", buf.readUnsignedByte());
		super.put("onformationOnOff", buf.readUnsignedByte());
	}

}
