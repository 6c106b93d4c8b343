/*
 * Template for a Kafka receiver bean. On startup it asks the subclass's config for the broker and
 * group, builds the consumer, calls subscribe so the subclass picks its topics, and then starts a
 * thread named after the subclass. That thread polls forever and passes each record to process.
 */
package com.valdanix.util.kafka.consumer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Properties;

import javax.annotation.PostConstruct;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A receiver thread: the subclass configures the broker and group, subscribes its topics, and
 * processes each record. Offsets are committed automatically.
 */
public abstract class AbstractKafkaReceiver {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private KafkaConsumer<String, String> consumer;

    /**
     * The order matters: subscribeTopics uses the consumer field, so it works only from subscribe
     * onward, after the consumer exists.
     */
    @PostConstruct
    public void start() {
        ReceiverConfig config = new ReceiverConfig();
        config(config);
        Properties props = new Properties();
        props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, config.getKafkaServers());
        props.put(ConsumerConfig.GROUP_ID_CONFIG, config.getGroupId());
        // Kafka's automatic commit stays at its default, so offsets advance whether or not process
        // succeeded.
        props.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        consumer = new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer());
        subscribe(consumer);
        new Thread(this::receive, getClass().getSimpleName()).start();
    }

    private void receive() {
        while (true) {
            for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
                try {
                    process(record);
                } catch (Exception e) {
                    // The failed record is only logged and is not read again.
                    logger.error(e.toString(), e);
                }
            }
        }
    }

    protected void subscribeTopics(String[] topics) {
        consumer.subscribe(Arrays.asList(topics));
    }

    protected abstract void config(ReceiverConfig config);

    protected abstract void subscribe(KafkaConsumer<String, String> consumer);

    public abstract void process(ConsumerRecord<String, String> record);
}
