/*
 * Forwards a device message to a topic picked from the extend-device type configured for the
 * message's interface. The method looks up the relation for the device and its interfaceId, builds
 * the topic from it, and publishes the wrapped message synchronously through the produce service.
 * The boolean result is false when the relation lookup fails, which the log reports as retaining
 * the message. It is true when no relation exists, so the message is dropped. Otherwise it is the
 * publish result.
 */
package com.valdanix.bb808.data.service;

import com.valdanix.bb808.common.data.ExtendDeviceTopicUtil;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.device.config.api.dto.DeviceRelationDto;
import com.valdanix.device.config.api.service.IDeviceRelationApiService;
import com.valdanix.device.lib.kafka.service.IProduceService;
import com.valdanix.dto.Result;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Msg0900ProcService {

    private static final Logger LOGGER = LoggerFactory.getLogger(Msg0900ProcService.class);

    @Autowired
    private IDeviceRelationApiService deviceRelationApiService;

    @Autowired
    private IProduceService produceService;

    public boolean process0x0900(IMsg iMsg) {
        // The device id is the source type and source id joined as strings, e.g. type "A" and id
        // "123" give "A123"; the same value is used for the lookup and as the publish key.
        String deviceId = iMsg.getSourceDeviceType() + iMsg.getSourceDeviceId();
        Map<String, Object> paramMap = iMsg.getParams();
        // Reading the value as Number accepts any boxed numeric type; a missing entry fails at
        // intValue with a NullPointerException.
        Number interfaceId = (Number) paramMap.get("interfaceId");
        Result<DeviceRelationDto> result = deviceRelationApiService.getByInterfaceId(deviceId, interfaceId.intValue());
        // A failed lookup returns false so the message is not treated as handled.
        if (result.getRc() != Result.RC_SUCCESS) {
            LOGGER.error("retain the msg. get relation err: deviceId[{}] interfaceId[{}] rc[{}] err[{}]", deviceId,
                    interfaceId, result.getRc(), result.getErr());
            return false;
        }
        DeviceRelationDto relationDto = result.getRet();
        // A successful lookup with no relation means nothing is configured for this interface, so
        // true is returned and nothing is published.
        if (relationDto == null) {
            LOGGER.warn("discard the msg. no interface config: deviceId[{}] interfaceId[{}]", deviceId, interfaceId);
            return true;
        }
        String topic = ExtendDeviceTopicUtil.getTopic("BB808", relationDto.getExtendDeviceType());
        CacheMsgWrap msg = new CacheMsgWrap(iMsg);
        // The device id serves as the message key, and this synchronous call's outcome becomes the
        // method's return value.
        boolean pubRet = produceService.syncPublishMessage(topic, deviceId, msg);
        LOGGER.info("published result[{}]: device[{}] interfaceId[{}] topic[{}] msg: {}", pubRet, deviceId, interfaceId,
                topic, msg.getMsgContent());
        return pubRet;
    }
}
