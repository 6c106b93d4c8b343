package com.valdanix.device.config.api.dto;

/** The parameters of one interface of a device. */
public class DeviceInterfaceDto {

    private Integer interfaceId;

    public Integer getInterfaceId() {
        return interfaceId;
    }

    public void setInterfaceId(Integer interfaceId) {
        this.interfaceId = interfaceId;
    }
}
