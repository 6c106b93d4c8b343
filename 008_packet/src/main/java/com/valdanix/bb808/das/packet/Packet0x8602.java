/*
 * Encodes a rectangle-area body: a setting-attribute byte, a one-byte area count, then per area a
 * 32-bit id, a 16-bit attribute, its points as scaled integer pairs and the optional fields the
 * attribute bits select. pack only stores the result as the message body; unpack is empty.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.das.common.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 设置矩形区域
 */
public class Packet0x8602 extends AbstractPacket {

	private static final int ONE_MILLION = 1000000;

	public Packet0x8602() {
		super.setPacketId("8602");
	}

	@Override
	public void unpack() throws IOException {}

	@SuppressWarnings("unchecked")
	@Override
	public void pack() {
		ByteBuf buf = Unpooled.buffer();
		buf.writeByte((int) super.get("settingAttribute"));
		
		List<Map<String, Object>> areas = (List<Map<String, Object>>) super.get("areaList");
		// Only the low eight bits are written, and no per-area point count follows, so each
		// pointList's size alone decides how many pairs go out.
		buf.writeByte(areas.size());
		for (Map<String, Object> area : areas) {
			buf.writeInt((int) area.get("areaId"));
			
			int areaAttr = (int) area.get("areaAttribute");
			buf.writeShort(areaAttr);
			
			List<Map<String, Object>> points = (List<Map<String, Object>>) area.get("pointList");
			for (Map<String, Object> point : points) {
				double lng = Double.parseDouble(point.get("pointLng").toString());
				double lat = Double.parseDouble(point.get("pointLat").toString());
				// Degrees are multiplied by a million and truncated toward zero, e.g. 120.5
				// becomes 120500000.
				buf.writeInt((int) (lng * ONE_MILLION));
				buf.writeInt((int) (lat * ONE_MILLION));
			}
			
			// Here the optional fields follow the points: bit 0 adds start and end times from hex
			// strings, bit 1 a 16-bit max speed and a one-byte over-speed duration.
			if ((areaAttr & 0x01) > 0) {
				buf.writeBytes(ByteUtil.hexStringToBytes((String) area.get("startTime")));
				buf.writeBytes(ByteUtil.hexStringToBytes((String) area.get("endTime")));
			}
			
			if ((areaAttr & 0x02) > 0) {
				buf.writeShort((int) area.get("maxSpeed"));
				buf.writeByte((int) area.get("overSpeedTime"));
			}
		}
		
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
	}
}
