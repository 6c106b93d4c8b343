/*
 * Decodes the 0704 location batch: the item count and batch type, then each item as a WORD length
 * followed by that many bytes, which Packet0x0200.parseLocation decodes into one list.
 */
package com.valdanix.bb808.das.packet;

import com.google.common.collect.Lists;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;

/**
 * 0704 定位数据批量上传：数据项个数 WORD，位置数据类型 BYTE（0 正常批量汇报，1 盲区补报），
 * 数据项（位置汇报数据体长度 WORD，位置汇报数据体，同 0200 消息体）
 */
public class Packet0x0704 extends Abstract808Packet {

    public Packet0x0704() {
        super("0704");
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        int itemCnt = buf.readUnsignedShort();
        super.put("itemCnt", itemCnt);
        super.put("batchType", (int) buf.readUnsignedByte());
        List<Map<String, Object>> dataContent = Lists.newArrayList();
        for (int i = 0; i < itemCnt; i++) {
            // readSlice moves past the whole item however much parseLocation reads, so the next
            // length stays aligned. A count beyond the data throws.
            dataContent.add(Packet0x0200.parseLocation(buf.readSlice(buf.readUnsignedShort())));
        }
        super.put("dataContent", dataContent);
    }
}
