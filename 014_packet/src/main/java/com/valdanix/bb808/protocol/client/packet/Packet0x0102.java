/*
 * Builds and parses the body of the terminal authentication message 0x0102, which is only the
 * "jianQuan" string. pack writes that stored value and records it as the message body. unpack
 * turns every byte it is given back into that same key.
 */
package com.valdanix.bb808.protocol.client.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 终端鉴权，消息ID:0x0102
 *
 */
public class Packet0x0102 extends AbstractPacket {

    public Packet0x0102() {
        super("0102");
    }

    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        String jianQuan = (String) super.get("jianQuan");
        buf.writeBytes(ByteUtil.getBytes(jianQuan));
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        super.setMessageBody(bytes);
        return bytes;
    }

    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        parse2013(buf);
    }

    private void parse2013(ByteBuf buf) {
        // The body has no length prefix or terminator, so all remaining bytes are read as the
        // ASCII string.
        byte[] tmpBytes = new byte[buf.readableBytes()];
        buf.readBytes(tmpBytes);
        super.put("jianQuan", ByteUtil.getAsciiString(tmpBytes));
    }

}
