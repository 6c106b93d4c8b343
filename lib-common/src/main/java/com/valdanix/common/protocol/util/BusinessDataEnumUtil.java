/*
 * Joins the enum constant names, in array order, into one comma-separated string; an empty array
 * gives "".
 */
package com.valdanix.common.protocol.util;

import com.valdanix.common.protocol.BusinessDataEnum;

import java.util.Arrays;
import java.util.stream.Collectors;

public class BusinessDataEnumUtil {

    /** The names of the types, comma-separated. */
    public static String joinType(BusinessDataEnum[] types) {
        return Arrays.stream(types).map(Enum::name).collect(Collectors.joining(","));
    }
}
