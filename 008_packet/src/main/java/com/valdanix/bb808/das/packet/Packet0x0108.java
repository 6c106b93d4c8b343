package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;

/**
 * 终端升级结果消息协议包
 * 
 */
public class Packet0x0108 extends AbstractPacket {

	public Packet0x0108() {
		setPacketId("0108");
	}

	@Override
	public void pack() {
	}

	@Override
	public void unpack() throws IOException {
		// The body is two single bytes.
		ByteBuf buf = Unpooled.wrappedBuffer(getMessageBody());
		// readByte is signed, so values above 127 come out negative.
		super.put("upgradeType", buf.readByte());
		super.put("upgradeResult", buf.readByte());
	}

}
