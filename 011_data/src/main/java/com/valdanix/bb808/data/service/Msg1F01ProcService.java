/*
 * Adds deviceId, dataStreamId and time entries to the message's params map, then passes that map
 * to the stream Feign client's uploadTime. It returns false when the client answers with a
 * non-success code.
 */
package com.valdanix.bb808.data.service;

import com.alibaba.fastjson.JSON;
import com.valdanix.das.msg.IMsg;
import com.valdanix.data.vehic.multimedia.ui.service.IVehicleMultimediaStreamFeignClient;
import com.valdanix.dto.Result;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Msg1F01ProcService {

    private static final Logger LOGGER = LoggerFactory.getLogger(Msg1F01ProcService.class);

    @Autowired
    private IVehicleMultimediaStreamFeignClient streamFeignClient;

    public boolean process(IMsg iMsg) {
        String deviceId = iMsg.getSourceDeviceType() + iMsg.getSourceDeviceId();
        Map<String, Object> paramMap = iMsg.getParams();
        // The keys are put into the params map itself rather than a new map, and that same map is
        // what gets sent and logged.
        paramMap.put("deviceId", deviceId);
        // The message's streamId value is sent under the name dataStreamId.
        paramMap.put("dataStreamId", iMsg.get("streamId"));
        paramMap.put("time", iMsg.get("time"));
        Result<?> result = streamFeignClient.uploadTime(paramMap);
        // A non-success code is logged with the full outgoing map and reported as false.
        if (result.getRc() != Result.RC_SUCCESS) {
            LOGGER.error("retain the msg. forward record err: rc[{}] err[{}] paramMap[{}]", result.getRc(), result.getErr(),
                    JSON.toJSONString(paramMap));
            return false;
        }
        return true;
    }
}
