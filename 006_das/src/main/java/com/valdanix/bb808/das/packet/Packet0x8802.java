/*
 * Packs the 8802 body as three one-byte selectors followed by start and end times of six bytes
 * each, giving 15 bytes.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.DateUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 8802 存储多媒体数据检索
 */
public class Packet0x8802 extends Abstract808Packet {

	public Packet0x8802(){
		super("8802");
	}
	
	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		buf.writeByte((Integer)super.get("multimediaType"));
		buf.writeByte((Integer)super.get("channelId"));
		buf.writeByte((Integer)super.get("multimediaEvent"));
		long startTime = Long.parseLong(super.get("startTime").toString());
		// A time of 0 is sent as six zero bytes instead of being converted. Any other value is
		// treated as milliseconds and passed to DateUtil.millisecond2BCDBytesSix.
		if(startTime == 0l) {
			buf.writeBytes(new byte[]{0x00,0x00,0x00,0x00,0x00,0x00});
		}else {
			buf.writeBytes(DateUtil.millisecond2BCDBytesSix(startTime));
		}
		long endTime = Long.parseLong(super.get("endTime").toString());
		if(endTime == 0l) {
			buf.writeBytes(new byte[]{0x00,0x00,0x00,0x00,0x00,0x00});
		}else {
			buf.writeBytes(DateUtil.millisecond2BCDBytesSix(endTime));
		}
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		setMessageBody(bytes);
		return bytes;
	}
}
