/*
 * Decodes the 0805 camera-command answer: the running number, the result, and the IDs of any new
 * media.
 */
package com.valdanix.bb808.das.packet;

import com.google.common.collect.Lists;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;

/**
 * 0805 摄像头立即拍摄命令应答：应答流水号 WORD，结果 BYTE（0 成功，1 失败，2 通道不支持）；
 * 成功时再有多媒体ID个数 WORD，多媒体ID列表 DWORD[n]
 */
public class Packet0x0805 extends Abstract808Packet {

    public Packet0x0805() {
        super("0805");
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        super.put("ackRunningNo", buf.readUnsignedShort());
        int result = buf.readUnsignedByte();
        super.put("takePhotoResult", result);
        List<Long> multimediaIdList = Lists.newArrayList();
        // Only result 0 carries a count and IDs. Other results still store an empty list, so
        // multimediaIdList is present once unpack completes. The IDs are Long because each DWORD
        // is read unsigned.
        if (result == 0) {
            int count = buf.readUnsignedShort();
            for (int i = 0; i < count; i++) {
                multimediaIdList.add(buf.readUnsignedInt());
            }
        }
        super.put("multimediaIdList", multimediaIdList);
    }
}
