/*
 * Builds the body of message 0x9206, which gives the terminal upload server details and a
 * recording selection. The server address, user name, password and upload path are each written as
 * a one-byte length followed by their bytes. Then come a 2-byte port, the channel, start and end
 * times, an 8-byte alarm mask and four single-byte options. The result is stored as the message
 * body and returned.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.apache.commons.lang3.StringUtils;

public class Packet0x9206 extends Abstract808Packet {

    public Packet0x9206() {
        super("9206");
    }

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();

        //IP长度
        String ip = (String) super.get("ip");
        byte[] ipBytes = ByteUtil.getBytes(ip);
        // The length prefix is one byte, so writeByte keeps only the low 8 bits of any length
        // above 255.
        buf.writeByte(ipBytes.length);
        buf.writeBytes(ipBytes);
        //ftp端口
        buf.writeShort((Integer) super.get("tcpPort"));
        //用户名长度
        String userName = (String) super.get("userName");
        byte[] userNameBytes = ByteUtil.getBytes(userName);
        buf.writeByte(userNameBytes.length);
        buf.writeBytes(userNameBytes);
        //密码长度
        String password = (String)super.get("password");
        byte[] passwordBytes = ByteUtil.getBytes(password);
        buf.writeByte(passwordBytes.length);
        buf.writeBytes(passwordBytes);
        //上传路径长度
        String fileUploadPath = (String)super.get("fileUploadPath");
        byte[] fileUploadPathBytes = ByteUtil.getBytes(fileUploadPath);
        buf.writeByte(fileUploadPathBytes.length);
        buf.writeBytes(fileUploadPathBytes);
        //逻辑通道号
        buf.writeByte((Integer)super.get("channelNo"));
        //开始时间
        String startTime = (String)super.get("startTime");
		// Unlike 0x9205, the times arrive here as ready-formatted strings and are decoded as hex
		// text. They are not converted from epoch milliseconds.
		buf.writeBytes(ByteUtil.hexStringToBytes(startTime));
        //结束时间
        String endTime = (String)super.get("endTime");
		buf.writeBytes(ByteUtil.hexStringToBytes(endTime));

        //报警标志
        packAlarmFlag(buf);

        //音视频资源
        buf.writeByte((Integer)super.get("dataType"));
        //码流类型
        buf.writeByte((Integer)super.get("codeStreamType"));
        //存储位置
        buf.writeByte((Integer)super.get("storageLocation"));
        //任务执行条件
        buf.writeByte((Integer)super.get("taskExecutionConditions"));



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

        // Each of the eight slices is parsed in base 2, first slice first. For example, the slice
        // 10000000 becomes 0x80.
        for (int i = 0; i < 8; i++) {
            buf.writeByte(Integer.parseInt(alarmFlag.substring(i * 8, (i + 1) * 8), 2));
        }
    }

}
