package com.valdanix.bb808.das.packet;

import com.valdanix.das.common.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;

/**
 * 0x01 18 12 机动车驾驶证号
 * ASCII 字符，不足后补 0x00
 */
public class Recoder0x01 extends AbstractPacket {

	public Recoder0x01() {
		super.setPacketId("01");
	}

	@Override
	public void pack() {

	}

	@Override
	public void unpack() throws IOException {
		ByteBuf buf = Unpooled.wrappedBuffer(this.getMessageBody());
		// The field is fixed at 18 ASCII bytes, and a shorter body throws when read.
		byte[] tmpByte = new byte[18];
		buf.readBytes(tmpByte);
		super.put("driverLicenseNumber", ByteUtil.getAsciiString(tmpByte));
	}
}
