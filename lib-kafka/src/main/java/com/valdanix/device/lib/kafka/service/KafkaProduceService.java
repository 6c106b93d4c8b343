/*
 * Publishes values synchronously: fastjson turns each value into JSON text, and the caller's
 * thread waits for the broker's answer. One bean serves both publishing interfaces, and
 * publishMessage drops the success flag.
 */
package com.valdanix.device.lib.kafka.service;

import com.alibaba.fastjson.JSON;
import com.valdanix.common.service.ISubscribePublishService;
import com.valdanix.device.lib.kafka.config.ConsumerProperties;

import java.util.Properties;

import javax.annotation.PostConstruct;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/** Publishes values as JSON text on kafka.bootstrap.servers; also the "kafkaSPS" publisher. */
@Service("kafkaSPS")
public class KafkaProduceService implements IProduceService, ISubscribePublishService {

    private static final Logger LOGGER = LoggerFactory.getLogger(KafkaProduceService.class);

    @Autowired
    private ConsumerProperties consumerProperties;

    private KafkaProducer<String, String> producer;

    @PostConstruct
    public void init() {
        Properties props = new Properties();
        props.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, consumerProperties.getBootstrapServers());
        // With acks=all the broker answers only once all in-sync replicas hold the record, so true
        // means it is replicated.
        props.put(ProducerConfig.ACKS_CONFIG, "all");
        producer = new KafkaProducer<>(props, new StringSerializer(), new StringSerializer());
    }

    @Override
    public boolean syncPublishMessage(String topic, String key, Object value) {
        try {
            // get() blocks until the send completes, and a failed send throws ExecutionException
            // into the catch. A String value also goes through toJSONString, so it is sent quoted.
            producer.send(new ProducerRecord<>(topic, key, JSON.toJSONString(value))).get();
            return true;
        } catch (Exception e) {
            // Logs the exception text without a stack trace.
            LOGGER.error("publish to {} failed: {}", topic, e.toString());
            return false;
        }
    }

    @Override
    public void publishMessage(String topic, String key, Object value) {
        // Callers of this method see a failure only in the log.
        syncPublishMessage(topic, key, value);
    }
}
