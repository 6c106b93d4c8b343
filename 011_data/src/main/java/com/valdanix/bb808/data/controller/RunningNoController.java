/*
 * Hands out a serial number produced by the running-number service, wrapped in a success Result,
 * for tagging a business operation uniquely.
 */
package com.valdanix.bb808.data.controller;

import com.valdanix.bb808.service.IBB808RunningNoService;
import com.valdanix.dto.Result;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流水号生成<br>
 * 功能说明：内部自定义生成流水号的规则
 * 使用说明：指定生成的流水号用于区分相关业务唯一<br>
 */
@RestController
@RequestMapping("device/data/bb808/runningNo")
public class RunningNoController {
	
	public static final Logger LOGGER=LoggerFactory.getLogger(RunningNoController.class);
	@Autowired
	private IBB808RunningNoService bb808RunningNoService;
	
	/**
	 * 生成流水号
	 * @return
	 */
	@RequestMapping("generateRunningNo")
	public Result<Integer> generateRunningNo(){
		// There is no try block, so an exception from the service is not turned into a failed
		// Result and instead propagates to the web layer.
		return Result.newSuccess(bb808RunningNoService.generateRunningNo());
	}
	
}
