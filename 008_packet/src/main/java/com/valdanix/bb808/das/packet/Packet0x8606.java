/*
 * Encodes a route body: route id, 16-bit attribute, start and end time when attribute bit 0 is
 * set, a 16-bit point count, then one record per point. Each record holds point and road ids,
 * coordinates scaled by a million, road width and a road attribute whose bits add more fields.
 * pack stores the bytes as the message body without returning them.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.das.common.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 设置路线区域
 */
public class Packet0x8606 extends AbstractPacket {

	private static final int ONE_MILLION = 1000000;

	public Packet0x8606() {
		super.setPacketId("8606");
	}

	@Override
	public void unpack() throws IOException {}

	@SuppressWarnings("unchecked")
	@Override
	public void pack() {
		ByteBuf buf = Unpooled.buffer();
		buf.writeInt((int) super.get("routeId"));

		int routeAttr = (int) super.get("routeAttribute");
		buf.writeShort(routeAttr);

		if ((routeAttr & 0x01) > 0) {
			buf.writeBytes(ByteUtil.hexStringToBytes((String) super.get("startTime")));
			buf.writeBytes(ByteUtil.hexStringToBytes((String) super.get("endTime")));
		}

		List<Map<String, Object>> points = (List<Map<String, Object>>) super.get("pointList");
		buf.writeShort(points.size());

		for (Map<String, Object> point : points) {
			buf.writeInt((int) point.get("pointId"));
			buf.writeInt((int) point.get("roadId"));

			double lng = Double.parseDouble(point.get("pointLng").toString());
			double lat = Double.parseDouble(point.get("pointLat").toString());
			buf.writeInt((int) (lng * ONE_MILLION));
			buf.writeInt((int) (lat * ONE_MILLION));

			buf.writeByte((int) point.get("roadWidth"));

			// A base record is 18 bytes; bit 0 adds max and min time (4 bytes), bit 1 max speed
			// and over-speed duration (3 bytes), so both bits give 25.
			int roadAttr = (int) point.get("roadAttribute");
			buf.writeByte(roadAttr);

			if ((roadAttr & 0x01) > 0) {
				buf.writeShort((int) point.get("roadMaxTime"));
				buf.writeShort((int) point.get("roadMinTime"));
			}

			if ((roadAttr & 0x02) > 0) {
				buf.writeShort((int) point.get("maxSpeed"));
				buf.writeByte((int) point.get("overSpeedTime"));
			}
		}

		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
	}
}
