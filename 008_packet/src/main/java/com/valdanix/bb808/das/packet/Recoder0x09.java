/*
 * Decodes a recorder location-record body into a list of hourly blocks and stores that list on the
 * packet under "recoderHourList". Each block holds a hex time string and sixty per-minute samples.
 * unpack reads one wrapped buffer from start to end, so the field reads must stay in wire order.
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
 * 项目：808协议 0x09 <br>
 * 描述：位置信息记录 <br>
 * 
 */
public class Recoder0x09 extends JBT19506Packet {

	public Recoder0x09(){
		super.setPacketId("09");
	}

	@Override
	public void unpack() throws IOException {
		ByteBuf buf = Unpooled.wrappedBuffer(this.getMessageBody());
		List<Map<String,Object>> hourDatas = Lists.newArrayList();
		// Each block is 6 + 60 × 11 = 666 bytes. If the body length is not a multiple of this, a
		// read fails partway through with Netty's IndexOutOfBoundsException.
		while(buf.readableBytes() > 0){
			byte[] tmpByte = new byte[6];
			buf.readBytes(tmpByte);
			Map<String,Object> hourData = Maps.newHashMap();
			hourData.put("hourTime", ByteUtil.bytesToHexString(tmpByte));
			List<Map<String,Object>> minuteDatas = Lists.newArrayList();
			for(int i=0;i<60;i++){
				Map<String,Object> minuteData = Maps.newHashMap();
				long lng = buf.readUnsignedInt();
				// 0x7FFFFFFF is replaced by Integer 0, so consumers see either a Long or an
				// Integer under this key.
				if(!(lng == -1l || lng == 0x7FFFFFFF)){
					minuteData.put("recoderLng", lng);
				}else{
					minuteData.put("recoderLng", 0);
				}
				long lat = buf.readUnsignedInt();
				if(!(lat == -1l || lat == 0x7FFFFFFF)){
					minuteData.put("recoderLat", lat);
				}else{
					minuteData.put("recoderLat", 0);
				}
				int altitude = buf.readUnsignedShort();
				if(altitude == 0xFFFF){
					minuteData.put("recoderAltitude", 0);
				}else{
					minuteData.put("recoderAltitude", altitude);
				}
				short avgSpeed = buf.readUnsignedByte();
				// 0xFF marks an unknown average speed and is stored as -1.
				if(avgSpeed == 0xFF){
					minuteData.put("recoderAvgSpeed", -1);
				}else{
					minuteData.put("recoderAvgSpeed", avgSpeed);
				}
				minuteDatas.add(minuteData);
			}
			hourData.put("recoderMinList", minuteDatas);
			hourDatas.add(hourData);
		}
		super.put("recoderHourList", hourDatas);
	}

}
