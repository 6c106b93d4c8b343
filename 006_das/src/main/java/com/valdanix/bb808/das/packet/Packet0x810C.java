/*
 * Builds the 810C body from parameters. It writes a two-byte task id, a fixed zero byte, and
 * one-byte file and protocol types. Then come the server address, a two-byte port, the user name,
 * the password and the file, each string preceded by a one-byte length.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 810C 下发车辆配置终端文件信息通知
 */
public class Packet0x810C extends Abstract808Packet{

	public Packet0x810C(){
		super("810C");
	}
	
	
	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		buf.writeShort((Integer)super.get("downloadTaskId"));
		buf.writeByte(0);//备份文件版本号
		buf.writeByte((Integer)super.get("fileType"));
		buf.writeByte((Integer)super.get("protocolType"));
		String serverAddress = (String)super.get("serverAddress");
		byte[] bytes = ByteUtil.getBytes(serverAddress);
		// The length prefix is a single byte, so each string must encode to at most 255 bytes for
		// the prefix to match the data that follows.
		buf.writeByte(bytes.length);
		buf.writeBytes(bytes);
		buf.writeShort((Integer)super.get("serverPort"));
		String userName = (String)super.get("userName");
		bytes = ByteUtil.getBytes(userName);
		buf.writeByte(bytes.length);
		buf.writeBytes(bytes);
		String password = (String)super.get("password");
		bytes = ByteUtil.getBytes(password);
		buf.writeByte(bytes.length);
		buf.writeBytes(bytes);
		String file = (String)super.get("file");
		bytes = ByteUtil.getBytes(file);
		buf.writeByte(bytes.length);
		buf.writeBytes(bytes);
		bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		super.setMessageBody(bytes);
		return bytes;
	}
}
