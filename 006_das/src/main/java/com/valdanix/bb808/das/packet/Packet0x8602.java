/*
 * Builds the 8602 body from a settingAttribute byte and an areaList of maps. It writes a one-byte
 * area count, then for each area a four-byte ID, a two-byte attribute and its points as scaled
 * latitude and longitude pairs. Bits 0 and 1 of each area's attribute decide whether time fields
 * and speed fields follow that area's points.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 8602 设置矩形区域
 */
public class Packet0x8602 extends Abstract808Packet {

	private static final int ONE_MILLION = 1000000;
	
	public Packet0x8602(){
		super("8602");
	}
	
	@Override
	public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        
        buf.writeByte((Integer) super.get("settingAttribute"));// 设置属性
        List<Map<String, Object>> areas = (List<Map<String, Object>>) super.get("areaList");// 区域列表
        // The count is one byte, so the list has to hold at most 255 areas for the count to match
        // the records written.
        buf.writeByte(areas.size());// 设置个数

        for(Map<String, Object> area : areas) {
            buf.writeInt(((Number) area.get("areaId")).intValue());// 区域ID
            
            int areaAttr = ((Integer) area.get("areaAttribute")).intValue();// 区域属性
            buf.writeShort(areaAttr);
            
            List<Map<String, Object>> points = (List<Map<String, Object>>) area.get("pointList");// 矩形区域对角线点列表
            for(Map<String, Object> point : points) {
                BigDecimal lat = new BigDecimal(point.get("pointLat").toString());
                BigDecimal lng = new BigDecimal(point.get("pointLng").toString());
                // Degrees are multiplied by one million in BigDecimal and truncated by intValue;
                // for example, 22.5432105 gives 22543210.5, which is written as 22543210.
                buf.writeInt(lat.multiply(new BigDecimal(Double.toString(ONE_MILLION))).intValue());// 纬度
                buf.writeInt(lng.multiply(new BigDecimal(Double.toString(ONE_MILLION))).intValue());// 经度
            }
            
            // With attribute 3 both blocks are written: first the start and end times, then a
            // two-byte maximum speed and a one-byte duration. With attribute 0 neither block is
            // written.
            if((areaAttr & 1) > 0) {//绑定bit 
            	buf.writeBytes(ByteUtil.hexStringToBytes((String)area.get("startTime")));//开始时间
            	buf.writeBytes(ByteUtil.hexStringToBytes((String)area.get("endTime"))); //结束时间
            }
            
            if(((areaAttr >> 1) & 1) > 0) {//绑定bit
                buf.writeShort((Integer) area.get("maxSpeed"));//最高速度
                buf.writeByte((Integer) area.get("overSpeedTime"));//超速持续时间 
            }
        }

		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		setMessageBody(bytes);
		return bytes;
    }
}
