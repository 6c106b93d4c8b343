/*
 * Returns the device ids that the register-info service reports as still needing registration,
 * wrapped in a success Result.
 */
package com.valdanix.bb808.data.controller;

import com.valdanix.bb808.service.IBB808RegisterInfoService;
import com.valdanix.dto.Result;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("device/data/bb808/registerInfo")
public class RegisterController {
	@Autowired
	private IBB808RegisterInfoService registerInfoService;

	@RequestMapping("getNeedRegisterDeviceIdList")
	public Result<?> getNeedRegisterDeviceIdList() {
		List<String> deviceIds = null;
		try {
			deviceIds = registerInfoService.getNeedRegisterDeviceIdList();
		} catch (Exception e) {
			// The failure text is the exception's toString, which includes its class name, unlike
			// the message-only failures in the other controllers.
			return Result.newFaild(e.toString());
		}
		return Result.newSuccess(deviceIds);
	}
}
