package com.valdanix.das.pojo;

/** The cloud's own device identity, the source or target of messages to and from devices. */
public class DeviceGuid {

    public static String getCloudType() {
        return "CLOUD";
    }

    public static String getCloudNum() {
        return "0";
    }
}
