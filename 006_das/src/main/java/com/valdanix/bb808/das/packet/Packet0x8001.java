/*
 * Builds the 8001 body from ackRunningNo, ackId and result in the parameters, stores it as the
 * message body and returns it.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 8001 平台通用应答
 */
public class Packet0x8001 extends Abstract808Packet {

    public Packet0x8001() {
        super("8001");
    }

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        // 应答流水号 WORD
        buf.writeShort(((Number) super.get("ackRunningNo")).intValue());
        // 应答ID WORD
        buf.writeBytes(ByteUtil.hexStringToBytes((String) super.get("ackId")));
        // 结果 BYTE
        buf.writeByte(((Number) super.get("result")).intValue());
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        super.setMessageBody(bytes);
        return bytes;
    }
}
