package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.DateUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Date;

public class Packet0x1205Item extends Abstract808Packet {

	/**
	 * 1 channel + 6 start + 6 end + 8 alarm + 3 one-byte types + 4 size = 28 bytes.
	 */
	public static final int SIZE = 28;
	
    public Packet0x1205Item() {
        super("1205Item");
    }

	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
	
		byte[] tmpBytes = null;
		
		//1 音视频通道号  1 无符号整数
		super.put("channelNo",buf.readUnsignedByte());
		//2 开始时间  BCD 码  6  YY-MM-DD-hh-mm-ss
		tmpBytes = new byte[6];
		buf.readBytes(tmpBytes);
		String dateStr = ByteUtil.bytesToHexString(tmpBytes);
		Date date = null;
		try {
			date = DateUtil.parse(dateStr, "yyMMddHHmmss");
			// When the time fails to parse, startTime is absent rather than null.
			super.put("startTime", date.getTime());
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
		//3 结束时间  BCD 码  6  YY-MM-DD-hh-mm-ss
		tmpBytes = new byte[6];
		buf.readBytes(tmpBytes);
		dateStr = ByteUtil.bytesToHexString(tmpBytes);
		try {
			date = DateUtil.parse(dateStr, "yyMMddHHmmss");
			// When the time fails to parse, endTime is absent rather than null.
			super.put("endTime", date.getTime());
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}
		//4 报警标志  64位 B0-31 见JT/T 808的表18，B32-63 见JT/T 808的表19
		tmpBytes = new byte[8];
		buf.readBytes(tmpBytes);

		StringBuilder sb = new StringBuilder();
		for (byte tmpByte : tmpBytes) {
			// Eight bits a byte: 0x05 adds "00000101", 0x85 adds "10000101".
			sb.append(String.format("%8s", Integer.toBinaryString(tmpByte & 0xFF)).replace(' ', '0'));
		}
		super.put("alarmFlag", sb.toString());
		//5 音视频资源类型  1 无符号整数  0：所有 1：音频和视频  2：音频 3：视频
		super.put("dataType",buf.readUnsignedByte());
		//6 码流类型  1 无符号整数  0：所有码流  1：主码流  2：子码流
		super.put("codeStreamType",buf.readUnsignedByte());
		//7 存储器类型  1 无符号整数  0：所有存储器 1：主储存器 2：容灾存储器 
		super.put("memoryType",buf.readUnsignedByte());
		//8 文件大小  4 无符号整数
		super.put("dataSize",buf.readUnsignedInt());
		
	}
}
