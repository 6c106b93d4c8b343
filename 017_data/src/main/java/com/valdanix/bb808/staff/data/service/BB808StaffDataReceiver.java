/*
 * Reads ST808 device messages from Kafka and hands each record to BB808StaffDataService. It
 * overrides hooks of AbstractKafkaReceiver. config supplies the broker list and consumer group
 * from the kafka.* properties, subscribe names the ST808 topic, and process forwards each record's
 * topic and value text.
 */
package com.valdanix.bb808.staff.data.service;

import com.valdanix.dms.KDmsTopics;
import com.valdanix.util.kafka.consumer.AbstractKafkaReceiver;
import com.valdanix.util.kafka.consumer.ReceiverConfig;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class BB808StaffDataReceiver extends AbstractKafkaReceiver {
	@Autowired
	private BB808StaffDataService bb808StaffDataService;

	@Value("${kafka.bootstrap.servers}")
	private String brokers;

	@Value("${kafka.group.id}")
	private String groupId;



	@Override
	protected void subscribe(KafkaConsumer<String, String> consumer) {
		// The consumer argument is not used here. The topic name comes from KDmsTopics for device
		// type ST808 and goes to the inherited subscribeTopics.
		subscribeTopics(new String[] { KDmsTopics.getTopicByDeviceType("ST808") });
	}

	@Override
	protected void config(ReceiverConfig config) {
		config.setKafkaServers(brokers);
		config.setGroupId(groupId);
	}


	@Override
	public void process(ConsumerRecord<String, String> message) {
		// Only the topic and value reach the service; the record key is not passed on.
		bb808StaffDataService.handleMessage(message.topic(), message.value());

	}


}
