/*
 * Packs the 8801 body into a fixed 12-byte array: a channel byte, a two-byte snap command and a
 * two-byte interval, then seven one-byte settings.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 8801 摄像头立即拍摄指令
 */
public class Packet0x8801 extends Abstract808Packet {
    
    public Packet0x8801(){
		super("8801");
	}
	
	@Override
	public byte[] pack() {
        // 定义消息体为byte
        byte[] content = new byte[12];
        ByteBuf buf = Unpooled.wrappedBuffer(content);
        // wrappedBuffer starts with its writer index at the array's end, so it is reset to 0 for
        // the writes to fill content from the start; the 12 bytes written exactly fill the array,
        // which is returned as is.
        buf.resetWriterIndex();

        buf.writeByte((Integer) super.get("channelId"));
        buf.writeShort((Integer) super.get("snapCmd"));
        buf.writeShort((Integer) super.get("snapInterval"));
        buf.writeByte((Integer) super.get("storeWay"));
        buf.writeByte((Integer) super.get("resolution"));
        buf.writeByte((Integer) super.get("compressionRatio"));
        buf.writeByte((Integer) super.get("brightness"));
        buf.writeByte((Integer) super.get("contrastRatio"));
        buf.writeByte((Integer) super.get("saturation"));
        buf.writeByte((Integer) super.get("chroma"));
        super.setMessageBody(content);
        return content;
    }
}
