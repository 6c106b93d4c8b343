/*
 * Parses a smart-card change event: a BCD time, unsigned longitude and latitude in millionths of a
 * degree, and the remaining bytes as the card ID. A bad time is logged and left null, and the
 * other fields still fill in.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.DateUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 智能卡发生变化
  * description: 智能卡发生变化
 */
public class Packet0x0E00 extends Abstract808Packet {

	private static final Logger LOGGER = LoggerFactory.getLogger(Packet0x0E00.class);
    public Packet0x0E00() {
        super("0E00");
    }

    private static final Integer ONE_MILLION = 1000000;
    
	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		
		//01 GPS 时间 6   bcd[6]   YY-MM-DD-hh-mm-ss  GMT+8时间
		byte[] tmpBytes = new byte[6];
		buf.readBytes(tmpBytes, 0, tmpBytes.length);
		String gpsTimeString = ByteUtil.bytesToHexString(tmpBytes);
		Date gpsTime = null;
		try {
			gpsTime = DateUtil.parse(gpsTimeString, "yyMMddHHmmss");
		} catch (Exception e) {
			e.printStackTrace();
			LOGGER.error("格式化GPS时间时异常", e);
		}
		
		//02 经度 4
		double gpsLongitude = buf.readUnsignedInt() * 1.0 / ONE_MILLION;
		//03 纬度 4
		double gpsLatitude = buf.readUnsignedInt() * 1.0 / ONE_MILLION;
		//04 ic 卡唯一识别 ID n ASCII 码
		tmpBytes = new byte[buf.readableBytes()];
		buf.readBytes(tmpBytes);
		String uuid = ByteUtil.getAsciiString(tmpBytes);
		
		// The time is stored after the coordinates are read, so "icOperateDate" is null when
		// parsing failed.
		super.put("icOperateDate",gpsTime);
		super.put("longitude",gpsLongitude);
		super.put("latitude",gpsLatitude);
		super.put("icCode",uuid);
	}
}
