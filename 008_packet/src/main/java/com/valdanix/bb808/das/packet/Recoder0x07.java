/*
 * Reads a 30-byte layout: ASCII fields of 7 and 16 bytes, a 3-byte date kept as a hex string, and
 * a 4-byte serial read unsigned as a long up to 4294967295. Shorter input throws
 * IndexOutOfBoundsException partway through, after earlier fields are stored.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 0x07 记录仪制造商信息
 */
public class Recoder0x07 extends Abstract808Packet {

	public Recoder0x07() {
		super("07");
	}

	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);

		// 生产厂商 7Byte
		byte[] tmpByte = new byte[7];
		buf.readBytes(tmpByte);
		super.put("cccAuthCode", ByteUtil.getAsciiString(tmpByte));
		// 记录仪型号 16
		tmpByte = new byte[16];
		buf.readBytes(tmpByte);
		super.put("recoderModel", ByteUtil.getAsciiString(tmpByte));
		// 记录仪生产日期 3
		tmpByte = new byte[3];
		buf.readBytes(tmpByte);
		super.put("recoderProductionDate", ByteUtil.bytesToHexString(tmpByte));
		// 记录仪序列号 4
		super.put("recoderSerialNo", buf.readUnsignedInt());
	}

}
