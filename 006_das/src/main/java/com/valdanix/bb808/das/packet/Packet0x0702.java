/*
 * Decodes the 0702 driver identity report in stages. The state and BCD time are always read. The
 * IC read result is read only when the state is 1, and the driver fields only when that result is
 * 0, so the decode stops after whichever part the state or result marks as last.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.DateUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.text.ParseException;
import java.util.Date;

/**
 * 0702 驾驶员身份信息采集上报：状态 BYTE（1 插卡上班，2 拔卡下班），时间 BCD[6]；
 * 插卡时再有 IC卡读取结果 BYTE，读卡成功（0）时再有驾驶员姓名、从业资格证编码、发证机构名称、证件有效期
 */
public class Packet0x0702 extends Abstract808Packet {

    public Packet0x0702() {
        super("0702");
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        int icState = buf.readUnsignedByte();
        super.put("icState", icState);
        super.put("icOperateDate", readBcdDate(buf, 6, "yyMMddHHmmss"));
        if (icState != 1) {
            return;
        }
        int icReadResult = buf.readUnsignedByte();
        super.put("icReadResult", icReadResult);
        if (icReadResult != 0) {
            return;
        }
        // The name and the issuer each have a one-byte length prefix. The qualification code is a
        // fixed 20 bytes, with its padding trimmed.
        super.put("icDriverName", readGbk(buf, buf.readUnsignedByte()));
        super.put("icCode", readGbk(buf, 20).trim());
        super.put("icCaName", readGbk(buf, buf.readUnsignedByte()));
        super.put("icExpiryDate", readBcdDate(buf, 4, "yyyyMMdd"));
    }

    private static String readGbk(ByteBuf buf, int length) {
        byte[] tmpBytes = new byte[length];
        buf.readBytes(tmpBytes);
        return ByteUtil.getAsciiString(tmpBytes, ByteUtil.CHARSET_NAME_GBK);
    }

    /**
     * Reads length bytes as hex digits and parses them with the pattern: 6 bytes give 12 digits
     * for yyMMddHHmmss, and 4 bytes give 8 digits for yyyyMMdd. A ParseException is rethrown as an
     * unchecked IllegalArgumentException.
     */
    private static Date readBcdDate(ByteBuf buf, int length, String pattern) {
        byte[] tmpBytes = new byte[length];
        buf.readBytes(tmpBytes);
        try {
            return DateUtil.parse(ByteUtil.bytesToHexString(tmpBytes), pattern);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
