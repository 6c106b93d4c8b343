/*
 * Declares only String constants, each holding a camelCase field name for alarm data: the alarm
 * content, GPS validity and point time, a numbered series of auxiliary alarm flags from 1 to 32,
 * and three COM-port alarms. No methods or state exist here, so any class that uses these names
 * just reads the values. Where a constant's identifier is spelled differently from its string,
 * such as TIRED_DRIVING_ALRAM holding "tiredDrivingAlarm", only the string value is seen by code
 * that compares or stores text.
 */
package com.valdanix.device.alarm.protocol;

/**
 * Every field in an interface is implicitly public, static and final, so the explicit modifiers
 * below add nothing. A class that implements this interface can also use the constants without a
 * qualifier.
 */
public interface AlarmParams {

	/**
	 * Stands outside the numbered auxiliary flag list, next to the two GPS keys that follow.
	 */
	public static final String ALARM_CONTENT = "alarmContent";
	// GPS是否有效
	public static final String GPS_VAILD = "gpsVaild";
	// GPS当前状态点时间
	public static final String GPS_TIME = "gpsTime";

	
	/**
	 * 辅助报警标志
	 */
	// 1.急救报警
	public static final String EMERGENCY_ALARM = "emergencyAlarm";
	// 2.超速报警
	public static final String OVER_SPEED_ALARM = "overSpeedAlarm";
	// 3.疲劳驾驶报警
	public static final String TIRED_DRIVING_ALRAM = "tiredDrivingAlarm";
	// 4.危险预警报警
	public static final String DANGER_WARNING_ALARM = "dangerWarningAlarm";
	// 5.GNSS模块发生故障报警
	public static final String GNSS_MODULE_FAILURE_ALRAM = "gnssModuleFailureAlarm";
	// 6.GNSS天线未接或短路报警
	public static final String GNSS_ANTENNA_SHORT_CIRCUIT_ALARM = "gnssAntennaShortCircuitAlarm";
	// 7.GNSS天线剪切报警
	public static final String GNSS_ANTENNA_CUT_ALARM = "gnssAntennaCutAlarm";
	// 8.电源欠压报警
	public static final String POWER_UNDER_VOLTAGE_ALARM = "powerUnderVoltageAlarm";
	// 9.电源掉电报警
	public static final String NO_POWER_ALARM = "noPowerAlarm";
	// 10.LCD或显示屏故障报警
	public static final String LCD_FAILURE_ALRAM = "lcdFailureAlarm";
	// 11.TTS模块故障报警
	public static final String TTS_MODULE_ALARM = "ttsModuleAlarm";
	// 12.摄像故障
	public static final String CAMERA_FAILURE_ALARM = "cameraFailureAlarm";
	// 13.IC模块故障
	public static final String IC_MODULE_ALARM = "icModuleAlarm";
	// 14.超速预警
	public static final String OVER_SPEED_WARNIGN_ALARM = "overSpeedWarningAlarm";
	// 15.疲劳驾驶预警
	public static final String TIRED_DRIVING_WARNIGN_ALRAM = "tiredDrivingWarningAlarm";
	// 16.单次超过最高限时报警
	public static final String OVER_TIME_DRIVING_ALARM = "overTimeDrivingAlarm";

	// 17.超过最大限时报警
	public static final String OVER_TIME_PARKING_ALARM = "overTimeParkingAlarm";

	// 18.进出区域报警
	public static final String IN_OUT_AREA_ALARM = "inoutAreaAlarm";
	// 19.进出路线报警
	public static final String IN_OUT_ROUTE_ALARM = "inoutRouteAlarm";
	// 20.路段行驶时间不足/过长报警
	public static final String SECTION_TRAVEL_TIME_ALARM = "sectionTravelTimeAlarm";
	// 21.路线偏离报警
	public static final String ROUTE_DIVITION_ALARM = "routeDivitionAlarm";
	// 22.VSS故障
	public static final String VSS_MODULE_ALARM = "vssModuleAlarm";
	// 23.油量异常报警
	public static final String OIL_ABNORMAL_ALARM = "oilAbNormalAlarm";
	// 24.车辆被盗 1是被盗0是解除被盗
	public static final String STOLEN_ALARM = "stolenAlarm";
	// 25.车辆非法点火
	public static final String ILLEGAL_IGNITION_ALARM = "illegalIgnitionAlarm";
	// 26.车辆非法位移报警
	public static final String ILLEGAL_MOVE_ALARM = "illegalMoveAlarm";
	// 27.车辆碰撞报警
	public static final String COLLISION_WARNING = "collisionWarning";
	// 28.车辆侧翻报警
	public static final String ROLLOVER_WARNING = "rolloverWarning";
	// 29.非法开门报警
	public static final String ILLEGAL_DOOR_OPEN_ALARM = "illegalDoorOpenAlarm";
	// 30.SD卡故障报警
	public static final String SD_FAILURE_ALARM = "sdFailureAlarm";
	// 31.缺陷设备报警
	public static final String OIL_DEVICE_FAILURE_ALARM = "oilDeviceFailureAlarm";
	// 32.缺陷设备报警
	public static final String RFID_DEVICE_ALARM = "rfidDeviceAlarm";

	/**
	 * These three constants carry an ATTR_ prefix and sit after flag 32 without a number, so they
	 * are not part of the numbered auxiliary flag series.
	 */
	public static final String ATTR_COM4_ALARM = "com4Alarm";
	/**
	 * Follows the same com-number-Alarm pattern as the line above, with port 5 in place of port 4.
	 */
	public static final String ATTR_COM5_ALARM = "com5Alarm";
	/**
	 * Ends the sequence of COM-port alarm names, which covers ports 4 to 6 only.
	 */
	public static final String ATTR_COM6_ALARM = "com6Alarm";


}
