/*
 * Builds the body of message 0x9205, a resource query over a time window. It writes a channel
 * byte, the start and end times in 6 bytes each, an 8-byte alarm mask, then data type, stream type
 * and memory type as one byte each. The finished bytes become the message body.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * 查询资源列表
 *
 */
public class Packet0x9205 extends Abstract808Packet {

    public Packet0x9205() {
        super("9205");
    }

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        
        buf.writeByte((Integer)super.get("channelNo"));

        //开始时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        Long startTime = Long.parseLong(this.getParamMap().get("startTime").toString());
        // A time of 0 means no bound and is sent as six zero bytes. Any other value is epoch
        // milliseconds formatted as yyMMddHHmmss in the JVM default time zone. A null parameter
        // throws at toString before this check.
        if(startTime==0){
            buf.writeBytes(new byte[]{0,0,0,0,0,0});
        }else{
            Date date = new Date(startTime);
            String dateStr = sdf.format(date);
            buf.writeBytes(ByteUtil.hexStringToBytes(dateStr));
        }
        //结束时间
        Long endTime = Long.parseLong(this.getParamMap().get("endTime").toString());
        if(endTime==0){
            buf.writeBytes(new byte[]{0,0,0,0,0,0});
        }else{
            Date date = new Date(endTime);
            String dateStr = sdf.format(date);
            buf.writeBytes(ByteUtil.hexStringToBytes(dateStr));
        }
        //报警标志
        packAlarmFlag(buf);
        //音视频资源类型
        buf.writeByte((Integer)super.get("dataType"));
        //码流类型
        buf.writeByte((Integer)super.get("codeStreamType"));
        //存储器类型
        buf.writeByte((Integer)super.get("memoryType"));


        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);

        super.setMessageBody(bytes);
        return bytes;
    }
    /**
     * 报警标志<br>
     * 64位二进制字符串，不合法时写入8个0字节
     * 
     * @param buf
     */
    private void packAlarmFlag(ByteBuf buf) {
        String alarmFlag = (String) super.get("alarmFlag");
        if (StringUtils.isBlank(alarmFlag) || alarmFlag.length() != 64) {
            buf.writeBytes(new byte[8]);
            return;
        }

        // Each 8-character slice becomes one byte, most significant bit first. For example, a
        // string ending in 00000101 gives a last byte of 5. Any character other than 0 or 1 makes
        // parseInt throw.
        for (int i = 0; i < 8; i++) {
            buf.writeByte(Integer.parseInt(alarmFlag.substring(i * 8, (i + 1) * 8), 2));
        }
    }

}
