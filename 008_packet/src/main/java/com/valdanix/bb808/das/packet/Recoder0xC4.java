/*
 * Packs the set-initial-mileage command, taking "initialMileage" as a char array that holds a
 * decimal number.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 
 * 项目：808协议 0xC4 <br>
 * 描述：数据采集命令--设置初始里程 <br>
 * 
 */
public class Recoder0xC4 extends Abstract808Packet {

	public Recoder0xC4(){
		super("C4");
	}
	
	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		double mileage = Double.valueOf(String.valueOf((char[])super.get("initialMileage")));
		// Scales the mileage to tenths and truncates: "1234.56" gives 12345, which is formatted as
		// the digits "00012345" for hexStringToBytes.
		buf.writeBytes(ByteUtil.hexStringToBytes(String.format("%08d", (int)(mileage * 10))));
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		this.setMessageBody(bytes);
		return bytes;
	}

	@Override
	public void unpack(byte[] bytes) {
	}

}
