/*
 * Parses a terminal RSA public key: a 4-byte unsigned exponent and a 128-byte modulus, both stored
 * under their own keys.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.math.BigInteger;

/**
 * <pre>
 * 终端 RSA 公钥
  * description: 终端 RSA 公钥
 */
public class Packet0x0A00 extends Abstract808Packet {




    public Packet0x0A00() {
        super("0A00");
    }

	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		
		//01 RSA公钥{e, n}中的e 32 无符号整数
		super.put("devRsaE",buf.readUnsignedInt());
		//02 RSA公钥{e, n}中的n 128 
		byte[] tmpBytes = new byte[128];
		buf.readBytes(tmpBytes);
		// n大数处理，BigInteger按有符号补码解析
		// 首字节补0，保证n按无符号正数处理
		byte[] copyBytes = new byte[129];
		copyBytes[0] = 0x00;
		System.arraycopy(tmpBytes, 0, copyBytes, 1, tmpBytes.length);
		BigInteger devRsaN = new BigInteger(copyBytes);
		// The result is never negative, so the decimal string has no minus sign.
		super.put("devRsaN",devRsaN.toString());
		
	}
}
