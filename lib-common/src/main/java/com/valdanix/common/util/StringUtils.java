/*
 * Null, empty or whitespace-only text counts as blank.
 */
package com.valdanix.common.util;

public class StringUtils {

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
