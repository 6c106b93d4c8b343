/*
 * Decodes a body of repeated accident records into a list of maps and stores it on the packet
 * under "recoderAccident". Each record is read field by field from one buffer: a 6-byte time kept
 * as hex text, an 18-byte ASCII licence number, a speed byte and a status byte, 100 speed/signal
 * pairs, then longitude, latitude and altitude.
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
 * 事故疑点数据块消息体数据格式
 * </pre>
 *
 */
public class Recoder0x10 extends JBT19506Packet {

    public Recoder0x10() {
        super("10");
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        byte[] tmpBytes = null;
        List<Map<String, Object>> accidents = Lists.newArrayList();

        // Each record takes 236 bytes (6 + 18 + 2 + 200 + 10). A shorter tail makes a read throw
        // IndexOutOfBoundsException.
        while (buf.readableBytes() > 0) {
            Map<String, Object> accident = Maps.newHashMap();
            tmpBytes = new byte[6];
            buf.readBytes(tmpBytes);
            accident.put("recoderTime", ByteUtil.bytesToHexString(tmpBytes));

            tmpBytes = new byte[18];
            buf.readBytes(tmpBytes);
            accident.put("driverLicenseNumber", ByteUtil.getAsciiString(tmpBytes));

            accident.put("recoderSpeed", buf.readUnsignedByte());
            accident.put("statusSignal", buf.readUnsignedByte());

            // 秒速度块
            List<Map<String, Object>> secondDatas = Lists.newArrayList();
            // Reads 100 two-byte entries, each a speed (0xFF is stored as -1) and a signal byte
            // kept as read.
            for (int i = 0; i < 100; i++) {
                Map<String, Object> data = Maps.newHashMap();
                short speed = buf.readUnsignedByte();
                if (speed == 0xFF) {
                    data.put("recoderSpeed", -1);
                } else {
                    data.put("recoderSpeed", speed);
                }
                data.put("recoderSignal", buf.readUnsignedByte());
                secondDatas.add(data);
            }
            accident.put("recoderSecondList", secondDatas);

            int lng = buf.readInt();
            // Both marker values give Integer 0. Any other value, including a negative one, is
            // scaled as is, e.g. -6000000 gives -10.0.
            if (lng == 0xFFFFFFFF || lng == 0x7FFFFFFF) {
                accident.put("recoderLng", 0);
            } else {
                accident.put("recoderLng", (lng * 0.0001) / 60);
            }

            int lat = buf.readInt();
            if (lat == 0xFFFFFFFF || lat == 0x7FFFFFFF) {
                accident.put("recoderLat", 0);
            } else {
                accident.put("recoderLat", (lat * 0.0001) / 60);
            }

            // The short is sign-extended into the int, so the mask turns -1 back into 0xFFFF
            // before the compare.
            int altitude = buf.readShort();
            if ((altitude & 0xFFFF) == 0xFFFF) {
                accident.put("recoderAltitude", 0);
            } else {
                accident.put("recoderAltitude", altitude);
            }

            accidents.add(accident);
        }
        super.put("recoderAccident", accidents);
    }
}
