/*
 * Maps lane change assistance alarm types 1 to 3 onto Db32AlarmCodeEnum from a table built at
 * class load.
 */
package com.valdanix.bb808.common.protocol;

import com.google.common.collect.Maps;

import java.util.Map;

public class LaneChangeAssistanceAlarmUtil {
    private static Map<Integer,Db32AlarmCodeEnum> map = Maps.newHashMap();

    static{
        map.put(1, Db32AlarmCodeEnum.REAR_APPROACH);
        map.put(2, Db32AlarmCodeEnum.LEFT_REAR_APPROACH);
        map.put(3, Db32AlarmCodeEnum.RIGHT_REAR_APPROACH);
    }

    public static Db32AlarmCodeEnum get(int key){
        // Unlike the other alarm lookups, this one has no fallback, so a key such as 4 returns
        // null.
        return map.get(key);
    }
}
