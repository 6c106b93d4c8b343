/*
 * Decodes a body of repeated overtime-driving records into a list of maps and stores it on the
 * packet under "recoderOvertimeList". Each record holds an 18-byte ASCII licence number, two times
 * kept as hex text of 6 bytes each, and two location entries read by the inner loop.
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
 * <pre>
 * 超时驾驶信息记录采集
 * </pre>
 *
 */
public class Recoder0x11 extends JBT19506Packet {

    public Recoder0x11() {
        super("11");
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        byte[] tmpBytes = null;
        List<Map<String, Object>> overtimeRecords = Lists.newArrayList();

        // Each record is 50 bytes (18 + 6 + 6 + 2 × 10). A leftover shorter than that makes a read
        // throw IndexOutOfBoundsException.
        while (buf.readableBytes() > 0) {
            Map<String, Object> overtimeRecord = Maps.newHashMap();
            tmpBytes = new byte[18];
            buf.readBytes(tmpBytes);
            overtimeRecord.put("driverLicenseNumber", ByteUtil.getAsciiString(tmpBytes));

            tmpBytes = new byte[6];
            buf.readBytes(tmpBytes);
            overtimeRecord.put("startTime", ByteUtil.bytesToHexString(tmpBytes));

            tmpBytes = new byte[6];
            buf.readBytes(tmpBytes);
            overtimeRecord.put("endTime", ByteUtil.bytesToHexString(tmpBytes));

            List<Map<String, Object>> locationList = Lists.newArrayList();

            // Reads two 10-byte locations per record and keeps them in the list in the order they
            // appear in the body.
            for (int i = 0; i < 2; i++) {
                Map<String, Object> data = Maps.newHashMap();
                int lng = buf.readInt();
                // 0xFFFFFFFF and 0x7FFFFFFF yield Integer 0, and other values become a Double,
                // e.g. 3000000 × 0.0001 / 60 = 5.0. Readers of "recoderLng" must therefore accept
                // both types.
                if (lng == 0xFFFFFFFF || lng == 0x7FFFFFFF) {
                    data.put("recoderLng", 0);
                } else {
                    data.put("recoderLng", (lng * 0.0001) / 60);
                }

                int lat = buf.readInt();
                if (lat == 0xFFFFFFFF || lat == 0x7FFFFFFF) {
                    data.put("recoderLat", 0);
                } else {
                    data.put("recoderLat", (lat * 0.0001) / 60);
                }

                int altitude = buf.readShort();
                // Only an all-ones short, read as -1, is treated as missing. Other values,
                // negative ones included, are stored unchanged.
                if ((altitude & 0xFFFF) == 0xFFFF) {
                    data.put("recoderAltitude", 0);
                } else {
                    data.put("recoderAltitude", altitude);
                }
                locationList.add(data);
            }
            overtimeRecord.put("recoderLocations", locationList);
            overtimeRecords.add(overtimeRecord);
        }
        super.put("recoderOvertimeList", overtimeRecords);
    }
}
