package com.valdanix.dms;

/** The topic names under their older name; they are KDmsTopics's. */
public class DmsTopics {

    public static String getTopicByDeviceType(String deviceType) {
        return KDmsTopics.getTopicByDeviceType(deviceType);
    }
}
