/*
 * Receives messages from the ST808 device topic and turns staff position uploads into staff GPS
 * business data. handleMessage parses and null-checks the JSON wrapper, processMsg dispatches on
 * the message tag, and processGPS sends each valid-fix entry to the staff-data service obtained
 * through Bb808Config.
 */
package com.valdanix.bb808.staff.data.service;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.valdanix.bb808.staff.data.config.Bb808Config;
import com.valdanix.common.service.AbstractMessageListener;
import com.valdanix.das.common.BusinessDataEnum;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.dms.DmsTopics;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ST808 定位器数据解析类
 *
 */
@Service
public class BB808StaffDataService extends AbstractMessageListener {
    private static Logger logger = LoggerFactory.getLogger(BB808StaffDataService.class);
    private static final List<String> topics = Collections.singletonList(DmsTopics.getTopicByDeviceType("ST808"));

    @Autowired
    private Bb808Config bb808Config;

    @Override
    protected void handleMessage(String topic, String jsonMsg) {
		logger.info("received published msg.  topic:{}\n{}", topic, jsonMsg);
		CacheMsgWrap wrap=JSON.parseObject(jsonMsg, CacheMsgWrap.class);
		if(wrap==null){
			logger.error("received msg is not CacheMsgWrap type");
			return;
		}
		IMsg msg=wrap.getMsg();
		if (msg == null) {
			logger.error("received DeviceMessage is null");
			return;
		}
		processMsg(msg);
    }

    private void processMsg(IMsg iMsg) {
        Object tag = iMsg.getTag();
        if(tag==null){
            return;
        }
        Map<String, Object> paramMap = iMsg.getParams();
        String deviceType = iMsg.getSourceDeviceType();
        String deviceCode = iMsg.getSourceDeviceId();
        // valueOf throws IllegalArgumentException for a tag that names no BusinessDataEnum
        // constant, so such a message never reaches the switch; known tags other than
        // STAFF_POSITION_UPLOAD are ignored.
        BusinessDataEnum e = BusinessDataEnum.valueOf(tag.toString());
        switch (e) {
            case STAFF_POSITION_UPLOAD:
                processGPS(deviceType, deviceCode, paramMap, iMsg);
                break;
            default:
        }



    }

    private void processGPS(String deviceType, String deviceCode, Map<String, Object> paramMap, IMsg iMsg) {
        // dataContent is cast unchecked to a list of maps, one per fix; if the key is missing the
        // value is null and the for loop throws.
        List<Map<String,Object>> paramMapList= (List)paramMap.get("dataContent");
        for(Map<String,Object> map:paramMapList){
            Map<String, Object> businessParamMap = Maps.newHashMap();

            // Entries whose gpsValid text is not "true" (case ignored) are skipped; a missing
            // gpsValid throws on toString.
            if(Boolean.valueOf(map.get("gpsValid").toString())){
                //定位方式 1 是gps
                businessParamMap.put("locationMode", "1");
                businessParamMap.put("gpsTime", map.get("gps_datetime"));
                // Coordinates go through toString and parseDouble, so both numbers and numeric
                // strings are accepted; unparsable text throws NumberFormatException.
                Double lng = Double.parseDouble(map.get("gps_longitude").toString());
                businessParamMap.put("lng", lng);
                Double lat = Double.parseDouble(map.get("gps_latitude").toString());
                businessParamMap.put("lat", lat);
                businessParamMap.put("gpsNum", map.get("gps_num"));
                businessParamMap.put("gpsSpeed", map.get("gps_speed"));
                // timestamp carries the same raw gps_datetime value as gpsTime.
                businessParamMap.put("timestamp", map.get("gps_datetime"));
                bb808Config.getStaffDataService().processBusinessData(iMsg, BusinessDataEnum.STAFF_GPS, businessParamMap);
            }

        }
    }


}
