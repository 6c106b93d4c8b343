package com.valdanix.das.msg;

/** What a message is: business data, a connection change or an alarm. */
public enum MsgType {
    DeviceMsg,
    DeviceConnection,
    DeviceAlarm
}
