/*
 * Parses a file upload command: a length byte, that many name bytes, a 1-byte file type and a
 * signed 4-byte size. The body is 6 + n bytes, so a 12-byte name needs 18.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 文件上传指令
  * description: 文件上传指令
 */
public class Packet0x1211 extends Abstract808Packet {




    public Packet0x1211() {
        super("1211");
    }

	@Override
	public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);
		
		//01 文件名称长度 1 
		int fileNameLength = buf.readUnsignedByte();
		super.put("fileNameLength",fileNameLength);
		//02文件名称  n	 
		byte[] tmpBytes = new byte[fileNameLength];
		buf.readBytes(tmpBytes);
		super.put("fileName",ByteUtil.getAsciiString(tmpBytes));
		//03文件类型  1 0：图片、1：音频、2：视频、3：文本
		super.put("fileType",buf.readUnsignedByte());
		//04文件大小  4  
		super.put("fileSize",buf.readInt());
		
	}
}
