/*
 * Decodes the 0705 CAN upload into a receive time and a list of ID/data pairs, all kept as hex
 * text rather than numbers. The item count only bounds the loop and is not stored.
 */
package com.valdanix.bb808.das.packet;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;

/**
 * 0705 CAN总线数据上传：数据项个数 WORD，CAN总线数据接收时间 BCD[5]（hhmmssmsms），
 * 数据项（CAN ID 4字节，CAN DATA 8字节）
 */
public class Packet0x0705 extends Abstract808Packet {

    public Packet0x0705() {
        super("0705");
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        int count = buf.readUnsignedShort();
        // The five time bytes become ten hex digits and are not parsed.
        super.put("canTime", readHex(buf, 5));
        List<Map<String, Object>> canDataList = Lists.newArrayList();
        for (int i = 0; i < count; i++) {
            Map<String, Object> canData = Maps.newHashMap();
            // CAN ID：bit31 通道号，bit30 帧类型，bit29 数据采集方式，bit28-0 总线ID
            canData.put("canId", readHex(buf, 4));
            // Each item takes exactly 12 bytes, 4 for the ID and 8 for the data, so a count beyond
            // the body throws IndexOutOfBoundsException.
            canData.put("canData", readHex(buf, 8));
            canDataList.add(canData);
        }
        super.put("canDataList", canDataList);
    }

    private static String readHex(ByteBuf buf, int length) {
        byte[] tmpBytes = new byte[length];
        buf.readBytes(tmpBytes);
        return ByteUtil.bytesToHexString(tmpBytes);
    }
}
