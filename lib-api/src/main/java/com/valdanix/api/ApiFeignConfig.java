package com.valdanix.api;

import com.valdanix.data.vehic.multimedia.ui.service.IVehicMultimediaFeignClient;
import com.valdanix.data.vehic.multimedia.ui.service.IVehicleMultimediaStreamFeignClient;
import com.valdanix.device.cmd.api.service.ICmdMsgApiService;
import com.valdanix.device.config.api.service.IDeviceDataTypeApiService;
import com.valdanix.device.config.api.service.IDeviceInterfaceApiService;
import com.valdanix.device.config.api.service.IDeviceMessageApiService;
import com.valdanix.device.config.api.service.IDeviceRelationApiService;
import com.valdanix.dms.api.service.IDmsApiService;
import com.valdanix.dms.ui.IDmsFeignClient;
import com.valdanix.mps.api.service.IMpsApiService;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

/**
 * Registers the clients of the maker's other services in any program that scans com.valdanix.
 */
@Configuration
@EnableFeignClients(clients = { IDmsFeignClient.class, IDmsApiService.class, IVehicMultimediaFeignClient.class,
        IVehicleMultimediaStreamFeignClient.class, IDeviceDataTypeApiService.class, IDeviceRelationApiService.class,
        IDeviceInterfaceApiService.class, IDeviceMessageApiService.class, ICmdMsgApiService.class,
        IMpsApiService.class })
public class ApiFeignConfig {
}
