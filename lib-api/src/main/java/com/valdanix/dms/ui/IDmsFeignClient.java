package com.valdanix.dms.ui;

import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.dto.Result;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/** The DMS: sends a message from the cloud down to its target device. */
@FeignClient(name = "dms", url = "${api.dms.url:http://127.0.0.1:8090}")
public interface IDmsFeignClient {

    @PostMapping("/dms/sendMsg")
    Result<?> sendMsg(@RequestBody DeviceMsg msg);
}
