/*
 * Turns a text message addressed to a bb808 device id into a command for the mapped vehicle device
 * and posts it to the configured endpoint. send resolves the vehicle id through CarDeviceCache and
 * builds the message parameters. sendCmd then wraps them with the device id and message code into
 * the request body. An unknown device or a reply that is not a success is reported by throwing an
 * exception.
 */
package com.valdanix.bb808.cmd.to.fcytj.service;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.valdanix.bb808.cmd.to.fcytj.cache.CarDeviceCache;
import com.valdanix.bb808.cmd.to.fcytj.cfg.CmdSendConfig;
import com.valdanix.bb808.cmd.to.fcytj.dto.CarDeviceDto;
import com.valdanix.bb808.cmd.to.fcytj.dto.Cmd0x8300Dto;
import com.valdanix.device.util.rest.RestTemplateUtils;
import com.valdanix.dto.Result;

import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CmdSendService {

    private static final Logger LOGGER = LoggerFactory.getLogger(CmdSendService.class);

    @Autowired
    private CarDeviceCache carDeviceCache;

    @Autowired
    private CmdSendConfig cmdSendConfig;

    public void send(Cmd0x8300Dto dto) {
        //获取目标设备
        String vehicDeviceId = getVehicDeviceId(dto.getDeviceId());
        // An unknown bb808 id and a mapping whose vehicle id is blank both stop here.
        if (StringUtils.isBlank(vehicDeviceId)) {
            LOGGER.warn("no car device record in database. {}", JSON.toJSONString(dto));
            throw new IllegalArgumentException("no car device record for " + dto.getDeviceId());
        }

        Map<String, Object> paramMap = Maps.newHashMap();
        //下发参数
        paramMap.put("status_code", 0);
        // A random UUID with its hyphens removed gives a 32-character hex message id for each
        // send.
        paramMap.put("message_id", UUID.randomUUID().toString().replace("-", ""));
        paramMap.put("message", dto.getText());

        //发送指令给车端设备
        sendCmd(vehicDeviceId, "54", paramMap);
    }

    private String getVehicDeviceId(String bb808DeviceId) {
        CarDeviceDto carDeviceDto = carDeviceCache.getCarDevice(bb808DeviceId);
        if (carDeviceDto == null) {
            return null;
        }
        return carDeviceDto.getVehicDeviceId();
    }


    /**
     * 向设备发送指令
     *
     * @param msgCode     : 具体指令代码
     * @param msgParamMap : 发送指令相关参数
     */
    private void sendCmd(String deviceId, String msgCode, Map<String, Object> msgParamMap) {
        Map<String, Object> paramMap = Maps.newHashMap();
        // deviceCode drops the first five characters of the vehicle id, so ABCDE12345 gives 12345,
        // and an id shorter than five characters throws StringIndexOutOfBoundsException.
        paramMap.put("deviceCode", deviceId.substring(5));
        // Message parameters are added after deviceCode, so a deviceCode key among them would
        // replace it.
        paramMap.putAll(msgParamMap);

        Map<String, Object> map = Maps.newHashMap();
        map.put("deviceId", deviceId);
        map.put("msgCode", msgCode);
        map.put("paramMap", paramMap);

        LOGGER.info("sendCmd begin, {}", JSON.toJSONString(map));
        Result result = RestTemplateUtils.postToAcs(cmdSendConfig.getCmdSendUrl(), map);
        LOGGER.info("sendCmd end, {}", JSON.toJSONString(result));
        // A null reply, or any return code other than RC_SUCCESS, counts as a failure.
        if (result == null || result.getRc() != Result.RC_SUCCESS) {
            throw new IllegalStateException("command not accepted: " + JSON.toJSONString(result));
        }
    }

}
