/*
 * Parses a download-task result: a little-endian task ID, plus a result code that is also turned
 * into message text through the status enum.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.bb808.common.protocol.BB808010CDownloadStatusEnum;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class Packet0x010C extends Abstract808Packet {

    public Packet0x010C() {
        super("010C");
    }

    @Override
    public void unpack(byte[] bytes) {
		ByteBuf buf = Unpooled.wrappedBuffer(bytes);

		//01任务ID 
		super.put("downloadTaskId",buf.readUnsignedShortLE());
		//02结果 
		int result = buf.readByte();
		super.put("resultCode",result);
		super.put("resultMsg",BB808010CDownloadStatusEnum.getResultMsg(result));
		
	}
}
