/*
 * Feign client that asks the device-cmd service for a command's msgId, given the device code and
 * device type as query parameters.
 */
package com.valdanix.device.cmd.api.service;

import com.valdanix.dto.Result;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/** The command service: the msgId of the command a terminal answers. */
@FeignClient(name = "device-cmd", url = "${api.device-cmd.url:http://127.0.0.1:8090}")
public interface ICmdMsgApiService {

    /**
     * The two getMsgId overloads differ only in the third argument. An int selects the
     * running-number path here, and a String selects the msgCode path below.
     */
    @GetMapping("/device/cmd/getMsgIdByRunningNo")
    Result<String> getMsgId(@RequestParam("deviceCode") String deviceCode,
            @RequestParam("deviceType") String deviceType, @RequestParam("runningNo") int runningNo);

    @GetMapping("/device/cmd/getMsgIdByMsgCode")
    Result<String> getMsgId(@RequestParam("deviceCode") String deviceCode,
            @RequestParam("deviceType") String deviceType, @RequestParam("msgCode") String msgCode);
}
