/*
 * Converts between CarDeviceDto and the CarDevice entity, upserting rows by car code and reading
 * every row back as DTOs for the cache.
 */
package com.valdanix.bb808.cmd.to.fcytj.service;

import com.google.common.collect.Lists;
import com.valdanix.bb808.cmd.to.fcytj.dao.ICarDeviceDao;
import com.valdanix.bb808.cmd.to.fcytj.dto.CarDeviceDto;
import com.valdanix.bb808.cmd.to.fcytj.model.CarDevice;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CarDeviceService {

    @Autowired
    private ICarDeviceDao dao;

    public void save(List<CarDeviceDto> list) {
        // A null or empty list does nothing.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        // Each DTO is saved on its own, so a later entry with the same car code overwrites an
        // earlier one.
        for (CarDeviceDto dto : list) {
            save(dto);
        }
    }

    private void save(CarDeviceDto dto) {
        // Looks up by car code. A missing row is created with createTime set; an existing row
        // keeps its createTime and gets updateTime and the new device ids.
        CarDevice model = dao.findById(dto.getCarCode()).orElse(null);
        if (model == null) {
            model = new CarDevice();
            model.setCreateTime(System.currentTimeMillis());
            model.setCarCode(dto.getCarCode());
            model.setBb808DeviceId(dto.getBb808DeviceId());
            model.setVehicDeviceId(dto.getVehicDeviceId());
        } else {
            model.setUpdateTime(System.currentTimeMillis());
            model.setBb808DeviceId(dto.getBb808DeviceId());
            model.setVehicDeviceId(dto.getVehicDeviceId());
        }
        dao.save(model);
    }

    public List<CarDeviceDto> findAll() {
        List<CarDevice> modelList = dao.findAll();
        if (CollectionUtils.isEmpty(modelList)) {
            // Returns null, not an empty list, when the table is empty, and CarDeviceCache.refresh
            // treats that as a signal to keep its old map.
            return null;
        }
        List<CarDeviceDto> dtoList = Lists.newArrayList();
        CarDeviceDto dto = null;
        for (CarDevice model : modelList) {
            dto = new CarDeviceDto();
            dto.setCreateTime(model.getCreateTime());
            dto.setUpdateTime(model.getUpdateTime());
            dto.setCarCode(model.getCarCode());
            dto.setBb808DeviceId(model.getBb808DeviceId());
            dto.setVehicDeviceId(model.getVehicDeviceId());
            dtoList.add(dto);
        }
        return dtoList;
    }

}
