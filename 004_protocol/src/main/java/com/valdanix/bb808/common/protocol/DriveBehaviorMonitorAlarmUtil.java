/*
 * Maps numeric driver monitoring alarm types to Db32AlarmCodeEnum using a table built in the
 * static initializer. The gap 0x08 to 0x0F and any other unlisted value resolve to USER_DEFINED
 * rather than null.
 */
package com.valdanix.bb808.common.protocol;

import com.google.common.collect.Maps;

import java.util.Map;

public class DriveBehaviorMonitorAlarmUtil {
    private static Map<Integer,Db32AlarmCodeEnum> map = Maps.newHashMap();
    
    static{
        map.put(0x01, Db32AlarmCodeEnum.FATIGUE_DRIVING);
        map.put(0x02, Db32AlarmCodeEnum.ON_THE_PHONE);
        map.put(0x03, Db32AlarmCodeEnum.SMOKING);
        map.put(0x04, Db32AlarmCodeEnum.DISTRACTED_DRIVING);
        map.put(0x05, Db32AlarmCodeEnum.DRIVER_ABNORMALITY);
        map.put(0x06, Db32AlarmCodeEnum.ALARM_BOTH_HANDS_DETACHED_STEERING_WHEEL);
        map.put(0x07, Db32AlarmCodeEnum.DRIVER_BEHAVIOR_MONITORING_FUNCTION_FAILURE_ALARM);
        map.put(0x10, Db32AlarmCodeEnum.AUTO_CAPTURE);
        map.put(0x11, Db32AlarmCodeEnum.DRIVER_CHANGE);
    }
    
    public static Db32AlarmCodeEnum get(int key){
        // The map is read twice. For example, get(0x11) yields DRIVER_CHANGE and get(0) yields
        // USER_DEFINED.
        return map.get(key)!=null?map.get(key):Db32AlarmCodeEnum.USER_DEFINED;
    }

}
