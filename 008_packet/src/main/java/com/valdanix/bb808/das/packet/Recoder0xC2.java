package com.valdanix.bb808.das.packet;

import com.valdanix.das.common.DateUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;

/**
 * 
 * 项目：808协议 0xC2 <br>
 * 描述：数据采集命令--设置记录仪时间 <br>
 * 
 */
public class Recoder0xC2 extends AbstractPacket {

	public Recoder0xC2(){
		super.setPacketId("C2");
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
