/*
 * Converts a device's list of recorded video entries into a HistoryVideoSourceDto and forwards it
 * through the multimedia Feign client. Each entry's startTime, endTime and dataSize become the
 * begin time, end time and file size of one VideoSourceDto. The method returns false only when the
 * client reports a non-success code.
 */
package com.valdanix.bb808.data.service;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.valdanix.das.msg.IMsg;
import com.valdanix.data.vehic.multimedia.ui.service.IVehicMultimediaFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.vehic.multimedia.data.dto.HistoryVideoSourceDto;
import com.valdanix.vehic.multimedia.data.dto.VideoSourceDto;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Msg1205ProcService {

    private static final Logger LOGGER = LoggerFactory.getLogger(Msg1205ProcService.class);

    @Autowired
    private IVehicMultimediaFeignClient multimediaFeignClient;

    public boolean process(IMsg iMsg) {
        String deviceId = iMsg.getSourceDeviceType() + iMsg.getSourceDeviceId();
        Map<String, Object> paramMap = iMsg.getParams();
        // The cast is unchecked, so entries that are not maps fail later, inside the loop.
        List<Map<String, Object>> itemList = (List<Map<String, Object>>) paramMap.get("itemList");
        HistoryVideoSourceDto dto = new HistoryVideoSourceDto();
        dto.setDeviceId(deviceId);
        List<VideoSourceDto> itemDtoList = Lists.newArrayList();
        // The list is attached before it is filled, so a null or empty itemList still sends a DTO
        // carrying an empty list.
        dto.setVedioSourceList(itemDtoList);
        if (CollectionUtils.isNotEmpty(itemList)) {
            VideoSourceDto itemDto = null;
            for (Map<String, Object> map : itemList) {
                itemDto = new VideoSourceDto();
                // Values go through toString before parsing, so both a number 1500 and a string
                // "1500" give 1500L. A missing key throws NullPointerException, and non-numeric
                // text throws NumberFormatException.
                itemDto.setBeginTime(Long.parseLong(map.get("startTime").toString()));
                itemDto.setEndTime(Long.parseLong(map.get("endTime").toString()));
                itemDto.setFileSize(Long.parseLong(map.get("dataSize").toString()));
                itemDtoList.add(itemDto);
            }
        }
        // The DTO is forwarded whether or not any items were read.
        Result<?> result = multimediaFeignClient.recieveVedioSourceList(dto);
        // On failure the whole DTO is logged as JSON, so the rejected payload can be inspected,
        // and false is returned.
        if (result.getRc() != Result.RC_SUCCESS) {
            LOGGER.error("retain the msg. forward record err: rc[{}] err[{}] deviceId[{}] dto[{}]", result.getRc(),
                    result.getErr(), deviceId, JSON.toJSONString(dto));
            return false;
        }
        return true;
    }

}
