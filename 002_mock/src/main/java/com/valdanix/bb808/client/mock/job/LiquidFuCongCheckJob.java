/*
 * Every 30 seconds, after a 10-second initial delay, logs in as one fixed device and, if login
 * succeeds, sends the FuCong variant of the 0x0900 packet through PacketSendService. The result is
 * stored as a ProcessDto under one fixed cache key, and each run replaces the previous value. A
 * failed login stores status "1" and skips the packet. Exceptions are only logged.
 */
package com.valdanix.bb808.client.mock.job;

import com.valdanix.bb808.client.mock.service.PacketSendService;
import com.valdanix.check.services.common.dto.ProcessDto;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.util.redis.ICentralCacheService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class LiquidFuCongCheckJob {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(LiquidFuCongCheckJob.class);
	
	@Autowired
	private PacketSendService packetSendService;
	@Autowired
	private ICentralCacheService ccs;
	
	@Scheduled(fixedRate = 30*1000, initialDelay = 10*1000)
	public void run() {
		LOGGER.info("FuCong check job run");		
		try{
			ProcessDto dto = new ProcessDto();
			dto.setDeviceType("BB808");
			dto.setDeviceId("112233445566");
			dto.setMsgType(BusinessDataEnum.VEHICLE_OIL.name());
			dto.setCheckTime(System.currentTimeMillis());
			
			// 先登录
			boolean result = packetSendService.sendLogin(dto.getDeviceId());
			
			// 登录失败
			if(!result) {
				dto.setProcessStatus(getStatus(result));
				String key = "client_status_liquid_fucong_112233445566";
				ccs.putObject(key, dto);
				return ;
			}
			
			// 发送报文
			Date time = new Date();
			dto.setCheckTime(time.getTime());
			result = packetSendService.sendLiquidFuCong(dto.getDeviceId(), time);
			dto.setProcessStatus(getStatus(result));
			String key = "client_status_liquid_fucong_112233445566";
			ccs.putObject(key, dto);
		}catch(Exception e) {
			LOGGER.error(e.toString(),e);
		}
	}
	
	/**
	 * true maps to "0" and false to "1", the same codes the failure branch writes.
	 */
	private String getStatus(boolean b) {
		return b?"0":"1";
	}
	
}
