package com.valdanix.device.lib.kafka.service;

public interface IProduceService {

    /** Publishes the value as JSON and waits; true once the broker has stored it. */
    boolean syncPublishMessage(String topic, String key, Object value);
}
