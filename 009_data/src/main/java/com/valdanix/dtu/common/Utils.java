package com.valdanix.dtu.common;

/**
 * The id a forwarded link goes by (a terminal's code and the interface it carries) and the cache key
 * of its data time.
 */
public class Utils {

    private static final String SEPARATOR = "_";

    /** For example 013912345678 and F2 give 013912345678_F2. */
    public static String getNettyClientId(String deviceCode, String interfaceIdHex) {
        return deviceCode + SEPARATOR + interfaceIdHex;
    }

    /** The deviceCode and the interfaceId (hex) of an id from getNettyClientId. */
    public static String[] getNettySourceDevice(String clientId) {
        int i = clientId.lastIndexOf(SEPARATOR);
        return new String[] { clientId.substring(0, i), clientId.substring(i + 1) };
    }

    public static String getTimeCcskey(String sourceId) {
        return "dtu:time:" + sourceId;
    }
}
