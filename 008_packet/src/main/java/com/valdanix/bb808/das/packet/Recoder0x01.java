/*
 * Reads the first 18 bytes as an ASCII licence number into driverLicenseNumber; shorter input
 * makes readBytes throw IndexOutOfBoundsException.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 0x01 18 12 机动车驾驶证号
 * ASCII 字符，不足后补 0x00
 */
public class Recoder0x01 extends Abstract808Packet {

	public Recoder0x01() {
		super("01");
	}

	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		byte[] tmpByte = new byte[18];
		buf.readBytes(tmpByte);
		super.put("driverLicenseNumber", ByteUtil.getAsciiString(tmpByte));
	}
}
