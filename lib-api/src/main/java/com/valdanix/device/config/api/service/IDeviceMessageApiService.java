/*
 * Feign client for the messages stored for a device while it was offline. One call lists them by
 * their sent flag, and the other updates one message by its id.
 */
package com.valdanix.device.config.api.service;

import com.valdanix.device.config.api.dto.DeviceOnlineMessageDto;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

/** Device config: the messages left for a device while it was offline. */
@FeignClient(name = "device-config-message", url = "${api.device-config.url:http://127.0.0.1:8090}")
public interface IDeviceMessageApiService {

    /**
     * deviceId and the isSend flag are sent as query parameters; the list arrives as a QueryResult
     * inside a Result.
     */
    @GetMapping("/device/config/message/getOnlineMessageBySend")
    Result<QueryResult<DeviceOnlineMessageDto>> getOnlineMessageBySend(@RequestParam("deviceId") String deviceId,
            @RequestParam("isSend") Boolean isSend);

    /**
     * A POST with no body: the id is sent as a query parameter.
     */
    @PostMapping("/device/config/message/updateOnlineMessageById")
    Result<?> updateOnlineMessageById(@RequestParam("id") Long id);
}
