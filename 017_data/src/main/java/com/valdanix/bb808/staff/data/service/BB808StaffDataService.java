/*
 * Turns ST808 staff position uploads into one STAFF_GPS message per valid fix and republishes
 * them. handleMessage parses the JSON text into a CacheMsgWrap and processMsg dispatches on the
 * inner message's tag. processGPS builds a parameter map for each valid entry in dataContent, and
 * sendToKafka wraps each map in a DeviceMsg. That message goes from the source device to the cloud
 * and is published through the kafkaSPS service.
 */
package com.valdanix.bb808.staff.data.service;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.service.ISubscribePublishService;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.das.pojo.DeviceGuid;
import com.valdanix.dms.DmsTopics;
import com.valdanix.dms.KDmsTopics;
import com.valdanix.staff.common.protocol.LocationModeEnum;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class BB808StaffDataService {
    private static Logger logger = LoggerFactory.getLogger(BB808StaffDataService.class);
    private static final List<String> topics = Collections.singletonList(DmsTopics.getTopicByDeviceType("ST808"));

    @Resource(name = "kafkaSPS")
    private ISubscribePublishService kafkaSps;


    public void handleMessage(String topic, String msg) {
        logger.info("received published msg.  topic:{}\n{}", topic, msg);
        // If parsing yields no wrapper, or the wrapper holds no message, the method logs an error
        // and stops without publishing.
        CacheMsgWrap msgWrap = JSON.parseObject(msg, CacheMsgWrap.class);
        if (msgWrap == null) {
            logger.error("received msg is not CacheMsgWrap type");
            return;
        }
        IMsg iMsg = msgWrap.getMsg();
        if (iMsg == null) {
            logger.error("received DeviceMessage is null");
            return;
        }

        processMsg(iMsg);
    }


    private void processMsg(IMsg iMsg) {
        Object tagObj = iMsg.getTag();
        // A message with no tag is dropped without a log entry.
        if (null == tagObj) {
            return;
        }
        Map<String, Object> paramMap = iMsg.getParams();

        String deviceType = iMsg.getSourceDeviceType();
        String deviceCode = iMsg.getSourceDeviceId();
        // valueOf throws IllegalArgumentException when the tag text names no BusinessDataEnum
        // constant. Known tags other than STAFF_POSITION_UPLOAD reach the empty default and are
        // ignored.
        BusinessDataEnum tag = BusinessDataEnum.valueOf(tagObj.toString());
        switch (tag) {
            case STAFF_POSITION_UPLOAD:
                processGPS(deviceType, deviceCode, paramMap, iMsg);
                break;
            default:
        }
    }


    private void processGPS(String deviceType, String deviceCode, Map<String, Object> paramMap, IMsg iMsg) {
        // dataContent is expected to be a list of maps, each holding one position record. If the
        // key is absent, the loop throws NullPointerException.
        List<Map<String, Object>> paramMapList = (List<Map<String, Object>>) paramMap.get("dataContent");
        for (Map<String, Object> map : paramMapList) {
            Map<String, Object> businessParamMap = Maps.newHashMap();

            // gpsValid is read through toString, so a Boolean true or the string "true" in any
            // case both pass. Any other value, such as "1", skips the entry silently.
            boolean gpsValid = Boolean.parseBoolean(map.get("gpsValid").toString());
            if (gpsValid) {
                // The GPS constant's ordinal is sent as a string, so reordering LocationModeEnum
                // changes this value downstream.
                businessParamMap.put("locationMode", String.valueOf(LocationModeEnum.GPS.ordinal()));
                businessParamMap.put("gpsTime", map.get("gps_datetime"));
                Double lng = Double.parseDouble(map.get("gps_longitude").toString());
                businessParamMap.put("lng", lng);
                Double lat = Double.parseDouble(map.get("gps_latitude").toString());
                businessParamMap.put("lat", lat);
                businessParamMap.put("gpsNum", map.get("gps_num"));
                businessParamMap.put("gpsSpeed", map.get("gps_speed"));
                businessParamMap.put("timestamp", map.get("gps_datetime"));

                // gps_datetime is copied raw into gpsTime and timestamp, and is also parsed for
                // worldSeconds. For example, "12345" becomes 12345L, while a non-integer value
                // throws NumberFormatException.
                Long time = Long.parseLong(String.valueOf(map.get("gps_datetime")));
                businessParamMap.put("worldSeconds", time);

                // Each valid entry is published on its own, so three valid fixes give three
                // messages.
                sendToKafka(iMsg, businessParamMap);
            }

        }
    }

    private void sendToKafka(IMsg msg, Map<String, Object> businessParamMap) {
        // The publish topic comes from the source device's type and id. The device id also serves
        // as the message key.
        String kafkaTopic = KDmsTopics.getTopicWhenPublish(msg.getSourceDeviceType(), msg.getSourceDeviceId());
        DeviceMsg deviceMsg = new DeviceMsg();
        deviceMsg.setTag(BusinessDataEnum.STAFF_GPS);
        deviceMsg.setSourceDevice(msg.getSourceDeviceType(), msg.getSourceDeviceId());
        deviceMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
        deviceMsg.setParams(businessParamMap);

        kafkaSps.publishMessage(kafkaTopic, msg.getSourceDeviceId(), new CacheMsgWrap(deviceMsg));
    }


}
