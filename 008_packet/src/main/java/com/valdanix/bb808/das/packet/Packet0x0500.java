/*
 * Decodes the vehicle control reply: a two-byte reply serial, then a position body handed to the
 * 0200 packet. Only doorLock is kept from that body.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;

/**
 * 车辆控制应答消息体协议包
 * 
 */

public class Packet0x0500 extends Abstract808Packet {

	public Packet0x0500() {
		super("0500");
	}

	@Override
	@SuppressWarnings("unchecked")
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		super.put("ackRunningNo", buf.readUnsignedShort());
		byte[] tempByte = new byte[buf.readableBytes()];
		buf.readBytes(tempByte);
		Packet0x0200 packet0x0200 = new Packet0x0200();
		packet0x0200.setMessageBody(tempByte);
		packet0x0200.unpack(tempByte);
		// doorLock comes from the first entry of dataContent. An empty list throws
		// IndexOutOfBoundsException, and a missing list throws NullPointerException.
		List<Map<String, Object>> gpsParamMapList = (List<Map<String, Object>>) packet0x0200.getParamMap()
				.get("dataContent");
		super.put("doorLock", gpsParamMapList.get(0).get("doorLock"));
	}

}
