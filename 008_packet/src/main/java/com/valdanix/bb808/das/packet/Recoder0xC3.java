/*
 * Packs the speed-pulse coefficient command as an 8-byte body: six BCD time bytes from the Long
 * "recoderTime", then "recoderPulse".
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.DateUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 
 * 项目：808协议 0xC3 <br>
 * 描述：数据采集命令--行驶速度脉冲系数设置 <br>
 * 
 */
public class Recoder0xC3 extends Abstract808Packet {

	public Recoder0xC3(){
		super("C3");
	}
	
	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		long time = (Long) super.get("recoderTime");
		buf.writeBytes(DateUtil.millisecond2BCDBytesSix(time));
		// writeShort keeps only the low 16 bits of the Integer, big-endian, so 70000 would go out
		// as 4464.
		buf.writeShort((Integer) super.get("recoderPulse"));
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		this.setMessageBody(bytes);
		return bytes;
	}

	@Override
	public void unpack(byte[] bytes) {
	}

}
