/*
 * Decodes the terminal attribute reply into the parameter map, reading fields in a fixed order. A
 * 44-byte fixed head comes first: type, maker, model, code and SIM ICCID. Two length-prefixed
 * version strings and two attribute bytes follow it. A body shorter than the lengths it announces
 * makes ByteBuf throw IndexOutOfBoundsException.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 查询终端属性消息体协议包
 * 
 */
public class Packet0x0107 extends Abstract808Packet {

	public Packet0x0107() {
		super("0107");
	}

	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		super.put("devGenre", buf.readUnsignedShort());
		byte[] tmpBytes = new byte[5];
		buf.readBytes(tmpBytes);
		super.put("makerId", ByteUtil.getAsciiString(tmpBytes).trim());
		tmpBytes = new byte[20];
		buf.readBytes(tmpBytes);
		super.put("devType", ByteUtil.getAsciiString(tmpBytes).trim());
		tmpBytes = new byte[7];
		buf.readBytes(tmpBytes);
		super.put("devCode", ByteUtil.getAsciiString(tmpBytes).trim());
		tmpBytes = new byte[10];
		buf.readBytes(tmpBytes);
		// The ICCID is kept as a hex string of 20 characters rather than as text.
		super.put("devSimIccid", ByteUtil.bytesToHexString(tmpBytes));
		// Each version string has a one-byte length prefix from 0 to 255. A length of 0 gives an
		// empty string.
		short byteLength = buf.readUnsignedByte();
		tmpBytes = new byte[byteLength];
		buf.readBytes(tmpBytes);
		super.put("devHardwareVersion", ByteUtil.getAsciiString(tmpBytes).trim());
		byteLength = buf.readUnsignedByte();
		tmpBytes = new byte[byteLength];
		buf.readBytes(tmpBytes);
		super.put("devFirmwareVersion", ByteUtil.getAsciiString(tmpBytes).trim());
		super.put("gnssModuleAttributes", buf.readUnsignedByte());
		super.put("communicationModuleAttributes", buf.readUnsignedByte());

	}

}
