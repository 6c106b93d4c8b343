/*
 * Decodes a question answer: a two-byte reply serial and an unsigned one-byte answer id, written
 * straight into the parameter map.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 提问应答消息体协议包
 */
public class Packet0x0302 extends Abstract808Packet {

	
	public Packet0x0302() {
		super("0302");
	}
	
	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		super.getParamMap().put("ackRunningNo", buf.readUnsignedShort());
		super.getParamMap().put("answerId", buf.readUnsignedByte());
	}

}
