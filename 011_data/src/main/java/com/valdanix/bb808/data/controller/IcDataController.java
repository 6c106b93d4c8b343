/*
 * Exposes two HTTP queries over IC records: a POST for the latest records of a list of devices
 * filtered by an in/out flag, and a GET for a time-bounded page of one device's records. Both
 * delegate to the data service and copy the entities into DTOs. Any exception the service or the
 * copy throws becomes a failed Result carrying its message.
 */
package com.valdanix.bb808.data.controller;

import com.valdanix.bb808.data.dto.IcRecordDto;
import com.valdanix.bb808.data.model.IcRecord;
import com.valdanix.bb808.data.service.Bb808DataService;
import com.valdanix.device.util.bean.BeanUtil;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("device/data/bb808")
public class IcDataController {
	
	@Autowired
	private Bb808DataService bb808DataService;
	
	/**
	 * 获取批量iC记录信息
	* @param paramMap 包含deviceIdList和isIn
	* @return
	 */
	@SuppressWarnings("unchecked")
	@RequestMapping(value="getIcLatestData",method = RequestMethod.POST)
	public Result<?> getIcLatestData(@RequestBody Map<String,Object> paramMap){
		// Unchecked casts from the JSON body; a missing key yields null. A value of the wrong type
		// throws ClassCastException here, outside the try block, so it escapes the method instead
		// of becoming a failed Result.
		List<String> deviceIdList = (List<String>) paramMap.get("deviceIdList");
		Boolean isIn = (Boolean) paramMap.get("isIn");
		try {
			List<IcRecord> list = bb808DataService.getIcLatestData(deviceIdList,isIn);
			List<IcRecordDto> dtoList = BeanUtil.copy(list, IcRecordDto.class);
			return Result.newSuccess(dtoList);
		} catch (Exception e) {
			return Result.newFaild(e.getMessage());
		}
	}
	
	@RequestMapping(value="/getIcData",method = RequestMethod.GET)
	@ResponseBody
	public Result<?> getIcData(String deviceId,Long beginTimestamp, 
				@RequestParam(required=false) Long endTimestamp,
				@RequestParam(required=false) Integer start, 
				@RequestParam(required = false) Integer limit){
		try {
			Page<IcRecord> page = bb808DataService.getIcData(deviceId, beginTimestamp, endTimestamp, start, limit);
			List<IcRecord> pageList = page.getContent();
			List<IcRecordDto> dtoList = BeanUtil.copy(pageList, IcRecordDto.class);
			// The page's total element count, not the size of this page, is returned alongside the
			// rows so callers can compute further pages.
			return Result.newSuccess(new QueryResult(dtoList,page.getTotalElements()));
		} catch (Exception e) {
			return Result.newFaild(e.getMessage());
		}
	}
}
