/*
 * Consumes BB808 device data from Kafka: it subscribes to the one topic for that device type,
 * using the broker list and group id taken from Spring properties, and passes each received record
 * to Bb808DataService.
 */
package com.valdanix.bb808.data.service;

import com.valdanix.dms.KDmsTopics;
import com.valdanix.util.kafka.consumer.AbstractKafkaReceiver;
import com.valdanix.util.kafka.consumer.ReceiverConfig;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class Bb808DataReceiver extends AbstractKafkaReceiver {

    @Autowired
    private Bb808DataService bb808DataService;

    @Value("${kafka.bootstrap.servers}")
    private String brokers;

    @Value("${kafka.group.id}")
    private String groupId;

    @Override
	protected void subscribe(KafkaConsumer<String, String> consumer) {
        // The topic name is looked up by the device-type key "BB808", not written out here.
        String[] topics = {KDmsTopics.getTopicByDeviceType("BB808")};
		// Subscribes through the inherited helper and does not use the consumer argument.
		subscribeTopics(topics);
	}

	@Override
	protected void config(ReceiverConfig config) {
		config.setKafkaServers(brokers);
        // Receivers that share this group id split the topic's partitions between them.
        config.setGroupId(groupId);
	}

	@Override
	public void process(ConsumerRecord<String, String> record) {
        // Passes the record through unchanged; parsing is left to Bb808DataService.
        bb808DataService.handleMessage(record);
	}
}
