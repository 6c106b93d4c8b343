/*
 * Exposes HTTP endpoints under device/data/bb808/cmd/tovehic to list the cached device mappings,
 * save mappings to the database and send a 0x8300 text message to a vehicle. Each handler catches
 * any exception, logs it and returns a failure Result, so callers learn of errors only through the
 * Result body and not through an HTTP error status.
 */
package com.valdanix.bb808.cmd.to.fcytj.controller;

import com.alibaba.fastjson.JSON;
import com.valdanix.bb808.cmd.to.fcytj.cache.CarDeviceCache;
import com.valdanix.bb808.cmd.to.fcytj.dto.CarDeviceDto;
import com.valdanix.bb808.cmd.to.fcytj.dto.Cmd0x8300Dto;
import com.valdanix.bb808.cmd.to.fcytj.service.CarDeviceService;
import com.valdanix.bb808.cmd.to.fcytj.service.CmdSendService;
import com.valdanix.dto.Result;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("device/data/bb808/cmd/tovehic")
public class CmdSendController {
    private static final Logger LOGGER = LoggerFactory.getLogger(CmdSendController.class);

    @Autowired
    private CarDeviceCache carDeviceCache;

    @Autowired
    private CarDeviceService carDeviceService;

    @Autowired
    private CmdSendService cmdSendService;

    @GetMapping("findAllCarDevice")
    public Result<?> findAllCarDevice(){
        LOGGER.info("findAllCarDevice");
        try{
            // Returns the cached map keyed by bb808 device id, not a fresh database read, so a
            // mapping saved moments ago shows up only after the next scheduled refresh.
            return Result.newSuccess(carDeviceCache.getBb808Map());
        }catch (Exception e){
            LOGGER.error(e.toString(),e);
            return Result.newFaild();
        }
    }

    @PostMapping("saveCarDevice")
    public Result<?> saveCarDevice(@RequestBody List<CarDeviceDto> list){
        LOGGER.info("saveCarDevice");
        try{
            // Saving does not update the cache, so a send to a newly saved device fails until the
            // next refresh.
            carDeviceService.save(list);
            return Result.newSuccess();
        }catch (Exception e){
            LOGGER.error(e.toString(),e);
            return Result.newFaild();
        }
    }


    /**
     * {"deviceId": "BB808_3325858261",
     * "text": "正在等待下一个障碍物大就和小"
     * }
     */
    @PostMapping("send0x8300")
    public Result<?> send0x8300(@RequestBody Cmd0x8300Dto dto){
        LOGGER.info("send0x8300: {}", JSON.toJSONString(dto));
        try{
            // An unknown device and a rejected post both come back from here as exceptions and
            // become a failure Result.
            cmdSendService.send(dto);
            return Result.newSuccess();
        }catch (Exception e){
            LOGGER.error(e.toString(),e);
            return Result.newFaild();
        }
    }


}
