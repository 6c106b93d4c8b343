package com.valdanix.mps.api.service;

import com.valdanix.dto.Result;
import com.valdanix.mps.api.dto.MyMsg;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/** The MPS: queues a message for the services that take a device's business data. */
@FeignClient(name = "mps", url = "${api.mps.url:http://127.0.0.1:8090}")
public interface IMpsApiService {

    @PostMapping("/mps/putToQueue")
    Result<?> putToQueue(@RequestBody MyMsg msg);
}
