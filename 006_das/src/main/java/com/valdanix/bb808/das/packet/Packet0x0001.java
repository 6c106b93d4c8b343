/*
 * Decodes the body of a terminal general ack into ackRunningNo, ackId and result.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 0001 终端通用应答：应答流水号 WORD，应答ID WORD，结果 BYTE
 */
public class Packet0x0001 extends Abstract808Packet {

    public Packet0x0001() {
        super("0001");
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        // For example, body 00 02 02 00 00 gives ackRunningNo 2, ackId "0200" and result 0.
        super.put("ackRunningNo", buf.readUnsignedShort());
        byte[] tmpBytes = new byte[2];
        buf.readBytes(tmpBytes);
        // 应答ID 为消息ID的十六进制文本，如 "8300"
        super.put("ackId", ByteUtil.bytesToHexString(tmpBytes));
        // 0：成功/确认；1：失败；2：消息有误；3：不支持
        super.put("result", (int) buf.readUnsignedByte());
    }
}
