/*
 * Resolves the numeric intense driving alarm types 0x01 to 0x07 to Db32AlarmCodeEnum through a
 * static table filled once at class load.
 */
package com.valdanix.bb808.common.protocol;

import com.google.common.collect.Maps;

import java.util.Map;

public class IntenseDriveAlarmUtil {
    private static Map<Integer,Db32AlarmCodeEnum> map = Maps.newHashMap();

    static{
        map.put(0x01, Db32AlarmCodeEnum.RAPID_ACCELERATION);
        map.put(0x02, Db32AlarmCodeEnum.EMERGENCY_DECELERATION);
        map.put(0x03, Db32AlarmCodeEnum.SHARP_TURN);
        map.put(0x04, Db32AlarmCodeEnum.IDLE_SPEED);
        map.put(0x05, Db32AlarmCodeEnum.ABNORMAL_FLAMEOUT);
        map.put(0x06, Db32AlarmCodeEnum.NEUTRAL_SLIDING);
        map.put(0x07, Db32AlarmCodeEnum.ENGINE_OVERSPEED);
    }

    public static Db32AlarmCodeEnum get(int key){
        // Values outside 1 to 7, such as 0 or 8, fall back to USER_DEFINED, so the result is never
        // null.
        return map.get(key)!=null?map.get(key):Db32AlarmCodeEnum.USER_DEFINED;
    }
}
