/*
 * Body of recieveVedioSourceList: a device id and the list of its video sources.
 */
package com.valdanix.vehic.multimedia.data.dto;

import java.util.List;

/** The history video sources a terminal reports. */
public class HistoryVideoSourceDto {

    private String deviceId;
    /**
     * Kept by reference and null until set. The getter and setter names fix the bean property name
     * as vedioSourceList.
     */
    private List<VideoSourceDto> vedioSourceList;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<VideoSourceDto> getVedioSourceList() {
        return vedioSourceList;
    }

    public void setVedioSourceList(List<VideoSourceDto> vedioSourceList) {
        this.vedioSourceList = vedioSourceList;
    }
}
