package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;

/**
 * 信息点播/取消消息体协议包
 */
public class Packet0x0303 extends AbstractPacket {

	
	public Packet0x0303() {
		setPacketId(	"8303");
	}
	
	@Override
	public void pack() {
		
	}

	@Override
	public void unpack() throws IOException {
		// Two unsigned bytes: the information type, then the on/off flag.
		ByteBuf buf = Unpooled.wrappedBuffer(super.getMessageBody());
		// Values run 0 to 255 and are stored as Short.
		super.put("informationType", buf.readUnsignedByte());
		super.put("onformationOnOff", buf.readUnsignedByte());
	}

}
