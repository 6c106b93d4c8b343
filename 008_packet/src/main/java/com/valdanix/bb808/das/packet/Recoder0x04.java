package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 0x04 6 12 记录仪初次安装时间
 * BCD[6] YY-MM-DD-hh-mm-ss，12 位
 * 2 1 记录仪脉冲系数
 * 高位在前，低位在后（比如：7530）
 */
public class Recoder0x04 extends Abstract808Packet {

	public Recoder0x04() {
		super("04");
	}

	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		byte[] tmpByte = new byte[6];
		buf.readBytes(tmpByte);
		// The install time stays as 12 BCD digits in hex form.
		super.put("recoderTime", ByteUtil.bytesToHexString(tmpByte));
		// The pulse coefficient is read big-endian as an unsigned word, e.g. 0x7530 gives 30000.
		super.put("recoderPulse", buf.readUnsignedShort());
	}

}
