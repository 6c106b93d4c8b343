package com.valdanix.bb808.das.packet;

import com.valdanix.das.common.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;

/**
 * 0x07 记录仪制造商信息
 */
public class Recoder0x07 extends AbstractPacket {

	public Recoder0x07() {
		super.setPacketId("07");
	}

	@Override
	public void pack() {

	}

	@Override
	public void unpack() throws IOException {
		// The layout is a fixed 30 bytes: 7, 16 and 3 for the text and date fields, then a
		// four-byte serial read unsigned into a long.
		ByteBuf buf = Unpooled.wrappedBuffer(this.getMessageBody());
		byte[] tmpByte = null;

		// 生产厂商 7Byte
		tmpByte = new byte[7];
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
