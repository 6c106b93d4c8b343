/*
 * Builds the body of message 0x9F01: the stream ID as a one-byte length followed by its bytes,
 * stored as the message body.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class Packet0x9F01 extends Abstract808Packet {
    public Packet0x9F01() {
        super("9F01");
    }

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        // 流ID长度(n)
        String streamId = (String) super.get("streamId");
        byte tmpBytes[] = ByteUtil.getBytes(streamId);
        buf.writeByte(tmpBytes.length);
        buf.writeBytes(tmpBytes);
        // tmpBytes is reused to copy out every readable byte, the prefix included.
        tmpBytes = new byte[buf.readableBytes()];
        buf.readBytes(tmpBytes);
        super.setMessageBody(tmpBytes);
        return tmpBytes;
    }
}
