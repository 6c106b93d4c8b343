/*
 * Parses an alarm attachment notice: a 7-byte terminal ID, a 16-byte alarm identifier, a 32-byte
 * alarm code, an info type, and files that each have a length-prefixed name and a 4-byte size. The
 * identifier is first stored whole as hex; the reader is then rewound, and alarmIdentification
 * decodes the same bytes into a map, leaving the reader just past them.
 */
package com.valdanix.bb808.das.packet;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.DateUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 车辆推送的报警文件信息
  * description: 车辆推送的报警文件信息
 */
public class Packet0x1210 extends Abstract808Packet {




    public Packet0x1210() {
        super("1210");
    }

	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		
		byte[] tmpBytes = new byte[7];
		buf.readBytes(tmpBytes);
		String alarmTerminalId = ByteUtil.getAsciiString(tmpBytes);
		super.put("terminalId", alarmTerminalId);
		
		// The mark sits at offset 7, where the identifier starts; the reset below returns here, so
		// no other mark may be set in between.
		buf.markReaderIndex();
		
		tmpBytes = new byte[16];
		buf.readBytes(tmpBytes);
		super.put("alarmIdentificationHex", ByteUtil.bytesToHexString(tmpBytes));
		
		//恢复到读取报警标识前的位置
		buf.resetReaderIndex();
		// Consumes exactly 16 bytes, so the alarm code read next starts at offset 23.
		alarmIdentification(buf);
		
		//平台流水号  32   32  BYTE[32]  ASCII  报警消息流水号，车辆唯一
		tmpBytes = new byte[32];
		buf.readBytes(tmpBytes);
		String alarmCode = ByteUtil.getAsciiString(tmpBytes);
		super.put("alarmCode", alarmCode);
		//信息类型  1  0x00：普通报警消息信息  0x01：紧急报警车辆主动上传  出租车数据
		int infoType = buf.readUnsignedByte();
		super.put("infoType",infoType);
	
		//附件数量  1  BYTE 
		int fileNum = buf.readUnsignedByte();
		super.put("fileNumber",fileNum);
		
		
		List<Map<String, Object>> fileInfoList = Lists.newArrayList();
		//文件信息起始 BYTE[] 
		for (int i = 0; i < fileNum; i++) {
			Map<String, Object> fileInfo = Maps.newHashMap();
			//文件名称长度 1 BYTE  
			int fileNameLength = buf.readUnsignedByte();
			fileInfo.put("fileNameLength", fileNameLength);
			//文件名称  n  STRING  
			tmpBytes = new byte[fileNameLength];
			buf.readBytes(tmpBytes);
			fileInfo.put("fileName", ByteUtil.getAsciiString(tmpBytes));

			//文件大小  4  BYTE  
			fileInfo.put("fileSize", buf.readInt());
			fileInfoList.add(fileInfo);
		}
		super.put("fileInfoList", fileInfoList);
	}
	
	/**
	 * Splits the 16 bytes as 7+6+1+1+1 and stores the map under "alarmIdentificationList". If the
	 * time fails to parse, "alarmTime" is left out while the other entries are still filled.
	 */
	private void alarmIdentification(ByteBuf buf) {
		Map<String, Object> alarmIdentificationMap = Maps.newHashMap();
		//报警标识依次为终端ID+报警时间+报警编号+附件数量+预留 = 7+6+1+1+1=16字节
		//1 终端ID 7
        byte[] tmpBytes = new byte[7];
        buf.readBytes(tmpBytes);
        String alarmTerminalId = ByteUtil.getAsciiString(tmpBytes);
        alarmIdentificationMap.put("terminalId", alarmTerminalId);
		//2 报警时间  6   bcd[6]   YY-MM-DD-hh-mm-ss  GMT+8时间
		tmpBytes = new byte[6];
		buf.readBytes(tmpBytes);
        String alarmTimeString = ByteUtil.bytesToHexString(tmpBytes);
        try {
            Long time = DateUtil.parse(alarmTimeString, "yyMMddHHmmss").getTime();
            alarmIdentificationMap.put("alarmTime", time);
        } catch (Exception e) {
            logger.error("格式化GPS时间时异常", e);
        }
        //3 报警编号  1 同一时间(精确到分)的报警序号,从0循环累加
        alarmIdentificationMap.put("orderId",buf.readUnsignedByte());
        //4 附件数量  1 终端当前时间总的报警附件数量
		alarmIdentificationMap.put("numberOfAttachments",buf.readUnsignedByte());
        //5 预留位 1
		buf.skipBytes(1);
        super.put("alarmIdentificationList", alarmIdentificationMap);
	}

}
