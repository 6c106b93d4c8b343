/*
 * Holds an in-memory map from bb808 device id to car device record, which refresh rebuilds from
 * the database and lookups read. Refresh fills a fresh map and then swaps the volatile reference,
 * so readers see either the old map or the new one whole, never a half-filled one.
 */
package com.valdanix.bb808.cmd.to.fcytj.cache;

import com.google.common.collect.Maps;
import com.valdanix.bb808.cmd.to.fcytj.dto.CarDeviceDto;
import com.valdanix.bb808.cmd.to.fcytj.service.CarDeviceService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CarDeviceCache {
    private static final Logger LOGGER = LoggerFactory.getLogger(CarDeviceCache.class);

    private volatile Map<String, CarDeviceDto> bb808Map = Maps.newHashMap();

    @Autowired
    private CarDeviceService carDeviceService;

    public Map<String, CarDeviceDto> getBb808Map() {
        return bb808Map;
    }

    public void refresh(){
        List<CarDeviceDto> dtoList = carDeviceService.findAll();
        // A null or empty result leaves the previous map in place instead of clearing it.
        if (CollectionUtils.isEmpty(dtoList)){
            LOGGER.warn("no device list in database");
            return;
        }
        Map<String, CarDeviceDto> map = Maps.newHashMap();
        // A later row with the same bb808 id overwrites an earlier one in the map.
        for (CarDeviceDto dto:dtoList){
            //取bb808 device code
            map.put(dto.getBb808DeviceId(), dto);
        }
        bb808Map = map;
    }

    public CarDeviceDto getCarDevice(String bb808DeviceId){
        if (!bb808Map.containsKey(bb808DeviceId)){
            return null;
        }
        return bb808Map.get(bb808DeviceId);
    }


}
