/*
 * The body items of saveCarDevice. Each item ties a car code to a BB808 device ID and a vehicle
 * device ID. The test sends only these three IDs and leaves both times null.
 */
package com.valdanix.bb808.cmd.to.fcytj.dto;

public class CarDeviceDto {

    private Long createTime;

    private Long updateTime;

    /**
     * The test finds saved records by car code. Posting a car code that already exists updates
     * that record instead of adding one.
     */
    private String carCode;

    private String vehicDeviceId;

    /**
     * The key used to look up a vehicle device: findAllCarDevice lists by it, and send0x8300
     * resolves it.
     */
    private String bb808DeviceId;

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getVehicDeviceId() {
        return vehicDeviceId;
    }

    public void setVehicDeviceId(String vehicDeviceId) {
        this.vehicDeviceId = vehicDeviceId;
    }

    public String getBb808DeviceId() {
        return bb808DeviceId;
    }

    public void setBb808DeviceId(String bb808DeviceId) {
        this.bb808DeviceId = bb808DeviceId;
    }
}
