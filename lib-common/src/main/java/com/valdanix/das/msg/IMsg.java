package com.valdanix.das.msg;

import java.util.Map;

/**
 * A message between a device and the cloud: its code, source and target devices, business tag
 * and parameters.
 */
public interface IMsg {

    MsgType getMsgType();

    String getMsgCode();

    void setMsgCode(String msgCode);

    String getSourceDeviceType();

    String getSourceDeviceId();

    void setSourceDevice(String deviceType, String deviceId);

    String getTargetDeviceType();

    String getTargetDeviceId();

    void setTargetDevice(String deviceType, String deviceId);

    Object getTag();

    void setTag(Object tag);

    Map<String, Object> getParams();

    void setParams(Map<String, Object> params);

    Object get(String key);

    void put(String key, Object value);
}
