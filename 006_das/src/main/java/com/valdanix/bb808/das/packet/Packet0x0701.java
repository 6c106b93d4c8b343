/*
 * Decodes the 0701 waybill upload: a DWORD length, then that many content bytes, stored as Base64
 * text.
 */
package com.valdanix.bb808.das.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.Base64;

/**
 * 0701 电子运单上报：电子运单长度 DWORD，电子运单内容
 */
public class Packet0x0701 extends Abstract808Packet {

    public Packet0x0701() {
        super("0701");
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        // readSlice checks the length against the body before any copy
        byte[] content = ByteBufUtil.getBytes(buf.readSlice((int) buf.readUnsignedInt()));
        // Bytes past the declared length stay unread. A length over 2^31-1 turns negative in the
        // int cast, and readSlice rejects that as well.
        super.put("waybillContent", Base64.getEncoder().encodeToString(content));
    }
}
