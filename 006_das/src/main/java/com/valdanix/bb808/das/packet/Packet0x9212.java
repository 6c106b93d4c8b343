/*
 * Builds the body of message 0x9212, a file upload completion notice. It writes the name length,
 * the hex-decoded name, the file type, the upload result and a supplementary packet count. When
 * the count is positive, it adds 4-byte pairs taken from a map.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;

/**
 * 文件上传完成通知
 *
 */
public class Packet0x9212 extends Abstract808Packet {

    public Packet0x9212() {
        super("9212");
    }

    @Override
    @SuppressWarnings("unchecked")
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        // The length byte is written as supplied, not measured from the decoded name, so the
        // caller must keep the two consistent.
        int fileNameLength = (Integer) super.get("fileNameLength");
        buf.writeByte(fileNameLength);

        String fileName = (String) super.get("fileName");
        buf.writeBytes(ByteUtil.hexStringToBytes(fileName));

        buf.writeByte((Integer) super.get("fileType"));
        buf.writeByte((Integer) super.get("upResult"));

        Integer supplementaryPacketNumber = (Integer) super.get("supplementaryPacketNumber");
        buf.writeByte(supplementaryPacketNumber);
        if (supplementaryPacketNumber.intValue() > 0) {
            Map<Integer, Integer> supplementaryPacketMap = (Map<Integer, Integer>) super.get("supplementaryPacketMap");
            // Each entry writes its key then its value as big-endian 4-byte ints, in the map's own
            // iteration order. The count byte comes from the parameter, not from the map size.
            for (Map.Entry<Integer, Integer> data : supplementaryPacketMap.entrySet()) {
                buf.writeInt(data.getKey());
                buf.writeInt(data.getValue());
            }
        }

        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);

        super.setMessageBody(bytes);
        return bytes;
    }


}
