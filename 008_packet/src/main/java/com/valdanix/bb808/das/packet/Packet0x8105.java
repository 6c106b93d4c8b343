/*
 * Builds the terminal control body: one command byte, then for commands 1 and 2 a
 * semicolon-separated parameter string. Commands 3 to 7 send only the byte, and any other value
 * leaves the body empty. Text fields are encoded as GBK. Ports, makerId, connectControl and
 * connectTimeLimit use the single-argument getBytes.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.util.StringUtils;
import com.valdanix.das.common.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;

/**
 * 终端控制协议包（无线升级、连接指定服务器等）
 * 
 */
public class Packet0x8105 extends AbstractPacket {

	public Packet0x8105() {
		setPacketId("8105");
	}

	@Override
	public void pack() {
		ByteBuf buf = Unpooled.buffer();
		// String.valueOf turns a missing key into "null", and Byte.parseByte then throws
		// NumberFormatException. It also throws for values outside -128 to 127.
		byte commandWord = Byte.parseByte(String.valueOf(super.getParamMap().get("commandWord")));
		if (commandWord == 1) {
			buf.writeByte(commandWord);
			wirelessUpgrade(buf);
		} else if (commandWord == 2) {
			buf.writeByte(commandWord);
			connectServer(buf);
		} else if (commandWord >= 3 && commandWord <= 7) {
			buf.writeByte(commandWord);
		}
		// Copies out only the bytes written, and sets them as the message body before any send.
		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
	}

	/**
	 * Writes 11 fields joined by 10 semicolons. Every separator is written even when a field is
	 * blank, so positions never shift; with no values set the string is ten semicolons.
	 */
	private void wirelessUpgrade(ByteBuf buf) {
		String tmp = String.valueOf(super.getParamMap().get("url"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		// The separator is written unconditionally. That keeps the next field in its slot when
		// this one is empty.
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("dialPointName"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("dialPointUserame"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("dialPointPwd"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("addr"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("tcpPort"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("udpPort"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("makerId"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("devHardwareVersion"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("devFirmwareVersion"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("connectTimeLimit"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp));
		}
	}

	/**
	 * Writes 9 fields and 8 semicolons, with the fields in a different order from the upgrade
	 * form. For example, with only addr "h" and tcpPort "9000" the string is ";;;;;h;9000;;".
	 */
	private void connectServer(ByteBuf buf) {
		String tmp = String.valueOf(super.getParamMap().get("connectControl"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("platJianquan"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("dialPointName"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("dialPointUserame"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("dialPointPwd"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("addr"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp, ByteUtil.CHARSET_NAME_GBK));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("tcpPort"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("udpPort"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp));
		}
		buf.writeBytes(ByteUtil.getBytes(";"));
		tmp = String.valueOf(super.getParamMap().get("connectTimeLimit"));
		if (isNotBlank(tmp)) {
			buf.writeBytes(ByteUtil.getBytes(tmp));
		}
	}

	/**
	 * Treats the literal "null" as blank. String.valueOf gives that text for a missing key, so an
	 * absent parameter becomes an empty field rather than the word null.
	 */
	private boolean isNotBlank(String str) {
		return StringUtils.isNotBlank(str) && !"null".equals(str);
	}

	@Override
	public void unpack() throws IOException {

	}

}
