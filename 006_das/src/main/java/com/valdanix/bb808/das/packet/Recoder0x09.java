/*
 * Decodes a body of repeated hourly blocks into a list of maps and stores it on the packet under
 * "recoderHourList". Each block is a 6-byte time followed by 60 minute entries of longitude,
 * latitude, altitude and average speed. All blocks are read in order from one wrapped buffer, so
 * the field order and sizes set the layout.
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
 * 位置信息记录
 * 每个数据块为6字节小时时间加60个分钟位置数据（经度、纬度、高度、平均速度）
 * </pre>
 *
 */
public class Recoder0x09 extends JBT19506Packet {

    public Recoder0x09() {
        super("09");
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        List<Map<String, Object>> hourDatas = Lists.newArrayList();
        // Each pass consumes 666 bytes (6 + 60 × 11). A partial block at the end makes a later
        // read throw IndexOutOfBoundsException.
        while (buf.readableBytes() > 0) {
            byte[] tmpByte = new byte[6];
            buf.readBytes(tmpByte);
            Map<String, Object> hourData = Maps.newHashMap();
            hourData.put("hourTime", ByteUtil.bytesToHexString(tmpByte));
            List<Map<String, Object>> minuteDatas = Lists.newArrayList();
            for (int i = 0; i < 60; i++) {
                Map<String, Object> minuteData = Maps.newHashMap();
                int lng = buf.readInt();
                // 0xFFFFFFFF (-1) and 0x7FFFFFFF mark no value and give Integer 0. Other values
                // are made non-negative and then scaled, e.g. 6000000 × 0.0001 / 60 = 10.0.
                if (lng == 0xFFFFFFFF || lng == 0x7FFFFFFF) {
                    minuteData.put("recoderLng", 0);
                } else {
                    if (lng < 0) {
                        lng = 0 - lng;
                    }
                    minuteData.put("recoderLng", (lng * 0.0001) / 60);
                }

                int lat = buf.readInt();
                if (lat == 0xFFFFFFFF || lat == 0x7FFFFFFF) {
                    minuteData.put("recoderLat", 0);
                } else {
                    if (lat < 0) {
                        lat = 0 - lat;
                    }
                    minuteData.put("recoderLat", (lat * 0.0001) / 60);
                }
                short altitude = buf.readShort();
                // readShort sign-extends, so the 0xFFFF marker arrives as -1 and the mask is
                // needed to match it.
                if ((altitude & 0xFFFF) == 0xFFFF) {
                    minuteData.put("recoderAltitude", 0);
                } else {
                    minuteData.put("recoderAltitude", altitude);
                }

                short avgSpeed = buf.readUnsignedByte();
                // 0xFF means no reading and is stored as -1.
                if (avgSpeed == 0xFF) {
                    minuteData.put("recoderAvgSpeed", -1);
                } else {
                    minuteData.put("recoderAvgSpeed", avgSpeed);
                }
                minuteDatas.add(minuteData);
            }
            hourData.put("recoderMinList", minuteDatas);
            hourDatas.add(hourData);
        }
        super.put("recoderHourList", hourDatas);
    }
}
