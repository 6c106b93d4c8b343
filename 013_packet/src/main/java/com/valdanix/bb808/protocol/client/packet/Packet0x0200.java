/*
 * Encodes the location report body 0200 from the packet's stored values: alarm and state flags,
 * latitude, longitude, altitude, speed, direction and a timestamp. Each is written big-endian in
 * that fixed order, and the resulting bytes are saved as the message body and returned.
 */
package com.valdanix.bb808.protocol.client.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.DateUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Date;

/**
 * 0200 位置信息汇报
 *
 */
public class Packet0x0200 extends AbstractPacket {
	
	public Packet0x0200() {
		super("0200");
	}
	
	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		
		//报警标志			DWORD	 
		Number number = (Number) super.get("alarmFlag");
		buf.writeInt(number.intValue());
		
		//状态					DWORD	 
		number = (Number) super.get("stateFlag");
		buf.writeInt(number.intValue());
		
		//纬度					DWORD	 
		number = (Number) super.get("gps_latitude");
		// The stored value is written as an integer as it stands. A long outside int range is cut
		// by intValue before writeInt.
		buf.writeInt(number.intValue());
		
		//经度					DWORD	 
		number = (Number) super.get("gps_longitude");
		buf.writeInt(number.intValue());
		
		//高度 单位：米(m) 				WORD	 
		number = (Number) super.get("gps_altitude");
		buf.writeShort(number.intValue());
		
		//速度 单位：公里每小时(km/h) 				WORD	 
		number = (Number) super.get("gps_speed");
		buf.writeShort(number.intValue());
		
		//方向 0-359，正北0，顺时针 				WORD	 
		number = (Number) super.get("gps_direction");
		buf.writeShort(number.intValue());
		
		//时间				BCD[6]	YY-MM-DD-hh-mm-ss
		number = (Number) super.get("gps_datetime");
		// The stored time is treated as epoch milliseconds and formatted to twelve digits, which
		// are turned into six bytes for the BCD[6] field.
		Date date = new Date(number.longValue());
		String strValue = DateUtil.format(date, "yyMMddHHmmss");
		buf.writeBytes( ByteUtil.hexStringToBytes(strValue) );
		
		byte[] body = new byte[buf.readableBytes()];
		buf.readBytes(body);
		super.setMessageBody(body);
		return body;
	}

}
