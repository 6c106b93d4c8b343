/*
 * Parses a stream status message: a length-prefixed ASCII stream ID, then a 6-byte BCD time stored
 * as epoch milliseconds.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.DateUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Date;

/**
 * 流状态
  * description: 流状态
 */
public class Packet0x1F01 extends Abstract808Packet {




    public Packet0x1F01() {
        super("1F01");
    }

	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		
		//01 流标识长度 1
		short length = buf.readUnsignedByte();
		//02 流标识 n ASCII
		byte[] tmpBytes = new byte[length];
		// The length is unsigned, so between 0 and 255 ID bytes are read.
		buf.readBytes(tmpBytes);
		super.put("streamId", ByteUtil.getAsciiString(tmpBytes));
		//03 时间 BCD 码 6 YY-MM-DD-hh-mm-ss
		tmpBytes = new byte[6];
		buf.readBytes(tmpBytes);
		String dateStr = ByteUtil.bytesToHexString(tmpBytes);
		// On a parse failure the error is logged and "time" is left absent; "streamId" is already
		// stored by then.
		try {
			Date date = DateUtil.parse(dateStr, "yyMMddHHmmss");
			super.put("time", date.getTime());
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
		
		
	}
}
