/*
 * Runs each subscription with its own consumer on its own thread and commits offsets by hand, one
 * record at a time. subscribeMessage builds and subscribes the consumer on the caller's thread,
 * then hands it to the new thread, which alone polls it. The listener's answer drives progress:
 * true commits past the record, while false rewinds its partition and pauses.
 */
package com.valdanix.device.lib.kafka.service;

import com.valdanix.device.lib.kafka.config.ConsumerProperties;
import com.valdanix.device.lib.kafka.listener.IKafkaMsgListener;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.consumer.OffsetAndMetadata;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * One thread a subscription. A record is committed once its listener returns true; on false the
 * consumer seeks back to it, so it is read again on the next poll.
 */
@Service
public class KafkaConsumeService implements IConsumeService {

    private static final Logger LOGGER = LoggerFactory.getLogger(KafkaConsumeService.class);

    @Autowired
    private ConsumerProperties consumerProperties;

    @Override
    public void subscribeMessage(List<String> topics, String groupId, String clientName, IKafkaMsgListener listener) {
        Properties props = new Properties();
        props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, consumerProperties.getBootstrapServers());
        props.put(ConsumerConfig.GROUP_ID_CONFIG, groupId);
        // Group g1 and client name c1 give client id "g1-c1".
        props.put(ConsumerConfig.CLIENT_ID_CONFIG, groupId + "-" + clientName);
        // Offsets move only through commitSync in consume, after the listener accepts a record.
        props.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, "false");
        // A group with no committed offset starts from the oldest record the topic keeps.
        props.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        KafkaConsumer<String, String> consumer = new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer());
        consumer.subscribe(topics);
        new Thread(() -> consume(consumer, listener), "kafka-" + clientName).start();
    }

    private void consume(KafkaConsumer<String, String> consumer, IKafkaMsgListener listener) {
        while (true) {
            try {
                for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
                    TopicPartition partition = new TopicPartition(record.topic(), record.partition());
                    if (listener.onMessage(record)) {
                        // The committed offset is the next one to read: accepting offset 41
                        // commits 42, so a restart resumes after it.
                        consumer.commitSync(Collections.singletonMap(partition, new OffsetAndMetadata(record.offset() + 1)));
                    } else {
                        // Rewinds the partition so the next poll returns this record again. The
                        // break ends this batch, and the one-second pause spaces out retries of a
                        // record the listener keeps refusing.
                        consumer.seek(partition, record.offset());
                        Thread.sleep(1000);
                        break;
                    }
                }
            } catch (Exception e) {
                // Errors from poll, the listener, the commit or the sleep are logged, and the loop
                // keeps polling.
                LOGGER.error(e.toString(), e);
            }
        }
    }
}
