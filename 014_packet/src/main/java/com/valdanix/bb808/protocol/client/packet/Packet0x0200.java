/*
 * Encodes a location report body (0x0200) from values stored under string keys. It writes fixed
 * fields first: the alarm word, status bits, latitude, longitude, altitude, speed, direction and a
 * six-byte time. Two additional items follow, mileage 0x01 and then switch states 0x25, each as an
 * ID byte, a length byte and a four-byte value. The bytes are both returned and stored as the
 * message body.
 */
package com.valdanix.bb808.protocol.client.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.DateUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 位置信息汇报，消息ID:0x0200
 *
 */
public class Packet0x0200 extends AbstractPacket {

    private static final double ONE_MILLION = 1000000d;

    public Packet0x0200() {
        super("0200");
    }

    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        // Only alarmFlag has a default of 0. The other keys used by pack are cast and unboxed
        // directly, so they must be set first.
        Number value = super.get("alarmFlag") == null ? 0 : (Number) super.get("alarmFlag");
        buf.writeInt(value.intValue());
        long status = 0;
        // Bit 0 is ignition and bit 1 is GPS validity. For example, both true gives status 3.
        if ((Boolean) super.get("ignition"))
            status |= 0x001;
        if ((Boolean) super.get("gpsValid"))
            status |= 0x002;

        byte[] numBytes = ByteUtil.getBytesBE(status);
        // Only the last four of the bytes from getBytesBE are written.
        buf.writeBytes(numBytes, 4, 4);

        value = (Number) super.get("gps_latitude");
        // The scaled value is rounded to an integer, so 31.234567 becomes 31234567.
        numBytes = ByteUtil.getBytesBE(Math.round(value.doubleValue() * ONE_MILLION));
        buf.writeBytes(numBytes, 4, 4);

        value = (Number) super.get("gps_longitude");
        numBytes = ByteUtil.getBytesBE(Math.round(value.doubleValue() * ONE_MILLION));
        buf.writeBytes(numBytes, 4, 4);

        value = (Number) super.get("gps_altitude");
        buf.writeShort(value.intValue());

        value = (Number) super.get("gps_speed");
        // Speed is stored in tenths, so 60.55 becomes round(605.5) = 606. writeShort keeps the low
        // 16 bits.
        value = (int) Math.round(value.doubleValue() * 10);
        buf.writeShort(value.intValue());

        value = (Number) super.get("gps_direction");
        buf.writeShort(value.intValue());

        value = (Number) super.get("gps_datetime");
        Date date = new Date(value.longValue());
        String dateTime = DateUtil.format(date, "yyMMddHHmmss");
        // The 12-digit yyMMddHHmmss string goes through hexStringToBytes, so each digit pair
        // becomes one byte and six bytes are written.
        buf.writeBytes(ByteUtil.hexStringToBytes(dateTime));

        buf.writeBytes(packAdditionalItems());
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        super.setMessageBody(bytes);
        return bytes;
    }

    private ByteBuf packAdditionalItems() {
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(pack0x01());
        buf.writeBytes(pack0x25());
        return buf;
    }

    /**
     * 里程      0x01
     */
    private ByteBuf pack0x01() {
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(0x01);    //位置附加信息ID
        buf.writeByte(0x04);    //位置附加信息长度
        //里程, 单位:1/10km
        int vehicleMileage = 0;
        Object mileageValue = super.get("mileage");
        if (mileageValue != null) {
            // The value is parsed from its string form, scaled by 10 and truncated by the int
            // cast, so 123.45 gives 1234. A non-numeric string throws NumberFormatException.
            vehicleMileage = (int) (new BigDecimal(String.valueOf(mileageValue)).doubleValue() * 10);
        }
        buf.writeInt(vehicleMileage);
        return buf;
    }

    /**
     * 扩展车辆信号状态位      0x25，由 switch0~switch3 组成
     */
    private ByteBuf pack0x25() {
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(0x25);    //扩展车辆信号状态位ID
        buf.writeByte(0x04);    //位置附加信息长度

        // switch0 through switch3 set bits 0 to 3, and a missing key counts as off. For example,
        // switch0 and switch2 on gives 5, written as four bytes to match length 0x04.
        int state = 0;
        Object switchValue = super.get("switch0");
        if (switchValue != null
                && (Boolean) switchValue) {
            state |= 0b00000001;
        }

        switchValue = super.get("switch1");
        if (switchValue != null
                && (Boolean) switchValue) {
            state |= 0b00000010;
        }

        switchValue = super.get("switch2");
        if (switchValue != null
                && (Boolean) switchValue) {
            state |= 0b00000100;
        }

        switchValue = super.get("switch3");
        if (switchValue != null
                && (Boolean) switchValue) {
            state |= 0b00001000;
        }
        buf.writeInt(state);
        return buf;
    }
}
