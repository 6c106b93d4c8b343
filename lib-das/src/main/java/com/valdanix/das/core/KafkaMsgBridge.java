/*
 * Links a DAS node to Kafka in both directions. up wraps a device message in a CacheMsgWrap and
 * sends it on "dms_up_" plus the source device type. A single daemon thread, started from init,
 * reads "dms_down_" plus this node's id, turns each record back into a message and hands it to
 * MsgSender. stop wakes that thread so it leaves its loop and closes the consumer itself, then
 * closes the producer.
 */
package com.valdanix.das.core;

import com.alibaba.fastjson.JSON;
import com.valdanix.das.DasConfig;
import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.device.util.thread.NamedThreadFactory;
import com.valdanix.dms.KDmsTopics;

import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.errors.WakeupException;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The DAS's Kafka side (kafka.bootstrap.servers): messages go up as CacheMsgWrap JSON on the topic
 * of their source device type; messages on this node's downlink topic go down through MsgSender.
 */
@Component
public class KafkaMsgBridge implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(KafkaMsgBridge.class);

    @Value("${kafka.bootstrap.servers:127.0.0.1:9092}")
    private String bootstrapServers;

    @Autowired
    private DasConfig dasConfig;

    @Autowired
    private MsgSender msgSender;

    private KafkaProducer<String, String> producer;

    private KafkaConsumer<String, String> consumer;

    @PostConstruct
    public void init() {
        Properties props = new Properties();
        props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
        // The producer is built before the group and offset settings are added, so it gets only
        // the broker address.
        producer = new KafkaProducer<>(props, new StringSerializer(), new StringSerializer());
        // Node id das1 gives group "das-das1" and downlink topic "dms_down_das1".
        props.put(ConsumerConfig.GROUP_ID_CONFIG, "das-" + dasConfig.getDasNodeId());
        // When the group has no committed offset, reading starts at the oldest record the topic
        // keeps instead of only new ones.
        props.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        consumer = new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer());
        Executors.newSingleThreadExecutor(new NamedThreadFactory("DasDownlink")).submit(this);
    }

    public void up(IMsg msg) {
        String topic = KDmsTopics.getTopicByDeviceType(msg.getSourceDeviceType());
        // Keying by source device id sends each device's records to one partition under the
        // default partitioner, which keeps them in order.
        producer.send(new ProducerRecord<>(topic, msg.getSourceDeviceId(), JSON.toJSONString(new CacheMsgWrap(msg))));
    }

    @Override
    public void run() {
        consumer.subscribe(Collections.singletonList(KDmsTopics.getTopicOfDas(dasConfig.getDasNodeId())));
        try {
            while (true) {
                for (ConsumerRecord<String, String> record : consumer.poll(1000)) {
                    // Each record has its own try, so a bad record is logged and the loop goes on.
                    // For example, a wrap lacking class or content yields a null message, and
                    // sendMsg then fails on it.
                    try {
                        msgSender.sendMsg(JSON.parseObject(record.value(), CacheMsgWrap.class).getMsg());
                    } catch (Exception e) {
                        LOGGER.error("downlink message not sent: " + record.value(), e);
                    }
                }
            }
        } catch (WakeupException e) {
            // stopping
        } finally {
            // Closing here, on the polling thread, keeps every consumer call except wakeup on that
            // one thread.
            consumer.close();
        }
    }

    @PreDestroy
    public void stop() {
        // wakeup makes the current or next poll throw WakeupException, which ends run.
        consumer.wakeup();
        producer.close();
    }
}
