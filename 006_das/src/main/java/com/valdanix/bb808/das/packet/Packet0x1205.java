/*
 * Parses a resource-list reply: a 2-byte reply serial, a declared item count, and fixed 28-byte
 * items, each decoded by Packet0x1205Item into its own map.
 */
package com.valdanix.bb808.das.packet;

import com.google.common.collect.Lists;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;

public class Packet0x1205 extends Abstract808Packet {

    public Packet0x1205() {
        super("1205");
    }

	@Override
	public void unpack(byte[] bytes) {
		// 2字节应答流水号
		// 4字节int，音视频文件个数
		// 音视频文件列表，每个音视频文件占28byte，参考0x1205子项
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		
		super.put("ackRunningNo", buf.readUnsignedShort());
		long itemCnt = buf.readUnsignedInt();
		
		//解析文件列表
		List<Map<String, Object>> itemList = Lists.newArrayList();
		Packet0x1205Item item = null;
		byte[] tmpBytes = null;
		// Stops at the declared count or when fewer than 28 bytes remain. A count of 3 with 60
		// bytes left gives 2 items and leaves 4 bytes unread.
		for (int i = 0; i < itemCnt && buf.readableBytes() >= Packet0x1205Item.SIZE; i++) {
			tmpBytes = new byte[Packet0x1205Item.SIZE];
			buf.readBytes(tmpBytes);
			item = new Packet0x1205Item();
			item.unpack(tmpBytes);
			itemList.add(item.getParamMap());
		}
		// Stores the declared count, which can exceed the list size when the data runs short.
		super.put("itemCount", itemCnt);
		super.put("itemList", itemList);
	}
}
