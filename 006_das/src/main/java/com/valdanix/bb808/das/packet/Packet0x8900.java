/*
 * Builds the 8900 pass-through body from a type byte and Base64 text decoded back to raw bytes,
 * stores it as the message body and returns it.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Base64;

/**
 * 8900 数据下行透传：透传消息类型 BYTE，透传消息内容（参数中为 Base64 文本）
 */
public class Packet0x8900 extends Abstract808Packet {

    public Packet0x8900() {
        super("8900");
    }

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(((Number) super.get("interfaceId")).intValue());
        // Text that is not valid Base64 makes decode throw IllegalArgumentException.
        buf.writeBytes(Base64.getDecoder().decode((String) super.get("transparentTransmissionContent")));
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        super.setMessageBody(bytes);
        return bytes;
    }
}
