package com.valdanix.common.service;

public interface ISubscribePublishService {

    /** Publishes the value, as JSON, on the topic under the key. */
    void publishMessage(String topic, String key, Object value);
}
