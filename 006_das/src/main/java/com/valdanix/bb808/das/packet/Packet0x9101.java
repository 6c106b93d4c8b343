/*
 * Packs the 9101 body: the IP text with a one-byte length prefix, TCP and UDP ports as two-byte
 * values, then channel, data type and stream type bytes.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 9101 实时音视频传输请求
 */
public class Packet0x9101 extends Abstract808Packet {
	
    public Packet0x9101(){
		super("9101");
	}
	
	@Override
	public byte[] pack() {
        // 定义消息体为byte
        ByteBuf buf = Unpooled.buffer();
        String ip = (String) get("ip");
        byte[] ipBytes = ByteUtil.getBytes(ip);
        buf.writeByte(ipBytes.length);
        buf.writeBytes(ipBytes);

		// An absent port is written as 0, so the later fields keep their offsets; an IP text of n
		// bytes always yields n+8 body bytes.
		if(get("tcpPort") == null ){
			buf.writeShort(0);
		}else{
			buf.writeShort((Integer)get("tcpPort"));
		}
        
        if(get("udpPort") == null){
			buf.writeShort(0);
		}else{
			buf.writeShort((Integer)get("udpPort"));
		}

		buf.writeByte((Integer)get("channelNo"));
		buf.writeByte((Integer)get("dataType"));
        buf.writeByte((Integer)get("codeStreamType"));
        byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
        return bytes;
    }
}
