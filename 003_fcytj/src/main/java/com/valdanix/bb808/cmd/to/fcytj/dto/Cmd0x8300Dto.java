/*
 * The body of send0x8300: the BB808 device ID to resolve, and the text to post for its vehicle
 * device.
 */
package com.valdanix.bb808.cmd.to.fcytj.dto;

public class Cmd0x8300Dto {

    private String deviceId;

    private String text;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
