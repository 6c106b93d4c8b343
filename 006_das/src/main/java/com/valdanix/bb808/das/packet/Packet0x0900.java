/*
 * Parses pass-through uplink data. A type byte decides whether a 6-byte BCD time follows; the rest
 * of the body is then taken as content, and the type decides how that content becomes fields.
 * RFID, weight and oil content stays as hex with its time. Scan data becomes a one-entry ID list.
 * Comma text and a fixed binary record become CAN readings, and any other type keeps only the hex.
 * The scan and CAN parsers also set "businessDataType" through BusinessDataEnumUtil.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.bb808.das.enums.Packet0x0900MsgType;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.DateUtil;
import com.valdanix.common.protocol.util.BusinessDataEnumUtil;
import com.valdanix.vehicle.common.RfidAcsSourceEnum;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Arrays;
import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * description: 数据上行
 */
public class Packet0x0900 extends Abstract808Packet {
    private static final Logger logger = LoggerFactory.getLogger(Packet0x0900.class);

    public Packet0x0900() {
        super("0900");
    }

    @Override
    public void unpack(byte[] bytes) {

        ByteBuf buf = Unpooled.wrappedBuffer(bytes);

        // 透传消息类型
        int interfaceId = buf.readUnsignedByte();
        super.put("interfaceId", interfaceId);
        String bcdDate = null;
        // 解析BCD时间
        if (hasBcdDate(interfaceId)) {
            byte[] tmp = new byte[6];
            buf.readBytes(tmp);
            bcdDate = ByteUtil.bytesToHexString(tmp);
        }
        // 透传数据
        byte[] contentBytes = new byte[buf.readableBytes()];
        buf.readBytes(contentBytes);
        switch (interfaceId) {
            case Packet0x0900MsgType.RFID:
            case Packet0x0900MsgType.WEIGHT:
            case Packet0x0900MsgType.OIL:
                super.put("bcd_date", bcdDate);
                super.put("date_time", getTime(bcdDate));
                super.put("transparentTransmissionContent", ByteUtil.bytesToHexString(contentBytes));
                break;
            case Packet0x0900MsgType.SAO_MA:
                parse0xF4(bcdDate, contentBytes);
                break;
            case 0xF5:
                parse0xF5(contentBytes);
                break;
            case 0xFE:
                parse0xFE(contentBytes);
                break;
            default:
                super.put("transparentTransmissionContent", ByteUtil.bytesToHexString(contentBytes));
                break;
        }
    }


    /**
     * 是否有BCD编码时间
     */
    private boolean hasBcdDate(int interfaceId) {
        // Builds the list on every call; only these four constants carry the time prefix.
        return Arrays.asList(Packet0x0900MsgType.RFID, Packet0x0900MsgType.WEIGHT, Packet0x0900MsgType.OIL, Packet0x0900MsgType.SAO_MA).contains(interfaceId);
    }

    /**
     * Any exception during parsing is logged by message and gives null. A malformed time therefore
     * leaves the time fields null rather than stopping unpack.
     */
    private Long getTime(String bcdDate) {
        Long time = null;
        try {
            time = DateUtil.parse(bcdDate, "yyMMddHHmmss").getTime();
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return time;
    }

    // 扫码RFID数据上传 F4
    private void parse0xF4(String bcdDate, byte[] contentBytes) {
        Long dataTime = getTime(bcdDate);
        String asciiStr = ByteUtil.getAsciiString(contentBytes, "gbk");
        super.put("acsSource", RfidAcsSourceEnum.SAOMA);
        super.put("subProtocolTime", dataTime);
        super.put("epsIdList", Collections.singletonList(asciiStr));
        super.put("businessDataType", BusinessDataEnumUtil.joinType(new BusinessDataEnum[]{BusinessDataEnum.VEHICLE_RFID}));
    }

    // CAN数据上传 F5
    private void parse0xF5(byte[] contentBytes) {
    	//存入数据库的时间
        Long dataTime = System.currentTimeMillis();
        String asciiStr = ByteUtil.getAsciiString(contentBytes, ByteUtil.CHARSET_UTF8);
        String[] data = asciiStr.split(",");
        // 数据格式化
        super.put("time", dataTime);
        super.put("electricityLevel", Double.valueOf(data[0]));
        super.put("waterLevel", Double.valueOf(data[1]));
        super.put("garbageVolume", Double.valueOf(data[2]));
        super.put("businessDataType", BusinessDataEnumUtil.joinType(new BusinessDataEnum[]{BusinessDataEnum.VEHICLE_CAN_DATA}));
    }

    // CAN数据上传 FE
    private void parse0xFE(byte[] contentBytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(contentBytes);
        byte[] tmp = new byte[6];

        buf.readBytes(tmp);
        String bcdDate = ByteUtil.bytesToHexString(tmp);
        Long dataTime = getTime(bcdDate);
        super.put("time", dataTime);
        // A raw value of 15000 gives speed 0, and 15100 gives 100 * 0.006362 = 0.6362.
        super.put("vehicleSpeed", (buf.readUnsignedShortLE() - 15000) * 0.006362);
        super.put("mileage", buf.readUnsignedInt());
        super.put("electricityLevel", (buf.readUnsignedByte() - 100d));
        super.put("oilPumpSpeed", (buf.readUnsignedShortLE() - 15000d));
        super.put("pumpSpeed", (buf.readUnsignedShortLE() - 15000d));
        super.put("waterLevel", buf.readUnsignedByte() * 1d);
        // Raw 12400 gives (12400 - 10000) * 0.01 = 24.0. On the next line, a raw motor value of
        // 32100 gives 50.0.
        super.put("batteryVoltage", (buf.readUnsignedShortLE() - 10000) * 0.01);
        super.put("motorSpeed", (buf.readUnsignedShortLE() - 32000) * 0.5);

        super.put("businessDataType", BusinessDataEnumUtil.joinType(new BusinessDataEnum[]{BusinessDataEnum.VEHICLE_CAN_DATA}));
    }
}
