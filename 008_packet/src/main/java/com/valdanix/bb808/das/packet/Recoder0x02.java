package com.valdanix.bb808.das.packet;

import com.valdanix.das.common.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;

/**
 * 0x02 6 12 记录仪开机时间
 * BCD[6]，YY-MM-DD-hh-mm-ss
 */
public class Recoder0x02 extends AbstractPacket {

	public Recoder0x02() {
		super.setPacketId("02");
	}

	@Override
	public void pack() {

	}

	@Override
	public void unpack() throws IOException {
		ByteBuf buf = Unpooled.wrappedBuffer(this.getMessageBody());
		byte[] tmpByte = new byte[6];
		buf.readBytes(tmpByte);
		// The six BCD bytes are kept as a 12-digit hex string, so each byte reads directly as two
		// decimal digits, e.g. 0x24 gives 24.
		super.put("recoderTime", ByteUtil.bytesToHexString(tmpByte));
	}

}
