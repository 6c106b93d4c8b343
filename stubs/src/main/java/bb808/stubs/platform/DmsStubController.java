package bb808.stubs.platform;

import com.alibaba.fastjson.JSON;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.dms.KDmsTopics;
import com.valdanix.dto.Result;

import java.util.Properties;

import javax.annotation.PreDestroy;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stands in for the DMS, which sends messages from the cloud down to terminals (IDmsFeignClient.sendMsg,
 * IDmsApiService.sendMsg): each message is forwarded as CacheMsgWrap JSON to the downlink topic of the
 * DAS node (KDmsTopics.getTopicOfDas of setting das.node-id, default das1), which encodes it and writes
 * it to the terminal's channel.
 */
@RestController
public class DmsStubController {
    private static final Logger LOGGER = LoggerFactory.getLogger(DmsStubController.class);

    private final KafkaProducer<String, String> producer;
    private final String topic;

    public DmsStubController(@Value("${kafka.bootstrap.servers:127.0.0.1:9092}") String servers,
            @Value("${das.node-id:das1}") String nodeId) {
        Properties props = new Properties();
        props.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, servers);
        props.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());
        props.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());
        producer = new KafkaProducer<>(props);
        topic = KDmsTopics.getTopicOfDas(nodeId);
    }

    @PostMapping({ "dms/sendMsg", "dms/api/sendMsg" })
    public Result<?> sendMsg(@RequestBody DeviceMsg msg) {
        String key = msg.getTargetDeviceType() + msg.getTargetDeviceId();
        String value = JSON.toJSONString(new CacheMsgWrap(msg));
        try {
            producer.send(new ProducerRecord<>(topic, key, value)).get();
            LOGGER.info("DMS sendMsg {} to {}: put on {}: {}", msg.getMsgCode(), key, topic, value);
            return Result.newSuccess();
        } catch (Exception e) {
            LOGGER.error("DMS sendMsg {} to {}: not put on {}: {}", msg.getMsgCode(), key, topic, e.toString());
            return Result.newFaild(e.toString());
        }
    }

    @PreDestroy
    public void close() {
        producer.close();
    }
}
