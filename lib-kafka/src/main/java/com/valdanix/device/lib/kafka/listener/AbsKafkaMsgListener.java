package com.valdanix.device.lib.kafka.listener;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbsKafkaMsgListener implements IKafkaMsgListener {

    protected Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public boolean onMessage(ConsumerRecord<String, String> record) {
        return handleMessage(record);
    }

    /** Returns false to keep the record, so it is read again. */
    protected abstract boolean handleMessage(ConsumerRecord<String, String> record);
}
