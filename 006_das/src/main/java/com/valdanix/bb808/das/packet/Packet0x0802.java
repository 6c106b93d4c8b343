/*
 * Decodes the 0802 search answer: the answered running number, then a count of fixed-size items,
 * each holding a media ID, type, channel, event and 28-byte location, collected under
 * multimediaSearchItems.
 */
package com.valdanix.bb808.das.packet;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;

/**
 * 0802 存储多媒体数据检索应答：应答流水号 WORD，多媒体数据总项数 WORD，
 * 检索项（多媒体ID DWORD，多媒体类型 BYTE，通道ID BYTE，事件项编码 BYTE，位置信息汇报（0200）消息体 BYTE[28]）
 */
public class Packet0x0802 extends Abstract808Packet {

    public Packet0x0802() {
        super("0802");
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        super.put("ackRunningNo", buf.readUnsignedShort());
        int count = buf.readUnsignedShort();
        List<Map<String, Object>> items = Lists.newArrayList();
        // Each item reads 4+1+1+1+28 = 35 bytes, and a count larger than the body can hold throws.
        // The field order here is type, channel, event, unlike 0801's order of type, format,
        // event, channel.
        for (int i = 0; i < count; i++) {
            Map<String, Object> item = Maps.newHashMap();
            item.put("multimediaDataId", buf.readUnsignedInt());
            item.put("multimediaType", (int) buf.readUnsignedByte());
            item.put("channelId", (int) buf.readUnsignedByte());
            item.put("multimediaEvent", (int) buf.readUnsignedByte());
            item.put("dataContent", Lists.newArrayList(Packet0x0200.parseLocation(buf.readSlice(28))));
            items.add(item);
        }
        super.put("multimediaSearchItems", items);
    }
}
