/*
 * Defines shared string codes that name device kinds, such as GPS trackers, vehicles, weighing
 * scales, street-light collectors, gas sensors and pipe-network gateways, so other code can
 * compare a device's type against one fixed value.
 */
package com.valdanix.das.common;

public class DeviceTypes {
	public static final String DEVICE_TYPE_ET100= "ET100";//GPS
	/**
	 * This code is lowercase while the others are uppercase; String equality is case-sensitive, so
	 * "VEHIC" would not match it.
	 */
	public static final String DEVICE_TYPE_VEHICLE= "vehic";//垃圾车
	public static final String DEVICE_TYPE_WEIGH= "WEIGH";//称重设备
	public static final String DEVICE_TYPE_XM= "XMZZZ";//路灯
	public static final String  DEVICE_TYPE_VEDHK  = "VEDHK";//高压浸没
	public static final String  DEVICE_TYPE_VTXGC  = "VTXGC";//虹吸管
	public static final String  DEVICE_TYPE_DUSTBIN  = "TRCAN";//垃圾桶
	
	public static final String DEVICE_TYPE_BB808= "BB808";//GPS BB808
	public static final String  DEVICE_TYPE_BB809  = "BB809";//GPS BB809
	public final static String DEVICE_TYPE_AGWGW= "AGWGW";//路灯采集器
	
	public final static String DEVICE_TYPE_TOLEDO = "TOLED";//托利多称重传感器
	public final static String DEVICE_TYPE_GAS = "MBGAS"; // 气体传感器
	public final static String DEVICE_TYPE_SJTC = "SJTCW";//手机通传称重仪器
	
	public static final String DEVICE_TYPE_CULVT = "CULVT";// 合杆泵站
	public static final String DEVICE_TYPE_DTU = "SCDTU";//管网-爬虎DTU
	/**
	 * At six characters this code is one longer than every other code here.
	 */
	public static final String DEVICE_TYPE_RTU = "RTUSER";//管网-力源RTU
}
