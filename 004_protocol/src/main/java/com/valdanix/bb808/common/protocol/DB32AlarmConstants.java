/*
 * Collects the string keys used to store DB32 alarm data in maps. It covers a top-level map key, a
 * key for each alarm category, and field keys for alarm details, vehicle status, alarm
 * identification, tire pressure and thresholds. STATE_START and STATE_END are marked as values
 * rather than keys.
 */
package com.valdanix.bb808.common.protocol;

/**
 * @Description: DB32报警常量
 */
public interface DB32AlarmConstants {
    /**
     * Top-level map key; the six constants after it name the alarm categories.
     */
    String DB32_ALARM_MAP ="db32AlarmMap";

    String ACTION_ALARM ="actionAlarm";//行为
    String DRIVE_ASS_ALARM ="driveAssistantAlarm";//辅助驾驶
    String TPMS_ALARM ="tpmsAlarm";//胎压
    String LANE_CHANGE_ASSISTANCE_ALARM ="laneChangeAssistanceAlarm";//盲区补偿
    String INTENSE_DRIVE_ALARM ="intenseDriveAlarm";//激烈驾驶
    String TERMINAL_STATUS ="terminalStatus";//终端自身异常

    /**
     * Same key string as DB32MsgParam.ALARM_IDENTIFICATION_HEX64, so both constants address one
     * map entry.
     */
    String ALARM_IDENTIFICATION_HEX64 ="alarmIdentificationHex";
    /** 在map中存储的列表名称 */
    String ALARM_IDENTIFICATION_LIST ="alarmIdentificationList";
    /** 不可用 */
    String NOT_AVAILABLE ="notAvailable";

    /** 状态,开始,value  */
    String STATE_START ="start";
    /** 状态,结束,value  */
    String STATE_END ="end";

    /**
     * ALARM_ID, FLAG_STATUS and ALARM_CODE_TYPE use key strings that differ from their constant
     * names ("alarmId", "state", "code"), so search by the string when tracing map contents.
     */
    String VALUE ="value";          //值
    String ALARM_ID ="alarmId";     //alarmIdentification
    String FLAG_STATUS ="state";    //标志状态
    String ALARM_CODE_TYPE ="code"; //报警编号类型
    String ALARM_NAME ="name";      //报警名称
    String ALARM_LEVEL ="alarmLevel";      //报警级别
    String FRONT_VEHICLE_SPEED ="frontVehicleSpeed";          //前车车速
    String DISTANCE_BETWEEN_VEHICLES="distanceBetweenVehicles";          //车距
    String DEVIATION_TYPE="deviationType";          //偏离类型
    String ROAD_SIGN_RECOGNITION_TYPE="roadSignRecognitionType";          //道路标志识别类型
    String ROAD_SIGN_RECOGNITION_DATA="roadSignRecognitionData";          //道路标志识别数据
    String VEHICLE_SPEED="vehicleSpeed";          //车速
    String ELEVATION="elevation";          //高程
    String LATITUDE="latitude";          //纬度
    String LONGITUDE="longitude";          //经度
    /**
     * TIME and ALARM_TIME share the key "alarmTime", so either constant reads or writes the same
     * map entry.
     */
    String TIME="alarmTime";          //时间

    String ACC_STATUS="accStatus";          //acc状态
    String LEFT_TURN_STATUS_SIGN="leftTurnStatusSign";          //左转状态
    String RIGHT_TURN_STATUS_SIGN="rightTurnStatusSign";          //右转状态
    String WIPER_STATUS_FLAG="wiperStatusFlag";          //雨刷状态
    String BRAKING_STATUS_INDICATOR="brakingStatusIndicator";          //刹车状态
    String CARD_INSERTION_STATUS_FLAG="cardInsertionStatusFlag";          //插卡状态
    String GPS_VALID="gpsValid";          //gps是否可用

    /**
     * The key string here is "terminalId", not a name with an alarm prefix.
     */
    String ALARM_TERMINAL_ID="terminalId";               // 设备ID
    String ALARM_TIME="alarmTime";                       // 报警时间
    String ORDER_ID="orderId";                           // 报警序号
    String NUMBER_OF_ATTACHMENTS ="numberOfAttachments"; // 附件数量
    String ALARM_EVENT_COUNT="alarmEventCount";          // 报警事件个数
    String ALARM_EVENT_INFO_LIST="alarmEventInfoList";   // 报警事件信息列表

    String TIRE_PRESSURE_ALARM_POSITION="tirePressureAlarmPosition";          //胎压报警位置
    String TIRE_PRESSURE ="tirePressure";                //胎压
    String TIRE_TEMPERATURE="tireTemperature";           //胎温
    String BATTERY_LEVEL="batteryLevel";                 // 电池电量

    /**
     * The two numbered thresholds are stored as separate entries, not as a list.
     */
    String ALARM_TIME_THRESHOLD="alarmTimeThreshold";    // 报警时间阈值
    String ALARM_THRESHOLD1="alarmThreshold1";           // 报警阈值 1
    String ALARM_THRESHOLD2="alarmThreshold2";           // 报警阈值 2
}
