package com.valdanix.data.vehic.multimedia.ui.service;

import com.valdanix.dto.Result;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/** The multimedia stream service: takes the time a terminal's data stream reached. */
@FeignClient(name = "vehic-multimedia-stream", url = "${api.multimedia.url:http://127.0.0.1:8090}")
public interface IVehicleMultimediaStreamFeignClient {

    @PostMapping("/vehic/multimedia/stream/uploadTime")
    Result<?> uploadTime(@RequestBody Map<String, Object> paramMap);
}
