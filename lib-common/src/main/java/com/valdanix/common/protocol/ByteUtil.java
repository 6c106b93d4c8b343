/*
 * Static helpers that convert bytes to and from hex text, bytes to and from text in a named
 * charset, and short and long values to big-endian bytes. Each method works only on its own
 * arguments, and the class keeps no mutable state.
 */
package com.valdanix.common.protocol;

import java.nio.charset.Charset;

/**
 * Byte and text conversions of the protocol packets: hex text, ASCII/GBK/UTF-8 text, big-endian
 * numbers.
 */
public class ByteUtil {

    public static final String CHARSET_NAME_GBK = "GBK";
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final String CHARSET_ASCII = "US-ASCII";
    /**
     * A zero-length array, so sharing it among callers cannot pass changes between them.
     */
    public static final byte[] EMPTY_BYTE = new byte[0];

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Upper-case hex text, two digits a byte; "" for null or empty. */
    public static String bytesToHexString(byte[] bytes) {
        // Null gives ""; an empty array also gives "" because the loop never runs.
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask removes sign extension. For 0xAF, b >> 4 is -6, and & 0x0F leaves 0xA, so
            // the text is "AF".
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    public static String toHexString(byte b) {
        return bytesToHexString(new byte[] { b });
    }

    /** Hex text to bytes; an odd length is padded with a leading 0. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.isEmpty()) {
            return EMPTY_BYTE;
        }
        // "ABC" becomes "0ABC", which gives the bytes 0x0A and 0xBC.
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair parses to a value from 0 to 255, and the cast wraps the upper half, so
            // "BC" (188) is stored as -68. A pair that is not hex throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String getAsciiString(byte[] bytes) {
        return getAsciiString(bytes, CHARSET_ASCII);
    }

    public static String getAsciiString(byte[] bytes, String charset) {
        return new String(bytes, Charset.forName(charset));
    }

    public static byte[] getBytes(String text) {
        return getBytes(text, CHARSET_ASCII);
    }

    public static byte[] getBytes(String text, String charset) {
        return text == null ? EMPTY_BYTE : text.getBytes(Charset.forName(charset));
    }

    /** Two bytes, big-endian. */
    public static byte[] getBytes(short value) {
        // For example, 0x1234 gives {0x12, 0x34}.
        return new byte[] { (byte) (value >> 8), (byte) value };
    }

    /** Eight bytes, big-endian. */
    public static byte[] getBytesBE(long value) {
        byte[] bytes = new byte[8];
        // Fills from the last index and shifts 8 bits each round, so 1 gives seven zero bytes
        // followed by 0x01. Eight rounds consume all 64 bits, for negative values too.
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>= 8;
        }
        return bytes;
    }
}
