/*
 * Carries a device's fault states at one moment: a time, held as a Long whose unit the class does
 * not fix, and a list of DeviceFaultItemDto items that may be null.
 */
package com.valdanix.device.alarm.dto;

import java.util.List;

/** A device's fault states at a time. */
public class DeviceFaultDto {

    private Long time;
    private List<DeviceFaultItemDto> itemList;

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public List<DeviceFaultItemDto> getItemList() {
        return itemList;
    }

    public void setItemList(List<DeviceFaultItemDto> itemList) {
        this.itemList = itemList;
    }
}
