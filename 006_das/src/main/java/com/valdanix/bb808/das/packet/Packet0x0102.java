/*
 * Parses a terminal authentication body. The layout is chosen as in registration: a config flag
 * read once at class load, plus the "headVersion" already in the packet's map, where null selects
 * the older layout.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.bb808.das.config.Jt808Config;
import com.valdanix.bb808.das.util.SpringContextHolder;
import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class Packet0x0102 extends Abstract808Packet {

	private static boolean enable2019;

	static {
		Jt808Config config = SpringContextHolder.getBean(Jt808Config.class);
		enable2019 = config.getEnable2019();
	}

    public Packet0x0102() {
        super("0102");
    }

	@Override
	public void unpack(byte[] bytes) {
		Number version = (Number)super.get("headVersion");
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		if (enable2019) {
			if (version == null) {
				parse2013(buf);
			} else if (version.intValue() == PacketHeader.VERSION_2019) {
				parse2019(buf);
			}
		} else {
			parse2013(buf);
		}

	}

	/**
	 * Older layout: the whole remaining body is the auth code, kept untrimmed.
	 */
	private void parse2013(ByteBuf buf) {
		byte[] tmpBytes = new byte[buf.readableBytes()];
		buf.readBytes(tmpBytes);
		super.put("jianQuan", ByteUtil.getAsciiString(tmpBytes));
	}

	/**
	 * Newer layout: a length byte, that many code bytes, a 15-byte IMEI and a 20-byte firmware
	 * version. A length of 8 means 1+8+15+20 = 44 bytes are read.
	 */
	private void parse2019(ByteBuf buf) {
		short jianQuanLength = buf.readUnsignedByte();
		super.put("jianQuanLength", jianQuanLength);
		byte[] tmpBytes = new byte[jianQuanLength];
		buf.readBytes(tmpBytes);
		super.put("jianQuan", ByteUtil.getAsciiString(tmpBytes).trim());
		tmpBytes = new byte[15];
		buf.readBytes(tmpBytes);
		super.put("imei", ByteUtil.getAsciiString(tmpBytes).trim());
		tmpBytes = new byte[20];
		buf.readBytes(tmpBytes);
		super.put("firmwareVersion", ByteUtil.getAsciiString(tmpBytes).trim());
	}
}
