/*
 * Builds the body of message 0x9208. It writes a length-prefixed server address, TCP and UDP ports
 * in 2 bytes each, the alarm identifier decoded from hex text, the alarm code bytes and 16
 * reserved zero bytes.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class Packet0x9208 extends Abstract808Packet {
    public Packet0x9208() {
        super("9208");
    }

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();

        //服务器地址长度(n)
        String ip = (String) super.get("ip");
        byte[] ipBytes = ByteUtil.getBytes(ip);
        buf.writeByte(ipBytes.length);
        buf.writeBytes(ipBytes);
        // TCP端口

        if (super.get("tcpPort") == null) {
            buf.writeShort(0);
        }else
        {
            buf.writeShort(Integer.valueOf(super.get("tcpPort").toString()));
        }
        // UDP端口
        if (super.get("udpPort") == null) {
            buf.writeShort(0);
        }else
        {
            buf.writeShort(Integer.valueOf(super.get("udpPort").toString()));
        }

        //报警标识号
        String alarmIdentificationHex = (String) super.get("alarmIdentificationHex");
        buf.writeBytes(ByteUtil.hexStringToBytes(alarmIdentificationHex));

        //报警编号
        String alarmCode = (String) super.get("alarmCode");
        // getBytes without a charset uses the platform default. The code is written with no length
        // prefix.
        buf.writeBytes(alarmCode.getBytes());

        //预留字节
        buf.writeBytes(new byte[16]);


        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);

        super.setMessageBody(bytes);
        return bytes;
    }
}
