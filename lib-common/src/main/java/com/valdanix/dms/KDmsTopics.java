package com.valdanix.dms;

/**
 * The Kafka topic names of the device management system, defined here once.
 */
public class KDmsTopics {

    /** Messages a DAS passes up from devices of one type. */
    public static String getTopicByDeviceType(String deviceType) {
        return "dms_up_" + deviceType;
    }

    /** Processed data the services publish for a device. */
    public static String getTopicWhenPublish(String deviceType, String deviceId) {
        return "dms_pub_" + deviceType;
    }

    /** Messages to be sent down through one DAS node to its devices. */
    public static String getTopicOfDas(String dasNodeId) {
        return "dms_down_" + dasNodeId;
    }
}
