/*
 * Decodes an 8-byte multimedia event body. It reads a four-byte unsigned id, stored as a long,
 * then type, format, event and channel as signed bytes.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 多媒体事件信息上传消息协议包
 * 
 */
public class Packet0x0800 extends Abstract808Packet {

	public Packet0x0800() {
		super("0800");
	}

	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		super.put("multimediaDataId", buf.readUnsignedInt());
		super.put("multimediaType", buf.readByte());
		super.put("multimediaFormat", buf.readByte());
		super.put("multimediaEvent", buf.readByte());
		super.put("channelId", buf.readByte());
	}

}
