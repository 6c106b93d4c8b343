/*
 * Packs the body shared by the area and route delete messages: the size of areaIdList as one byte,
 * then each id as a big-endian DWORD, stored as the message body and returned.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

/**
 * 删除区域/路线（8601 圆形、8603 矩形、8605 多边形、8607 路线）：区域数 BYTE（0 为删除所有），区域ID DWORD[n]
 */
public abstract class AreaDeletePacket extends Abstract808Packet {

	public AreaDeletePacket(String id) {
		super(id);
	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		@SuppressWarnings("unchecked")
		List<Number> areaIdList = (List<Number>) super.get("areaIdList");
		// An empty list writes a zero count.
		buf.writeByte(areaIdList.size());
		for (Number areaId : areaIdList) {
			buf.writeInt(areaId.intValue());
		}
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
		return bytes;
	}
}
