package com.valdanix.device.lib.kafka.listener;

import org.apache.kafka.clients.consumer.ConsumerRecord;

public interface IKafkaMsgListener {

    /** Handles one record; false keeps it, so it is read again. */
    boolean onMessage(ConsumerRecord<String, String> record);
}
