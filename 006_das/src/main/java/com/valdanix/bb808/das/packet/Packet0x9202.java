/*
 * Builds the body of message 0x9202. The channel, the command word and the play multiple are
 * written as one byte each. A 6-byte replay time follows, which carries a date only for command
 * word 5. The bytes are stored as the message body and returned.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录像回放控制
 *
 */
public class Packet0x9202 extends Abstract808Packet {

    public Packet0x9202() {
        super("9202");
    }

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();

        buf.writeByte((Integer) super.get("channelNo"));
        buf.writeByte((Integer) super.get("commandWord"));
        buf.writeByte((Integer) super.get("playMultiple"));
        // Only command 5 carries a time. replayTime is epoch milliseconds, read through toString,
        // so a Long or a numeric string both parse. It is formatted in the JVM default time zone.
        // Every other command sends six zero bytes in the same place.
        if (5 == ((Number)this.get("commandWord")).intValue()) {
            //写入回放时间,设置年月日时分秒
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
            Long replayTime = Long.parseLong(this.getParamMap().get("replayTime").toString());
            Date date = new Date(replayTime);
            String dateStr = sdf.format(date);
            buf.writeBytes(ByteUtil.hexStringToBytes(dateStr));
        }else{
            buf.writeBytes(new byte[]{0,0,0,0,0,0});
        }



        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);

        super.setMessageBody(bytes);
        return bytes;
    }


}
