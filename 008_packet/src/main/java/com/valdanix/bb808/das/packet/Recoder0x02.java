/*
 * Stores the first six bytes as a hex string under recoderTime, leaving the BCD digits unparsed;
 * shorter input makes readBytes throw IndexOutOfBoundsException.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 0x02 6 12 记录仪开机时间
 * BCD[6]，YY-MM-DD-hh-mm-ss
 */
public class Recoder0x02 extends Abstract808Packet {

	public Recoder0x02() {
		super("02");
	}

	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		byte[] tmpByte = new byte[6];
		buf.readBytes(tmpByte);
		super.put("recoderTime", ByteUtil.bytesToHexString(tmpByte));
	}

}
