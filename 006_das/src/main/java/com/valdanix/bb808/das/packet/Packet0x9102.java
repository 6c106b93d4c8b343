/*
 * Packs the 9102 body as exactly four bytes: channel, command word, close type and stream type.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 9102 实时音视频传输控制
 */
public class Packet0x9102 extends Abstract808Packet {
    
    public Packet0x9102(){
		super("9102");
	}
	
    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte((Integer)get("channelNo"));
		buf.writeByte((Integer)get("commandWord"));
		// closeType and codeStreamType default to 0 when absent, which keeps the body at four
		// bytes; channelNo and commandWord have no default and must be present.
		if(null == get("closeType")){
			buf.writeByte(0);
		}else {
			buf.writeByte((Integer)get("closeType"));
		}
		if(null == get("codeStreamType")){
			buf.writeByte(0);
		}else {
			buf.writeByte((Integer)get("codeStreamType"));
		}
        byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
        return bytes;
    }
}
