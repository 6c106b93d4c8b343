/*
 * Decodes a fatigue-driving body into overtime records and stores the list under
 * "recoderOvertimeList". Each record is an 18-byte ASCII licence number and 6-byte hex start and
 * end times. Two location entries follow, each in the same longitude, latitude and altitude layout
 * used by the other recorder packets. All fields come off one buffer in wire order.
 */
package com.valdanix.bb808.das.packet;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.das.common.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 
 * 项目：808协议 0x11 <br>
 * 描述：疲劳驾驶即时数据 <br>
 * 
 */
public class Recoder0x11 extends JBT19506Packet {

	public Recoder0x11(){
		super.setPacketId("11");
	}

	@Override
	public void unpack() throws IOException {
		ByteBuf buf = Unpooled.wrappedBuffer(this.getMessageBody());
		byte[] tmpBytes = null;
		List<Map<String,Object>> overtimeRecords = Lists.newArrayList();
		// A record is 18 + 6 + 6 + 2 × 10 = 50 bytes. If the body is not a multiple of 50, a read
		// throws Netty's IndexOutOfBoundsException.
		while(buf.readableBytes() > 0){
			Map<String,Object> overtimeRecord = Maps.newHashMap();
			tmpBytes = new byte[18];
			buf.readBytes(tmpBytes);
			overtimeRecord.put("driverLicenseNumber", ByteUtil.getAsciiString(tmpBytes));
			tmpBytes = new byte[6];
			buf.readBytes(tmpBytes);
			overtimeRecord.put("startTime", ByteUtil.bytesToHexString(tmpBytes));
			tmpBytes = new byte[6];
			buf.readBytes(tmpBytes);
			overtimeRecord.put("endTime", ByteUtil.bytesToHexString(tmpBytes));
			List<Map<String,Object>> locationList = Lists.newArrayList();
			// The list keeps the two entries in the order they are read.
			for(int i=0;i<2;i++){
				Map<String,Object> locationData = Maps.newHashMap();
				long lng = buf.readUnsignedInt();
				if(!(lng == -1l || lng == 0x7FFFFFFF)){
					locationData.put("recoderLng", lng);
				}else{
					locationData.put("recoderLng", 0);
				}
				long lat = buf.readUnsignedInt();
				if(!(lat == -1l || lat == 0x7FFFFFFF)){
					locationData.put("recoderLat", lat);
				}else{
					locationData.put("recoderLat", 0);
				}
				int altitude = buf.readUnsignedShort();
				// An altitude of 0xFFFF is stored as 0.
				if(altitude == 0xFFFF){
					locationData.put("recoderAltitude", 0);
				}else{
					locationData.put("recoderAltitude", altitude);
				}
				locationList.add(locationData);
			}
			overtimeRecord.put("recoderLocations", locationList);
			overtimeRecords.add(overtimeRecord);
		}
		super.put("recoderOvertimeList", overtimeRecords);
	}

}
