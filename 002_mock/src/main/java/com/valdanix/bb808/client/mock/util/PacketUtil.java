/*
 * Builds field maps for mock device messages, with one static method per message kind, each
 * returning a new mutable HashMap. The 0x0900 variants set an interface id and put a hex string in
 * as pass-through content. The weight frames splice in the given time as twelve yyMMddHHmmss
 * digits and end with a CRC16 encoded as hex.
 */
package com.valdanix.bb808.client.mock.util;

import com.google.common.collect.Maps;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.DateUtil;
import com.valdanix.vehicle.das.util.WeightCrc;

import java.util.Date;
import java.util.Map;

public class PacketUtil {
	
	public static Map<String,Object> get0x0100(String deviceCode){
		Map<String,Object> map = Maps.newHashMap();
		map.put("provinceId", 0);
		map.put("cityId", 0);
		map.put("makerId", "00000");
		map.put("devType", "00000000000000000000");
		map.put("devCode", "0000000");
		map.put("carCodeColor", 0);
		map.put("vinCode", "0");
		return map;
	}
	/**
	 * Coordinates and flags are fixed. Only the GPS time follows the argument, stored as epoch
	 * milliseconds.
	 */
	public static Map<String,Object> get0x0200(Date time) {
		Map<String, Object> map = Maps.newHashMap();
		map.put("alarmFlag", 0L);
		map.put("stateFlag", 3L);
		
		map.put("gps_latitude", 31270047L);
		map.put("gps_longitude", 120745313L);
		
		map.put("gps_altitude", 0);
		map.put("gps_speed", 0);
		map.put("gps_direction", 0);// 方向
		map.put("gps_datetime", time.getTime());
		return map;
	}
	public static Map<String,Object> get0x0900ForRfid(Date time){
		Map<String,Object> map = Maps.newHashMap();
		map.put("interfaceId", 65);
		
		String str = "1100ee000005201705230000000043246d18";
		map.put("transparentTransmissionContent", str);
		return map;
	}
	
	public static Map<String,Object> get0x0900ForWeight(Date time){
		Map<String,Object> map = Maps.newHashMap();
		map.put("interfaceId", 66);
		// Gives twelve decimal digits, which are read later as six hex bytes inside the frame.
		final String timeStr = DateUtil.format(time, "yyMMddHHmmss");
		String str = ("aa55a55a" + timeStr + "1e00090015004807000020005230813f18f502c23723813fa06efec1");
		
		// append the CRC16 of the frame bytes
		byte[] bytes = ByteUtil.hexStringToBytes(str);
		// The CRC covers every byte decoded from the hex frame, from offset 0 to its length,
		// before the checksum itself is appended.
		Number crc = WeightCrc.getCRC16(bytes, 0, bytes.length);
		// Only the low 16 bits of the CRC are kept before conversion to hex.
		String crcStr = ByteUtil.bytesToHexString(ByteUtil.getBytes(crc.shortValue()));
		str = str + crcStr;
		
		map.put("transparentTransmissionContent", str);
		return map;
	}
	
	public static Map<String,Object> get0x0900ForLiquidFuCong(Date time){
		Map<String,Object> map = Maps.newHashMap();
		map.put("interfaceId", 67);
		
		String str = "56542c323736342c31332c3137312c323739322c312c310d0a";
		map.put("transparentTransmissionContent", str);
		return map;
	}
	
	public static Map<String,Object> get0x0900ForLiquidNanCe(Date time){
		Map<String,Object> map = Maps.newHashMap();
		map.put("interfaceId", 68);
		
		String str = "40303145313330363434333332313830333834303930303638444523";
		map.put("transparentTransmissionContent", str);
		return map;
	}
	
	public static Map<String, Object> getForHandWeight() {
		Map<String, Object> map = Maps.newHashMap();
		map.put("interfaceId", 66);

		String str = "$ 40831 3.350 \n";
		// The text is converted with the default charset and sent as the hex of its character
		// codes.
		String hex = ByteUtil.bytesToHexString(str.getBytes());
		map.put("transparentTransmissionContent", hex);
		return map;
	}
	public static Map<String, Object> getForBoardWeight(Date time) {
		Map<String, Object> map = Maps.newHashMap();
		map.put("interfaceId", 66);

		final String timeStr = DateUtil.format(time, "yyMMddHHmmss");
		// The six-character text is hex-encoded from its character codes, so it adds twelve hex
		// characters rather than six.
		final String str = "AC55A55A3500" + ByteUtil.bytesToHexString("665544332211".getBytes()) + timeStr + "03000000000000000000000000EA61684304703E4398C72742A0FD37441700";
		// Unlike the frame above, this CRC is computed over the characters of the hex text itself,
		// not over the bytes that text encodes.
		final String crc = ByteUtil.bytesToHexString(ByteUtil.getBytes((short) BoardCrc16Util.getCRC16(str.getBytes())));
		map.put("transparentTransmissionContent", str+crc);
		return map;
	}

}
