/*
 * Decodes two bytes: the standard-year byte kept as a hex string and the modification number kept
 * as a signed Java byte, so values above 127 come out negative.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 0x00 行驶记录仪执行标准年号
 * 第一个字节为年号（BCD），第二个字节为修改单号
 */
public class Recoder0x00 extends Abstract808Packet {

	public Recoder0x00() {
		super("00");
	}

	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		// 备案年号
		super.getParamMap().put("recoderStandardYear", ByteUtil.bytesToHexString(new byte[] { buf.readByte() }));
		// 修改单号
		super.getParamMap().put("recoderModifyNumber", buf.readByte());
	}
}
