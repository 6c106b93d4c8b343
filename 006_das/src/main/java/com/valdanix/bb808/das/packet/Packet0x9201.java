/*
 * Packs the 9201 body. It writes length-prefixed IP text, two port values that default to 0, and
 * six one-byte playback settings. Then it writes start and end times of six bytes each, so an IP
 * text of n bytes gives n+23 body bytes.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 9201 远程录像回放请求
 */
public class Packet0x9201 extends Abstract808Packet {
    public Packet0x9201(){
		super("9201");
	}
	
	@Override
	public byte[] pack() {
        // 定义消息体为byte
        ByteBuf buf = Unpooled.buffer();
        String ip = (String) get("ip");
        byte[] ipBytes = ByteUtil.getBytes(ip);
        buf.writeByte(ipBytes.length);
        buf.writeBytes(ipBytes);
        if (get("tcpPort") == null) {
            buf.writeShort(0);
        } else {
            buf.writeShort((Integer) get("tcpPort"));
        }

        if (get("udpPort") == null) {
            buf.writeShort(0);
        } else {
            buf.writeShort((Integer) get("udpPort"));
        }
        buf.writeByte((Integer) get("channelNo"));
        buf.writeByte((Integer) get("dataType"));
        buf.writeByte((Integer) get("codeStreamType"));
        buf.writeByte((Integer) get("memoryType"));
        buf.writeByte((Integer) get("replayMode"));
        buf.writeByte((Integer) get("playMultiple"));

        Long startTime = Long.parseLong(getParamMap().get("startTime").toString());
        // The pattern yields twelve digits, two per field, which hexStringToBytes turns into six
        // bytes; each digit pair is read as a hex pair, so each byte's hex digits equal the
        // decimal digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        // A time of 0 becomes six zero bytes rather than being formatted. Other values are epoch
        // milliseconds, formatted in the JVM's default time zone.
        if (startTime == 0l) {
            buf.writeBytes(new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
        } else {
            Date date = new Date(startTime);
            String dateStr = sdf.format(date);
            buf.writeBytes(ByteUtil.hexStringToBytes(dateStr));
        }
        Long endTime = Long.parseLong(getParamMap().get("endTime").toString());
        if (endTime == 0l) {
            buf.writeBytes(new byte[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
        } else {
            Date date = new Date(endTime);
            String dateStr = sdf.format(date);
            buf.writeBytes(ByteUtil.hexStringToBytes(dateStr));
        }
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        super.setMessageBody(bytes);
        return bytes;
    }
}
