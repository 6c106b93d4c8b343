/*
 * Request and response body of IVehicMultimediaFeignClient.process: the device, a time, an event
 * type, a media id, the content as text and a file name.
 */
package com.valdanix.device.data.dto;

import java.util.Date;

/** A terminal's media as the multimedia service takes it. */
public class MultimediaData {

    private String deviceId;
    /**
     * A java.util.Date kept by reference, so later changes to the passed object show here.
     */
    private Date time;
    private String eventType;
    private String multimediaId;
    /**
     * The content is carried as a String in the JSON body.
     */
    private String data;
    private String fileName;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getMultimediaId() {
        return multimediaId;
    }

    public void setMultimediaId(String multimediaId) {
        this.multimediaId = multimediaId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
