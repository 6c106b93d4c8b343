/*
 * RSA public key packet on the AbstractPacket base. unpack reads from getMessageBody, so the body
 * must be set first; pack does nothing.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.das.common.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;

/**
 * 终端RSA公钥协议包
 * 
 */
public class Packet0x0A00 extends AbstractPacket {

	public Packet0x0A00() {
		setPacketId("0A00");
	}

	@Override
	public void pack() {
	}

	@Override
	public void unpack() throws IOException {
		ByteBuf buf = Unpooled.wrappedBuffer(getMessageBody());
		super.put("devRsaE", buf.readUnsignedInt());
		byte[] tmpBytes = new byte[128];
		buf.readBytes(tmpBytes);
		// The 128-byte modulus is stored as a 256-character hex string.
		super.put("devRsaN", ByteUtil.bytesToHexString(tmpBytes));
	}

}
