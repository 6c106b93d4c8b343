/*
 * Builds the 8300 text body from one flag byte and the GBK text, stores it as the message body and
 * returns it.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 8300 文本信息下发：标志 BYTE，文本信息 STRING（GBK）
 */
public class Packet0x8300 extends Abstract808Packet {

    public Packet0x8300() {
        super("8300");
    }

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(((Number) super.get("textSendFlag")).intValue());
        // The text has no length or terminator and simply ends the body. Two Chinese characters
        // take four GBK bytes.
        buf.writeBytes(ByteUtil.getBytes((String) super.get("textSendMsg"), ByteUtil.CHARSET_NAME_GBK));
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        super.setMessageBody(bytes);
        return bytes;
    }
}
