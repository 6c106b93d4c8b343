/*
 * Filled by a receiver's config method before its consumer is built; both fields go straight into
 * the consumer properties.
 */
package com.valdanix.util.kafka.consumer;

/** The broker and group of a receiver. */
public class ReceiverConfig {

    private String kafkaServers;
    private String groupId;

    public String getKafkaServers() {
        return kafkaServers;
    }

    public void setKafkaServers(String kafkaServers) {
        this.kafkaServers = kafkaServers;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
