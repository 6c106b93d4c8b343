package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;

/**
 * 提问应答消息体协议包
 */
public class Packet0x0302 extends AbstractPacket {

	
	public Packet0x0302() {
		setPacketId(	"0302");
	}
	
	@Override
	public void pack() {
		
	}

	@Override
	public void unpack() throws IOException {
		// 2-byte unsigned answered serial number, then a 1-byte unsigned answer id.
		ByteBuf buf = Unpooled.wrappedBuffer(super.getMessageBody());
		// This writes through getParamMap() rather than put, but the fields land in the same map.
		super.getParamMap().put("ackRunningNo", buf.readUnsignedShort());
		super.getParamMap().put("answerId", buf.readUnsignedByte());
	}

}
