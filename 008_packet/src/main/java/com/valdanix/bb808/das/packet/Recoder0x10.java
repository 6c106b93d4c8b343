/*
 * Decodes an accident-suspicion record body into a list of records and stores it under
 * "recoderAccident". Each record is read from one buffer in wire order. It starts with a 6-byte
 * hex time, an 18-byte ASCII licence number, and speed and status bytes. Then come 100
 * speed/signal pairs, and finally a longitude, latitude and altitude.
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
 * 项目：808协议 0x10 <br>
 * 描述：事故疑点记录 <br>
 * 
 */
public class Recoder0x10 extends JBT19506Packet {

	public Recoder0x10(){
		super.setPacketId("10");
	}

	@Override
	public void unpack() throws IOException {
		ByteBuf buf = Unpooled.wrappedBuffer(this.getMessageBody());
		byte[] tmpBytes = null;
		List<Map<String,Object>> accidents = Lists.newArrayList();
		// One record takes 6 + 18 + 2 + 200 + 10 = 236 bytes. A shorter tail makes a Netty read
		// throw.
		while(buf.readableBytes() > 0){
			Map<String,Object> accident = Maps.newHashMap();
			tmpBytes = new byte[6];
			buf.readBytes(tmpBytes);
			accident.put("recoderTime", ByteUtil.bytesToHexString(tmpBytes));
			tmpBytes = new byte[18];
			buf.readBytes(tmpBytes);
			accident.put("driverLicenseNumber", ByteUtil.getAsciiString(tmpBytes));
			accident.put("recoderSpeed", buf.readUnsignedByte());
			accident.put("statusSignal", buf.readUnsignedByte());
			List<Map<String,Object>> secondDatas = Lists.newArrayList();
			for(int i=0;i<100;i++){
				Map<String, Object> data = Maps.newHashMap();
				short speed = buf.readUnsignedByte();
				// 0xFF marks an absent speed sample and becomes -1, while the location fields fall
				// back to 0.
				if(speed == 0xFF){
					data.put("recoderSpeed", -1);
				}else{
					data.put("recoderSpeed", speed);
				}
				data.put("recoderSignal", buf.readUnsignedByte());
				secondDatas.add(data);
			}
			accident.put("recoderSecondList", secondDatas);
			long lng = buf.readUnsignedInt();
			// 0x7FFFFFFF is stored as Integer 0 rather than a Long.
			if(!(lng == -1l || lng == 0x7FFFFFFF)){
				accident.put("recoderLng", lng);
			}else{
				accident.put("recoderLng", 0);
			}
			long lat = buf.readUnsignedInt();
			if(!(lat == -1l || lat == 0x7FFFFFFF)){
				accident.put("recoderLat", lat);
			}else{
				accident.put("recoderLat", 0);
			}
			int altitude = buf.readUnsignedShort();
			if(altitude == 0xFFFF){
				accident.put("recoderAltitude", 0);
			}else{
				accident.put("recoderAltitude", altitude);
			}
			accidents.add(accident);
		}
		super.put("recoderAccident", accidents);
	}

}
