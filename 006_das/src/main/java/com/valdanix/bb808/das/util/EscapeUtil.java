/*
 * Escapes byte frames so that 0x7e and 0x7d never appear inside the body, and reverses that
 * escaping. Both methods collect their output in a Netty heap buffer and then copy it into a new
 * array.
 */
package com.valdanix.bb808.das.util;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class EscapeUtil {


    /**
     * 转义还原
     * 7d 02 -> 7e
     * 7d 01 -> 7d
     */
    public static byte[] decodeBuff(byte[] oriBuff) {
        ByteBuf byteBuf = Unpooled.buffer(oriBuff.length);
        int tmpByte = oriBuff[0] & 0xff;
        for (int i = 0; i < oriBuff.length; i++) {
            tmpByte = oriBuff[i] & 0xff;
            // The bounds check stops a trailing 0x7d from reading past the end. Such a byte is
            // copied unchanged, as is any 0x7d followed by something other than 01 or 02.
            if ((oriBuff[i] & 0xff) == 0x7d && i < (oriBuff.length - 1)) {
                if ((oriBuff[i + 1] & 0xff) == 0x02) {
                    tmpByte = 0x7e;
                    // Skipping the second byte of the pair means 7e 30 7d 02 7e decodes to 7e 30
                    // 7e 7e.
                    i += 1;
                } else if ((oriBuff[i + 1] & 0xff) == 0x01) {
                    tmpByte = 0x7d;
                    i += 1;
                }
            }
            byteBuf.writeByte(tmpByte);
        }

        byte[] bytes = new byte[byteBuf.readableBytes()];
        byteBuf.readBytes(bytes);
        return bytes;
    }

    /**
     * 转义（首尾字节原样保留）
     * 7e -> 7d 02
     * 7d -> 7d 01
     */
    public static byte[] encodeBuff(byte[] oriBuff) {
        // Doubling the length covers the worst case, where every inner byte expands to two.
        ByteBuf byteBuf = Unpooled.buffer(oriBuff.length * 2);
        // The first and last bytes pass through unescaped, so 7e 30 7e 7e encodes to 7e 30 7d 02
        // 7e. An empty array fails here with an index error.
        byteBuf.writeByte(oriBuff[0]);
        for (int i = 1; i < oriBuff.length - 1; i++) {
            int tmpByte = oriBuff[i] & 0xff;
            if ((oriBuff[i] & 0xff) == 0x7e) {
                byteBuf.writeByte(0x7d);
                byteBuf.writeByte(0x02);
            } else if ((oriBuff[i] & 0xff) == 0x7d) {
                byteBuf.writeByte(0x7d);
                byteBuf.writeByte(0x01);
            } else {
                byteBuf.writeByte(tmpByte);
            }
        }
        byteBuf.writeByte(oriBuff[oriBuff.length - 1]);

        byte[] bytes = new byte[byteBuf.readableBytes()];
        byteBuf.readBytes(bytes);
        return bytes;
    }
}
