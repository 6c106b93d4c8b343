/*
 * The general device message: a fixed message type, a code, a source and a target device each
 * given as type plus id, a free-form tag and a parameter map. The static factories fill in the
 * cloud side from DeviceGuid and leave the device side to the caller. get and put read and write
 * the same map that getParams returns.
 */
package com.valdanix.das.msg;

import com.valdanix.das.pojo.DeviceGuid;

import java.util.HashMap;
import java.util.Map;

public class DeviceMsg implements IMsg {

    /**
     * Final, and set only through a constructor: new DeviceMsg() gives MsgType.DeviceMsg, and
     * subclasses pass their own type.
     */
    private final MsgType msgType;
    private String msgCode;
    private String sourceDeviceType;
    private String sourceDeviceId;
    private String targetDeviceType;
    private String targetDeviceId;
    private Object tag;
    /**
     * Starts as an empty HashMap so get and put work at once. setParams puts in the given map
     * itself, and if that map is null, later calls to get and put throw.
     */
    private Map<String, Object> params = new HashMap<>();

    public DeviceMsg() {
        this(MsgType.DeviceMsg);
    }

    protected DeviceMsg(MsgType msgType) {
        this.msgType = msgType;
    }

    /** A message from a device to the cloud; the caller sets its source. */
    public static DeviceMsg newMsgToCloud(String msgCode) {
        DeviceMsg msg = new DeviceMsg();
        msg.setMsgCode(msgCode);
        // The target is the cloud's type and number from DeviceGuid; the source stays null until
        // the caller sets it.
        msg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
        return msg;
    }

    /** A message from the cloud to a device; the caller sets its target. */
    public static DeviceMsg newMsgFromCloud() {
        DeviceMsg msg = new DeviceMsg();
        // The source is the cloud; the target stays null until the caller sets it.
        msg.setSourceDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
        return msg;
    }

    public static DeviceMsg newMsgFromCloud(String msgCode) {
        DeviceMsg msg = newMsgFromCloud();
        msg.setMsgCode(msgCode);
        return msg;
    }

    @Override
    public MsgType getMsgType() {
        return msgType;
    }

    @Override
    public String getMsgCode() {
        return msgCode;
    }

    @Override
    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    @Override
    public String getSourceDeviceType() {
        return sourceDeviceType;
    }

    public void setSourceDeviceType(String sourceDeviceType) {
        this.sourceDeviceType = sourceDeviceType;
    }

    @Override
    public String getSourceDeviceId() {
        return sourceDeviceId;
    }

    public void setSourceDeviceId(String sourceDeviceId) {
        this.sourceDeviceId = sourceDeviceId;
    }

    /**
     * Sets the type and the id together, for example ("ST808", "13800000001").
     */
    @Override
    public void setSourceDevice(String deviceType, String deviceId) {
        this.sourceDeviceType = deviceType;
        this.sourceDeviceId = deviceId;
    }

    @Override
    public String getTargetDeviceType() {
        return targetDeviceType;
    }

    public void setTargetDeviceType(String targetDeviceType) {
        this.targetDeviceType = targetDeviceType;
    }

    @Override
    public String getTargetDeviceId() {
        return targetDeviceId;
    }

    public void setTargetDeviceId(String targetDeviceId) {
        this.targetDeviceId = targetDeviceId;
    }

    @Override
    public void setTargetDevice(String deviceType, String deviceId) {
        this.targetDeviceType = deviceType;
        this.targetDeviceId = deviceId;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    /**
     * Untyped, so it can hold a String, an enum or null.
     */
    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * Reads the current params map, so a value put here is the same entry that getParams() shows.
     */
    @Override
    public Object get(String key) {
        return params.get(key);
    }

    @Override
    public void put(String key, Object value) {
        params.put(key, value);
    }
}
