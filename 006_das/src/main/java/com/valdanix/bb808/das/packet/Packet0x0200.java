/*
 * Decodes a location report into a single map, wrapped in a one-element list under dataContent.
 * parseLocation reads the basic block and then the additional items. It also reads Jt808Config
 * through SpringContextHolder, so it needs the Spring context to be running.
 */
package com.valdanix.bb808.das.packet;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.bb808.das.config.Jt808Config;
import com.valdanix.bb808.das.util.SpringContextHolder;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.DateUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

/**
 * 0200 位置信息汇报：位置基本信息（28字节）+ 位置附加信息项列表
 */
public class Packet0x0200 extends Abstract808Packet {

    /**
     * Latitude and longitude are sent in millionths of a degree. For example, 31230416 becomes
     * 31.230416.
     */
    private static final double ONE_MILLION = 1000000d;

    public Packet0x0200() {
        super("0200");
    }

    @Override
    public void unpack(byte[] bytes) {
        List<Map<String, Object>> dataContent = Lists.newArrayList();
        dataContent.add(parseLocation(Unpooled.wrappedBuffer(bytes)));
        super.put("dataContent", dataContent);
    }

    /**
     * One location: the 28-byte basic block, then additional items (ID byte, length byte, value)
     * up to the end of buf. A block too short for its fields throws.
     */
    public static Map<String, Object> parseLocation(ByteBuf buf) {
        Map<String, Object> map = Maps.newHashMap();
        //报警标志 DWORD
        map.put("alarmFlag", buf.readUnsignedInt());
        //状态 DWORD：bit0 ACC，bit1 定位，bit12 车门加锁
        long state = buf.readUnsignedInt();
        // The state is kept for the bit 24 check at the end.
        map.put("stateFlag", state);
        map.put("ignition", (state & 0x01) != 0);
        map.put("gpsValid", (state & 0x02) != 0);
        map.put("doorLock", (state & 0x1000) != 0);
        //纬度、经度 DWORD，百万分之一度
        map.put("gps_latitude", buf.readUnsignedInt() / ONE_MILLION);
        map.put("gps_longitude", buf.readUnsignedInt() / ONE_MILLION);
        //高程 米；速度 1/10km/h；方向 0-359
        map.put("gps_altitude", buf.readUnsignedShort());
        // For example, 605 becomes 60.5 km/h.
        map.put("gps_speed", buf.readUnsignedShort() / 10d);
        map.put("gps_direction", buf.readUnsignedShort());
        //时间 BCD[6] YY-MM-DD-hh-mm-ss
        byte[] tmpBytes = new byte[6];
        buf.readBytes(tmpBytes);
        try {
            // BCD nibbles read as hex text give the decimal digits directly, and the pattern then
            // parses them.
            map.put("gps_datetime", DateUtil.parse(ByteUtil.bytesToHexString(tmpBytes), "yyMMddHHmmss").getTime());
        } catch (ParseException e) {
            // A nibble that is not BCD fails to parse and surfaces as an unchecked exception.
            throw new IllegalArgumentException(e);
        }

        while (buf.isReadable()) {
            short itemId = buf.readUnsignedByte();
            // The slice is exactly as long as the item says, so fields left unread inside an item
            // never shift the next item. Unknown item IDs are skipped.
            ByteBuf item = buf.readSlice(buf.readUnsignedByte());
            if (itemId == 0x01) {
                //里程 DWORD，1/10km
                map.put("mileage", item.readUnsignedInt() / 10d);
            } else if (itemId == 0x25) {
                //扩展车辆信号状态位，bit0~bit3 为 switch0~switch3
                long signal = item.readUnsignedInt();
                for (int i = 0; i < 4; i++) {
                    // Bit i of the signal word sets switch i.
                    map.put("switch" + i, (signal & (1 << i)) != 0);
                }
            }
        }
        //状态字 bit24 当作0号开关
        if (SpringContextHolder.getBean(Jt808Config.class).getEnableStatusBit24AsSwitch0()) {
            map.put("switch0", (state & (1 << 24)) != 0);
        }
        return map;
    }
}
