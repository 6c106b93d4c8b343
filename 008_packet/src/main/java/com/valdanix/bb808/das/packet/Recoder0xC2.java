/*
 * Packs the recorder set-time collection command. "recoderTime" must be a Long in milliseconds;
 * pack turns it into six BCD bytes, saves them as the message body and returns them.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.DateUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 
 * 项目：808协议 0xC2 <br>
 * 描述：数据采集命令--设置记录仪时间 <br>
 * 
 */
public class Recoder0xC2 extends Abstract808Packet {

	public Recoder0xC2(){
		super("C2");
	}
	
	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		long time = (Long) super.get("recoderTime");
		buf.writeBytes(DateUtil.millisecond2BCDBytesSix(time));
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		this.setMessageBody(bytes);
		return bytes;
	}

	@Override
	public void unpack(byte[] bytes) {
	}

}
