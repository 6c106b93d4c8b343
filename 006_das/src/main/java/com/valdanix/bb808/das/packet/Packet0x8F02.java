/*
 * Packs the 8F02 body as four bytes: speed and eventWithNoControl as single bytes, then
 * noControlTime as a two-byte big-endian value.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 8F02 设置门限值
 */
public class Packet0x8F02 extends Abstract808Packet {
    
    public Packet0x8F02(){
		super("8F02");
	}
	
	@Override
	public byte[] pack() {
        // 定义消息体为byte
		ByteBuf buf = Unpooled.buffer();
		buf.writeByte((Integer)super.get("speed"));
		buf.writeByte((Integer)super.get("eventWithNoControl"));
		buf.writeShort((Integer)super.get("noControlTime"));
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
        return bytes;
    }
    
}
