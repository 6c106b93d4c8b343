package com.valdanix.device.util.bean;

import org.apache.commons.lang.StringUtils;

/**
 * Checks of query parameters; a failed check throws IllegalArgumentException with its message.
 */
public class Utils {

    public static void checkDeviceId(String deviceId) {
        if (StringUtils.isBlank(deviceId)) {
            throw new IllegalArgumentException("deviceId is empty");
        }
    }

    /** The time, or now when it lies in the future. */
    public static Long adjustTimeLessThanNow(Long time) {
        if (time == null) {
            throw new IllegalArgumentException("time is empty");
        }
        return Math.min(time, System.currentTimeMillis());
    }

    public static void checkDateSpanParams(Long begin, Long end) {
        if (begin == null || end == null || begin >= end) {
            throw new IllegalArgumentException("begin time must be before end time");
        }
    }

    public static void checkPageParam(Integer start, Integer limit) {
        if (start < 0 || limit <= 0) {
            throw new IllegalArgumentException("start must be 0 or more and limit more than 0");
        }
    }
}
