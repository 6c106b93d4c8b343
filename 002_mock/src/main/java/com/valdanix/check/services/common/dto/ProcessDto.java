/*
 * A plain holder for one check's result: the device type and ID, the message type, the check time
 * and the status. Each field has only a getter and a setter, with no logic or checks.
 */
package com.valdanix.check.services.common.dto;

/** The outcome of one check: which device and message, when, and its status ("0" ok, "1" failed). */
public class ProcessDto {

    private String deviceType;
    private String deviceId;
    private String msgType;
    private Long checkTime;
    /**
     * Callers compare the status as a string. The mock terminal test matches "0" and "1" with
     * equals, so a status stored in any other form would not match.
     */
    private String processStatus;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public Long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(Long checkTime) {
        this.checkTime = checkTime;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }
}
