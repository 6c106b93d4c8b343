/*
 * Decodes the registration reply 8100. The serial number and result are always read, then any
 * bytes left become the auth code.
 */
package com.valdanix.bb808.protocol.client.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 8100	终端注册应答
 *
 */
public class Packet0x8100 extends AbstractPacket {
	
	public Packet0x8100() {
		super("8100");
	}

	@Override
	public void unpack(byte[] body) {
		ByteBuf buf = Unpooled.wrappedBuffer(body);
		//应答流水号				WORD	
		super.put("ackRunningNo", buf.readUnsignedShort());
		//结果					BYTE		
		super.put("result", buf.readUnsignedByte());
		//鉴权码 只有在成功后才有该字段
		if( buf.readableBytes() > 0) {
			// The auth code is optional. With only three bytes, the jianQuan entry is never put,
			// so callers must handle its absence.
			byte[] remain = new byte[buf.readableBytes()];
			buf.readBytes(remain);
			super.put("jianQuan", ByteUtil.getAsciiString(remain) );
		}
	}
	
	
	

}
