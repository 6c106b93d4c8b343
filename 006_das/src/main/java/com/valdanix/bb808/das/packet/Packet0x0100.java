/*
 * Parses a terminal registration body: province and city IDs, then maker, model and terminal ID in
 * one of two layouts, then a colour byte and a trailing identifier. The layout is chosen from a
 * config flag read once per class and from the "headVersion" value already in the packet's own
 * map, so the header must be stored before unpack runs.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.bb808.das.config.Jt808Config;
import com.valdanix.bb808.das.util.SpringContextHolder;
import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class Packet0x0100 extends Abstract808Packet {


    /**
     * Set only by the static block below, once at class initialisation, so later config changes
     * are not picked up.
     */
    private static boolean enable2019;

    static {
        Jt808Config config = SpringContextHolder.getBean(Jt808Config.class);
        enable2019 = config.getEnable2019();
    }

    public Packet0x0100() {
        super("0100");
    }

    @Override
    public void unpack(byte[] bytes) {
        // Null means the header stored no version; the older layout is then used whether or not
        // the flag is on.
        Number version = (Number)super.get("headVersion");
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);

        super.put("provinceId", buf.readUnsignedShort());
        super.put("cityId", buf.readUnsignedShort());
        if (enable2019) {
            if (version == null) {
                parse2013(buf);
            } else if (version.intValue() == PacketHeader.VERSION_2019) {
                parse2019(buf);
            }
        } else {
            parse2013(buf);
        }
        // 车辆颜色
        short carCodeColor = buf.readUnsignedByte();
        super.put("carCodeColor", carCodeColor);
        byte[] tmpBytes = new byte[buf.readableBytes()];
        buf.readBytes(tmpBytes, 0, tmpBytes.length);
        // 车辆标识，根据carCodeColor判断携带了vin码还是车牌号
        if (carCodeColor == 0) {
            super.put("vinCode", ByteUtil.getAsciiString(tmpBytes));
        } else {
            super.put("carCode", ByteUtil.getAsciiString(tmpBytes));
        }
    }

    private void parse2013(ByteBuf buf) {
        byte[] tmpBytes = new byte[5];
        buf.readBytes(tmpBytes, 0, tmpBytes.length);
        super.put("makerId", ByteUtil.getAsciiString(tmpBytes));
        // 终端型号，普标8个字节，国标20个字节，ASCII码
        // 根据剩余长度判断终端型号是8字节还是20字节
        if (buf.readableBytes() < 29) {
            tmpBytes = new byte[8];
            buf.readBytes(tmpBytes, 0, tmpBytes.length);
            super.put("devType", ByteUtil.getAsciiString(tmpBytes));
        } else {
            tmpBytes = new byte[20];
            buf.readBytes(tmpBytes, 0, tmpBytes.length);
            super.put("devType", ByteUtil.getAsciiString(tmpBytes).trim());
        }
        // 终端ID，按7个字节解析
        tmpBytes = new byte[7];
        buf.readBytes(tmpBytes, 0, tmpBytes.length);
        super.put("devCode", ByteUtil.getAsciiString(tmpBytes).trim());
    }

    /**
     * Fixed widths: an 11-byte maker, a 30-byte model and a 30-byte terminal ID, each trimmed of
     * padding.
     */
    private void parse2019(ByteBuf buf) {
        byte[] tmpBytes = new byte[11];
        buf.readBytes(tmpBytes, 0, tmpBytes.length);
        super.put("makerId", ByteUtil.getAsciiString(tmpBytes).trim());
        tmpBytes = new byte[30];
        buf.readBytes(tmpBytes, 0, tmpBytes.length);
        super.put("devType", ByteUtil.getAsciiString(tmpBytes).trim());
        tmpBytes = new byte[30];
        buf.readBytes(tmpBytes, 0, tmpBytes.length);
        super.put("devCode", ByteUtil.getAsciiString(tmpBytes).trim());
    }

}
