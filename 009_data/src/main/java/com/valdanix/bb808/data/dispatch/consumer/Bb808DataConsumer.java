/*
 * At startup, opens consumerNum subscriptions to the configured topics under one consumer group.
 * Each subscription gets its own name (consumer0, consumer1, …), and all of them share the same
 * message listener.
 */
package com.valdanix.bb808.data.dispatch.consumer;

import com.valdanix.device.lib.kafka.config.ConsumerConfig;
import com.valdanix.device.lib.kafka.config.ConsumerProperties;
import com.valdanix.device.lib.kafka.listener.IKafkaMsgListener;
import com.valdanix.device.lib.kafka.service.IConsumeService;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Bb808DataConsumer {
    private static final Logger LOGGER = LoggerFactory.getLogger(Bb808DataConsumer.class);

    @Autowired
    private ConsumerConfig consumerConfig;

    @Autowired
    private ConsumerProperties consumerProperties;

    @Autowired
    private IConsumeService consumeService;

    @Autowired
    private IKafkaMsgListener msgListener;

    /**
     * Runs once after injection. With a consumerNum of 3 it subscribes consumer0, consumer1 and
     * consumer2, and a consumerNum of zero or less subscribes nothing.
     */
    @PostConstruct
    public void init() {
        LOGGER.info("bb808 data dispatch subscriber: topics {}, consumerNum[{}]", consumerConfig.getTopics(), consumerConfig.getConsumerNum());
        try {
            for (int i = 0; i < consumerConfig.getConsumerNum(); i++) {
                consumeService.subscribeMessage(consumerConfig.getTopics(), consumerProperties.getGroupId(), "consumer" + i, msgListener);
            }
        } catch (Exception e) {
            LOGGER.error(e.toString(), e);
        }
    }
}
