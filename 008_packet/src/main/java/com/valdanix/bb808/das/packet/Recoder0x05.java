/*
 * Reads three consecutive fixed-width ASCII fields of 17, 9 and 3 bytes into deviceVin, carCode
 * and carCodeType, so the body needs at least 29 bytes; shorter input makes readBytes throw
 * IndexOutOfBoundsException after earlier fields are already stored.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 0x05 记录仪记录的车辆信息
 * 按顺序依次为：
 * 车辆 VIN（17 位）
 * 车辆牌照（9 位）
 * 车牌分类（3 位）
 */
public class Recoder0x05 extends Abstract808Packet {

	public Recoder0x05() {
		super("05");
	}

	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);

		// 车辆 VIN
		byte[] tmpByte = new byte[17];
		buf.readBytes(tmpByte);
		super.put("deviceVin", ByteUtil.getAsciiString(tmpByte));
		// 车辆牌照
		tmpByte = new byte[9];
		buf.readBytes(tmpByte);
		super.put("carCode", ByteUtil.getAsciiString(tmpByte));
		// 车牌分类
		tmpByte = new byte[3];
		buf.readBytes(tmpByte);
		super.put("carCodeType", ByteUtil.getAsciiString(tmpByte));
	}

}
