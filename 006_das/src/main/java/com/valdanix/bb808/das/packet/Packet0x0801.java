/*
 * Decodes the 0801 multimedia upload: four small header fields, a fixed 28-byte location parsed by
 * Packet0x0200.parseLocation, and the rest of the body as media bytes in Base64.
 */
package com.valdanix.bb808.das.packet;

import com.google.common.collect.Lists;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Base64;

/**
 * 0801 多媒体数据上传：多媒体数据ID DWORD，多媒体类型 BYTE，多媒体格式编码 BYTE，事件项编码 BYTE，
 * 通道ID BYTE，位置信息汇报（0200）消息体 BYTE[28]，多媒体数据包
 */
public class Packet0x0801 extends Abstract808Packet {

    public Packet0x0801() {
        super("0801");
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        super.put("multimediaDataId", buf.readUnsignedInt());
        super.put("multimediaType", (int) buf.readUnsignedByte());
        super.put("multimediaFormat", (int) buf.readUnsignedByte());
        super.put("multimediaEvent", (int) buf.readUnsignedByte());
        super.put("channelId", (int) buf.readUnsignedByte());
        // The location goes into a one-item list under dataContent, the same shape the tests read
        // from a 0200.
        super.put("dataContent", Lists.newArrayList(Packet0x0200.parseLocation(buf.readSlice(28))));
        // Everything after the first 36 bytes is media data.
        byte[] data = new byte[buf.readableBytes()];
        buf.readBytes(data);
        super.put("multimediaData", Base64.getEncoder().encodeToString(data));
    }
}
