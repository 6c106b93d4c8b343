/*
 * Feign client that fetches the parameters of one interface from the device-config service. It
 * shares its base URL with the other device-config clients but has its own client name.
 */
package com.valdanix.device.config.api.service;

import com.valdanix.device.config.api.dto.DeviceInterfaceDto;
import com.valdanix.dto.Result;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/** Device config: the parameters of one interface of a device. */
@FeignClient(name = "device-config-interface", url = "${api.device-config.url:http://127.0.0.1:8090}")
public interface IDeviceInterfaceApiService {

    /**
     * Both ids are sent as query parameters, and the reply is a single DeviceInterfaceDto, not a
     * list.
     */
    @GetMapping("/device/config/interface/getByInterfaceId")
    Result<DeviceInterfaceDto> getByInterfaceId(@RequestParam("deviceId") String deviceId,
            @RequestParam("interfaceId") Integer interfaceId);
}
