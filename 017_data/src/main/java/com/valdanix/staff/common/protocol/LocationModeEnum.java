package com.valdanix.staff.common.protocol;

/**
 * How a staff locator found its position; published as the ordinal, GPS being 1.
 */
public enum LocationModeEnum {
    UNKNOWN,
    GPS
}
