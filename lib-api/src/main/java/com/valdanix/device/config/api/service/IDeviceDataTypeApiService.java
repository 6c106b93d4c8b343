/*
 * Feign client that fetches the data type entries of a device's interfaces, by device id, from the
 * device-config service at api.device-config.url.
 */
package com.valdanix.device.config.api.service;

import com.valdanix.device.config.api.dto.DeviceDataTypeDto;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/** Device config: the data types of a device's interfaces. */
@FeignClient(name = "device-config-datatype", url = "${api.device-config.url:http://127.0.0.1:8090}")
public interface IDeviceDataTypeApiService {

    /**
     * The list comes wrapped twice, a QueryResult inside a Result; deviceId is sent as a query
     * parameter.
     */
    @GetMapping("/device/config/dataType/getByDeviceId")
    Result<QueryResult<DeviceDataTypeDto>> getByDeviceId(@RequestParam("deviceId") String deviceId);
}
