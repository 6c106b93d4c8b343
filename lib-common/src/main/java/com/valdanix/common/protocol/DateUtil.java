/*
 * Formats and parses dates with a pattern, and builds a six-byte BCD time from the formatted text.
 */
package com.valdanix.common.protocol;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe; it
        // uses the default time zone.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String format(long time, String pattern) {
        return format(new Date(time), pattern);
    }

    public static Date parse(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text);
    }

    /** The time as six BCD bytes, yyMMddHHmmss. */
    public static byte[] millisecond2BCDBytesSix(long time) {
        // The twelve decimal digits are read as hex, which gives six bytes whose nibbles are the
        // digits; for example, seconds "59" becomes 0x59.
        return ByteUtil.hexStringToBytes(format(time, "yyMMddHHmmss"));
    }
}
