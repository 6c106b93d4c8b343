package com.valdanix.das.msg;

/** A fault the DAS found in what a device sent: its code and the raw data. */
public class DeviceAlarmMsg extends DeviceMsg {

    private String alarmCode;
    private String alarmDescription;

    public DeviceAlarmMsg() {
        super(MsgType.DeviceAlarm);
    }

    public String getAlarmCode() {
        return alarmCode;
    }

    public void setAlarmCode(String alarmCode) {
        this.alarmCode = alarmCode;
    }

    public String getAlarmDescription() {
        return alarmDescription;
    }

    public void setAlarmDescription(String alarmDescription) {
        this.alarmDescription = alarmDescription;
    }
}
