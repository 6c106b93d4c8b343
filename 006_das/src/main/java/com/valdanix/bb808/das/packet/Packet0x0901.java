/*
 * Decodes the 0901 compressed upload by taking a DWORD length and that many bytes, which stay
 * compressed and are stored as Base64 text.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.Base64;

/**
 * 0901 数据压缩上报：压缩消息长度 DWORD，压缩消息体（GZIP）
 */
public class Packet0x0901 extends Abstract808Packet {

    public Packet0x0901() {
        super("0901");
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        // readSlice checks the length against the body before any copy
        byte[] gzipData = ByteBufUtil.getBytes(buf.readSlice((int) buf.readUnsignedInt()));
        // Nothing here inflates the GZIP data, and bytes past the declared length stay unread.
        super.put("gzipData", Base64.getEncoder().encodeToString(gzipData));
    }
}
