/*
 * Supplies Kafka settings from Spring properties, and KafkaConsumeService and KafkaProduceService
 * read the broker address from it.
 */
package com.valdanix.device.lib.kafka.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/** The broker and the consumer group (kafka.bootstrap.servers, kafka.group.id). */
@Component
public class ConsumerProperties {

    @Value("${kafka.bootstrap.servers:127.0.0.1:9092}")
    private String bootstrapServers;

    /**
     * Has no default, so creating the bean fails when kafka.group.id is missing.
     */
    @Value("${kafka.group.id}")
    private String groupId;

    public String getBootstrapServers() {
        return bootstrapServers;
    }

    public String getGroupId() {
        return groupId;
    }
}
