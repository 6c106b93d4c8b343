/*
 * Feign client that reads, from the device-config service, which extended device type belongs to a
 * device's interfaces. It returns either a list for the whole device or the entry for a single
 * interface id.
 */
package com.valdanix.device.config.api.service;

import com.valdanix.device.config.api.dto.DeviceRelationDto;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/** Device config: which extended device is related to each interface of a device. */
@FeignClient(name = "device-config-relation", url = "${api.device-config.url:http://127.0.0.1:8090}")
public interface IDeviceRelationApiService {

    /**
     * Returns a QueryResult list inside a Result, with one DeviceRelationDto per entry.
     */
    @GetMapping("/device/config/relation/getByDeviceId")
    Result<QueryResult<DeviceRelationDto>> getByDeviceId(@RequestParam("deviceId") String deviceId);

    /**
     * Takes an interfaceId as well and answers with one DTO.
     */
    @GetMapping("/device/config/relation/getByInterfaceId")
    Result<DeviceRelationDto> getByInterfaceId(@RequestParam("deviceId") String deviceId,
            @RequestParam("interfaceId") Integer interfaceId);
}
