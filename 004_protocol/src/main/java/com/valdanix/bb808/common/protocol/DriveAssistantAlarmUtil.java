/*
 * Translates a numeric ADAS alarm type into a Db32AlarmCodeEnum through a static table filled once
 * when the class loads. Codes 0x01 to 0x08 and 0x10 to 0x11 are mapped, and any other value comes
 * back as USER_DEFINED, so callers never receive null.
 */
package com.valdanix.bb808.common.protocol;

import com.google.common.collect.Maps;

import java.util.Map;

/**
 * 驾驶辅助报警util
 */
public class DriveAssistantAlarmUtil {
    private static Map<Integer,Db32AlarmCodeEnum> map = Maps.newHashMap();
    
    static{
        map.put(0x01, Db32AlarmCodeEnum.FORWARD_COLLISION_WARNING);
        map.put(0x02, Db32AlarmCodeEnum.LANE_DEPARTURE_ALARM);
        map.put(0x03, Db32AlarmCodeEnum.ALARM_FOR_CLOSE_PROXIMITY);
        map.put(0x04, Db32AlarmCodeEnum.PEDESTRIAN_COLLISION_ALARM);
        map.put(0x05, Db32AlarmCodeEnum.FREQUENT_LANE_CHANGE_ALARM);
        map.put(0x06, Db32AlarmCodeEnum.ROAD_SIGN_EXCEEDING_LIMIT_ALARM);
        map.put(0x07, Db32AlarmCodeEnum.OBSTACLE_ALARM);
        map.put(0x08, Db32AlarmCodeEnum.DRIVING_ASSISTANCE_FUNCTION_FAILURE_ALARM);
        map.put(0x10, Db32AlarmCodeEnum.ROAD_SIGN_RECOGNITION_EVENT);
        map.put(0x11, Db32AlarmCodeEnum.ACTIVE_CAPTURE_OF_EVENTS);
    }
    
    public static Db32AlarmCodeEnum get(int key){
        // For example, get(0x09) finds no entry and yields USER_DEFINED, while get(0x10), decimal
        // 16, yields ROAD_SIGN_RECOGNITION_EVENT.
        return map.get(key)!=null?map.get(key):Db32AlarmCodeEnum.USER_DEFINED;
    }

}
