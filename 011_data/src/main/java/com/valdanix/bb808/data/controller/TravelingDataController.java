/*
 * Pages through one device's stored traveling records within a time range and returns them as DTOs
 * together with the total match count.
 */
package com.valdanix.bb808.data.controller;

import com.valdanix.bb808.data.dto.TravelingDataDto;
import com.valdanix.bb808.data.model.TravelingData;
import com.valdanix.bb808.data.service.impl.BB808TravelingDataService;
import com.valdanix.device.util.bean.BeanUtil;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("device/data/bb808/travelingData")
public class TravelingDataController {
	
	@Autowired
	private BB808TravelingDataService bb808TravelingDataService;
	
	/**
	 * 行驶记录上传，查询
	* @param deviceId 
	* @param beginTime 开始时间
	* @param endTime 结束时间
	* @param start 分页
	* @param limit 分页
	* @return
	 */
	@RequestMapping("getRecoder")
	public Result<?> getHistoryTimeDatas(@RequestParam String deviceId,
			@RequestParam Long beginTime,
			Long endTime,
			Integer start, 
			Integer limit){
		try {
			// Spring rejects requests that lack deviceId or beginTime before this runs. endTime,
			// start and limit may arrive as null and are passed to the service unchanged.
			Page<TravelingData> page = bb808TravelingDataService.getHistoryTimeDatas(deviceId, beginTime, endTime, start, limit);
			List<TravelingData> pageList = page.getContent();
			List<TravelingDataDto> list = BeanUtil.copy(pageList, TravelingDataDto.class);
			return Result.newSuccess(new QueryResult(list,page.getTotalElements()));
		} catch (Exception e) {
			// Only the exception message is returned, and it may be null.
			return Result.newFaild(e.getMessage());
		}
	}
}
