/*
 * Builds a set-time command whose body is the Long "recoderTime" in milliseconds, turned into six
 * BCD bytes by DateUtil. pack also stores that body, and unpack ignores its input.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.DateUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 
 * 项目：808协议 0x83 <br>
 * 描述：设置时间 <br>
 * 
 */
public class Recoder0x83 extends Abstract808Packet {

	public Recoder0x83(){
		super("83");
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
