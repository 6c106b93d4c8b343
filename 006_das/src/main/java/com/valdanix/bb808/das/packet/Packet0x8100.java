/*
 * Builds the 8100 registration answer from the parameters, stores it as the message body and
 * returns it.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 8100 终端注册应答
 */
public class Packet0x8100 extends Abstract808Packet {

    public Packet0x8100() {
        super("8100");
    }

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        // 应答流水号 WORD
        buf.writeShort(((Number) super.get("ackRunningNo")).intValue());
        // 结果 BYTE
        buf.writeByte(((Number) super.get("result")).intValue());
        // 鉴权码 只有在成功后才有该字段
        String jianQuan = (String) super.get("jianQuan");
        // Without jianQuan the body is only 3 bytes. With it, the code follows with no length
        // prefix and runs to the end of the body.
        if (jianQuan != null) {
            buf.writeBytes(ByteUtil.getBytes(jianQuan));
        }
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        super.setMessageBody(bytes);
        return bytes;
    }
}
