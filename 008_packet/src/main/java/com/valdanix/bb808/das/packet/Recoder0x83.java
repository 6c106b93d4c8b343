package com.valdanix.bb808.das.packet;

import com.valdanix.das.common.DateUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;

/**
 * 
 * 项目：808协议 0x83 <br>
 * 描述：设置时间 <br>
 * 
 */
public class Recoder0x83 extends AbstractPacket {

	public Recoder0x83(){
		super.setPacketId("83");
	}
	
	@Override
	public void pack() {
		ByteBuf buf = Unpooled.buffer();
		// recoderTime must be a Long; a missing value or another type throws here.
		long time = (Long) super.get("recoderTime");
		buf.writeBytes(DateUtil.millisecond2BCDBytesSix(time));
		// Copy out just the written bytes.
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		this.setMessageBody(bytes);
	}

	@Override
	public void unpack() throws IOException {
	}

}
