/*
 * Encodes a polygon-area body from the parameter map: area id, 16-bit attribute, optional time and
 * speed fields chosen by attribute bits, then a 16-bit point count and the points as integer pairs
 * scaled by a million. pack stores the bytes as the message body and returns them; unpack is
 * empty.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;

/**
 * 设置多边形区域
 */
public class Packet0x8604 extends Abstract808Packet {

	private static final int ONE_MILLION = 1000000;

	public Packet0x8604() {
		super("8604");
	}

	@Override
	public void unpack(byte[] bytes) {}

	@SuppressWarnings("unchecked")
	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		buf.writeInt((int) super.get("areaId"));

		int areaAttr = (int) super.get("areaAttribute");
		buf.writeShort(areaAttr);

		// Unlike the rectangle packet, the optional fields precede the points; bit 0 adds times
		// decoded from hex strings, bit 1 max speed and over-speed duration.
		if ((areaAttr & 0x01) > 0) {
			buf.writeBytes(ByteUtil.hexStringToBytes((String) super.get("startTime")));
			buf.writeBytes(ByteUtil.hexStringToBytes((String) super.get("endTime")));
		}

		if ((areaAttr & 0x02) > 0) {
			buf.writeShort((int) super.get("maxSpeed"));
			buf.writeByte((int) super.get("overSpeedTime"));
		}

		List<Map<String, Object>> points = (List<Map<String, Object>>) super.get("pointList");
		buf.writeShort(points.size());
		for (Map<String, Object> point : points) {
			double lng = Double.parseDouble(point.get("pointLng").toString());
			double lat = Double.parseDouble(point.get("pointLat").toString());
			buf.writeInt((int) (lng * ONE_MILLION));
			buf.writeInt((int) (lat * ONE_MILLION));
		}

		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
		return bytes;
	}
}
