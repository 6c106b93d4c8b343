/*
 * Builds the body of the 8105 command from the base class parameter map. pack reads commandWord
 * and writes it as the first byte. For word 1 it then appends a semicolon-separated field list
 * through wirelessUpgrade, and for word 2 through connectServer. Words 3 to 7 give a one-byte
 * body, and any other word gives an empty body. Every parameter is read as text with
 * String.valueOf, so an absent key arrives as the string "null", which isNotBlank treats as blank.
 * pack stores the finished bytes with setMessageBody and also returns them.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.apache.commons.lang3.StringUtils;

/**
 * 8105 终端控制
 */
public class Packet0x8105 extends Abstract808Packet {

	public Packet0x8105() {
		super("8105");
	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		// Going through text lets numbers and strings both be parsed; a missing key becomes
		// "null", and Byte.parseByte then throws NumberFormatException.
		byte commandWord = Byte.parseByte(String.valueOf(super.getParamMap().get("commandWord")));
		if(commandWord == 0x01) {
			buf.writeByte(commandWord);
			wirelessUpgrade(buf);
		}else if(commandWord == 0x02) {
			buf.writeByte(commandWord);
			connectServer(buf);
		}else if(commandWord >= 0x03 && commandWord <= 0x07) {
			buf.writeByte(commandWord);
		}
		
		// Only the readable bytes are copied, so the array length equals what was written, for
		// example 1 for command word 5.
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
		return bytes;
	}

	/**
	 * 指令01 无线升级
	 * @param buf
	 */
	private void wirelessUpgrade(ByteBuf buf){
		// Each field is followed by a ';' even when it is blank, so every later field keeps its
		// position; only the last field, connectTimeLimit, has no trailing separator.
		String tmp = String.valueOf(super.getParamMap().get("url"));
		if(isNotBlank(tmp)){
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("dialPointName"));
		if(isNotBlank(tmp)){
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("dialPointUserame"));
		if(isNotBlank(tmp)){
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("dialPointPwd"));
		if(isNotBlank(tmp)){
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("addr"));
		if(isNotBlank(tmp)){
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("tcpPort"));
		if(isNotBlank(tmp)){
			// Ports are written as two-byte big-endian numbers, not text, so 8080 becomes 0x1F
			// 0x90; values above 65535 keep only their low 16 bits.
			buf.writeShort(Integer.parseInt(tmp));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("udpPort"));
		if(isNotBlank(tmp)){
			buf.writeShort(Integer.parseInt(tmp));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("makerId"));
		if(isNotBlank(tmp)){
			// Unlike its neighbouring fields, makerId is encoded by ByteUtil.getBytes without the
			// GBK charset argument.
			buf.writeBytes(ByteUtil.getBytes(tmp));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("devHardwareVersion"));
		if(isNotBlank(tmp)){
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("devFirmwareVersion"));
		if(isNotBlank(tmp)){
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("connectTimeLimit"));
		if(isNotBlank(tmp)){
			buf.writeShort(Integer.parseInt(tmp));
		}
	}
	
	/**
	 * 指令02 连接到指定服务器
	 * @param buf
	 */
	private void connectServer(ByteBuf buf){
		// connectControl is written as one byte. When it is exactly "1" the body ends here, so the
		// remaining fields are sent only for other values. A blank connectControl writes no byte,
		// and the body then continues straight on with the ';' below.
		String tmp = String.valueOf(super.getParamMap().get("connectControl"));
		if(isNotBlank(tmp)){
			buf.writeByte(Integer.parseInt(tmp));
			if("1".equals(tmp)){
				return;
			}
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("platJianquan"));
		if(isNotBlank(tmp)){
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("dialPointName"));
		if(isNotBlank(tmp)){
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("dialPointUserame"));
		if(isNotBlank(tmp)){
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("dialPointPwd"));
		if(isNotBlank(tmp)){
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("addr"));
		if(isNotBlank(tmp)){
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("tcpPort"));
		if(isNotBlank(tmp)){
			buf.writeShort(Integer.parseInt(tmp));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("udpPort"));
		if(isNotBlank(tmp)){
			buf.writeShort(Integer.parseInt(tmp));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("connectTimeLimit"));
		if(isNotBlank(tmp)){
			buf.writeShort(Integer.parseInt(tmp));
		}
	}
	
	
	private boolean isNotBlank(String val){
		// String.valueOf on a missing key yields the literal "null", so that text is rejected
		// along with empty and whitespace-only values.
		return StringUtils.isNotBlank(val) && !"null".equals(val);
	}
}
