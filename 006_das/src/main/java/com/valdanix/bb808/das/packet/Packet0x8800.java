/*
 * Builds the 8800 answer to a media upload: the media ID, then the count and IDs of the packets to
 * resend. It stores this as the message body and returns it.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

/**
 * 8800 多媒体数据上传应答：多媒体ID DWORD，重传包总数 BYTE，重传包ID列表 WORD[n]
 */
public class Packet0x8800 extends Abstract808Packet {

    public Packet0x8800() {
        super("8800");
    }

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        // intValue keeps the low 32 bits, which is still the right DWORD for IDs above 2^31-1.
        buf.writeInt(((Number) super.get("multimediaDataId")).intValue());
        // 无重传列表时重传包总数为0，表示全部收到
        @SuppressWarnings("unchecked")
        List<Number> packetIdList = (List<Number>) super.get("packetIdList");
        if (packetIdList == null) {
            buf.writeByte(0);
        } else {
            buf.writeByte(packetIdList.size());
            for (Number packetId : packetIdList) {
                buf.writeShort(packetId.intValue());
            }
        }
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        super.setMessageBody(bytes);
        return bytes;
    }
}
