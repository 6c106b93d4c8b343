/*
 * Collects the sub-packets of split messages under the key deviceCode_packetId. Each part is
 * cached as it arrives. Once isAllReceived is true, getWholeMessageBody joins the parts and
 * clearSubPacketCache drops them. A TreeMap keeps the parts in index order, and each TreeMap is
 * locked on itself.
 */
package com.valdanix.bb808.common.protocol;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/** The sub-packets of split messages, per device and message ID, until all of them are in. */
public class FragSubPacketCache {

    private static final Map<String, Map<Integer, byte[]>> CACHE = new ConcurrentHashMap<>();

    /**
     * For example, device "13800138000" and packet "0801" give the key "13800138000_0801".
     */
    private static String key(String deviceCode, String packetId) {
        return deviceCode + "_" + packetId;
    }

    public static void cacheSubPacket(String deviceCode, String packetId, Integer total, Integer index,
            byte[] body, Integer runningNo) {
        // computeIfAbsent on the ConcurrentHashMap is atomic, so concurrent first parts share one
        // map.
        Map<Integer, byte[]> parts = CACHE.computeIfAbsent(key(deviceCode, packetId), k -> new TreeMap<>());
        synchronized (parts) {
            // A repeated index replaces the earlier body, so duplicates are not counted twice.
            parts.put(index, body);
        }
    }

    public static boolean isAllReceived(String deviceCode, String packetId, Integer total) {
        Map<Integer, byte[]> parts = CACHE.get(key(deviceCode, packetId));
        // This counts the distinct indexes against total; a key with no entry gives false.
        return parts != null && parts.size() >= total;
    }

    /** The bodies of the sub-packets in index order, as one. */
    public static byte[] getWholeMessageBody(String deviceCode, String packetId, Integer total) {
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        // Call this only after isAllReceived has been true. With no entry for the key, parts is
        // null and synchronizing on it throws.
        Map<Integer, byte[]> parts = CACHE.get(key(deviceCode, packetId));
        synchronized (parts) {
            for (byte[] body : parts.values()) {
                whole.write(body, 0, body.length);
            }
        }
        return whole.toByteArray();
    }

    public static void clearSubPacketCache(String deviceCode, String packetId) {
        // A later part for the same key starts a new map.
        CACHE.remove(key(deviceCode, packetId));
    }
}
