/*
 * Decodes the platform general reply 8001 into stored values: the replied serial number, the
 * replied message ID as hex text, and the one-byte result.
 */
package com.valdanix.bb808.protocol.client.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 8001 平台通用应答
 *
 */
public class Packet0x8001 extends AbstractPacket {
	
	public Packet0x8001() {
		super("8001");
	}
	
	@Override
	public void unpack(byte[] body) {
		// Fields are read strictly in order. A body shorter than five bytes makes one of the reads
		// throw IndexOutOfBoundsException.
		ByteBuf buf = Unpooled.wrappedBuffer(body);
		
		//应答流水号				WORD	
		super.put("ackRunningNo", buf.readUnsignedShort());
		
		//应答ID				WORD	
		byte[] bs = new byte[2];
		buf.readBytes(bs);
		String strValue = ByteUtil.bytesToHexString(bs);
		super.put("ackId", strValue);
		
		//结果					BYTE		
		super.put("result", buf.readUnsignedByte());
		
	}
	
	

}
