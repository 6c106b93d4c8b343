package com.valdanix.bb808.common.data;

import com.valdanix.dms.KDmsTopics;

/**
 * The topic of the data that a terminal carries for an extended device (e.g. BB808 with FCONG:
 * dms_up_BB808.FCONG).
 */
public class ExtendDeviceTopicUtil {

    public static String getTopic(String deviceType, String extendDeviceType) {
        return KDmsTopics.getTopicByDeviceType(deviceType) + "." + extendDeviceType;
    }

    public static String getExtendDeviceType(String topic) {
        return topic.substring(topic.lastIndexOf('.') + 1);
    }
}
