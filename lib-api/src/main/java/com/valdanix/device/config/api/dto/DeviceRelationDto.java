/*
 * Plain carrier of an interface id and the extended device type tied to it, as
 * IDeviceRelationApiService returns them.
 */
package com.valdanix.device.config.api.dto;

/** The extended device related to one interface of a device. */
public class DeviceRelationDto {

    /**
     * Boxed, so it is null when the response leaves it out.
     */
    private Integer interfaceId;
    private String extendDeviceType;

    public Integer getInterfaceId() {
        return interfaceId;
    }

    public void setInterfaceId(Integer interfaceId) {
        this.interfaceId = interfaceId;
    }

    public String getExtendDeviceType() {
        return extendDeviceType;
    }

    public void setExtendDeviceType(String extendDeviceType) {
        this.extendDeviceType = extendDeviceType;
    }
}
