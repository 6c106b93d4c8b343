package com.valdanix.data.vehic.multimedia.ui.service;

import com.valdanix.device.data.dto.MultimediaData;
import com.valdanix.dto.Result;
import com.valdanix.vehic.multimedia.data.dto.HistoryVideoSourceDto;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/** The multimedia service: stores a terminal's media and its history video sources. */
@FeignClient(name = "vehic-multimedia", url = "${api.multimedia.url:http://127.0.0.1:8090}")
public interface IVehicMultimediaFeignClient {

    /**
     * Sends the MultimediaData as the JSON body and reads back a Result of the same type.
     */
    @PostMapping("/vehic/multimedia/process")
    Result<MultimediaData> process(@RequestBody MultimediaData data);

    /**
     * The type of the result's payload is left open.
     */
    @PostMapping("/vehic/multimedia/recieveVedioSourceList")
    Result<?> recieveVedioSourceList(@RequestBody HistoryVideoSourceDto dto);
}
