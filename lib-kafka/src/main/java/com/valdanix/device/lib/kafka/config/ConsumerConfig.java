/*
 * Binds kafka.consumer.* to a topic list and a consumer count. It shares its simple name with
 * Kafka's ConsumerConfig, which KafkaConsumeService imports instead.
 */
package com.valdanix.device.lib.kafka.config;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/** What a program consumes: kafka.consumer.topics and kafka.consumer.consumer-num. */
@Component
@ConfigurationProperties(prefix = "kafka.consumer")
public class ConsumerConfig {

    /**
     * Null when kafka.consumer.topics is not set.
     */
    private List<String> topics;

    /**
     * Stays 1 when kafka.consumer.consumer-num is not set.
     */
    private int consumerNum = 1;

    public List<String> getTopics() {
        return topics;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }

    public int getConsumerNum() {
        return consumerNum;
    }

    public void setConsumerNum(int consumerNum) {
        this.consumerNum = consumerNum;
    }
}
