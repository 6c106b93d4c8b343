/*
 * Builds the 8606 body. It writes a four-byte route ID and a two-byte route attribute, with start
 * and end times only when bit 0 of that attribute is set. Then it writes a two-byte point count
 * and one record per entry in pointList. Coordinates are scaled by one million, as in the
 * rectangle packet.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 8606 设置路线
 */
public class Packet0x8606 extends Abstract808Packet {

	private static final int ONE_MILLION = 1000000;
	
	public Packet0x8606(){
		super("8606");
	}

	@Override
	public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
    	buf.writeInt(((Number) super.get("routeId")).intValue());//路线ID
    	int routeAttr = ((Integer) super.get("routeAttribute")).intValue();//路线属性
    	buf.writeShort(routeAttr);
        if((routeAttr & 1) > 0) {//绑定bit
        	buf.writeBytes(ByteUtil.hexStringToBytes((String)super.get("startTime")));//开始时间
        	buf.writeBytes(ByteUtil.hexStringToBytes((String)super.get("endTime"))); //结束时间
        }
        
        List<Map<String,Object>> points = (List<Map<String,Object>>) super.get("pointList");
        buf.writeShort(points.size());
		// Each point record is 18 bytes, plus 4 when bit 0 of roadAttribute is set and 3 when bit
		// 1 is set, so roadAttribute 3 gives 25 bytes.
		for(Map<String,Object> point : points){
            buf.writeInt(((Number) point.get("pointId")).intValue());
            buf.writeInt(((Number) point.get("roadId")).intValue());
            BigDecimal lat = new BigDecimal(point.get("pointLat").toString());
            BigDecimal lng = new BigDecimal(point.get("pointLng").toString());
            // The scaling is done in BigDecimal from the value's text, and intValue then drops the
            // fraction; for example, 113.9 gives 113900000.
            buf.writeInt(lat.multiply(new BigDecimal(Double.toString(ONE_MILLION))).intValue());// 纬度
            buf.writeInt(lng.multiply(new BigDecimal(Double.toString(ONE_MILLION))).intValue());// 经度
            buf.writeByte((Integer) point.get("roadWidth"));
            int roadAttr = (Integer) point.get("roadAttribute");
            buf.writeByte(roadAttr);
            if((roadAttr & 1) > 0) {//绑定bit 
                buf.writeShort((Integer) point.get("roadMaxTime"));
                buf.writeShort((Integer) point.get("roadMinTime"));
            }
            if(((roadAttr >> 1) & 1) > 0) {//绑定bit
                buf.writeShort((Integer) point.get("maxSpeed"));//最高速度
                buf.writeByte((Integer) point.get("overSpeedTime"));//超速持续时间 
            }
		}
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		setMessageBody(bytes);
		return bytes;
	}

}
