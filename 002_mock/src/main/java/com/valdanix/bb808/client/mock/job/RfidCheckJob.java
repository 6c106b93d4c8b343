/*
 * Simulates RFID reporting for one fixed device on a slower cycle than the other jobs. Each run
 * logs in, then sends the RFID 0x0900 packet only if login succeeded. The run's ProcessDto is
 * written to one fixed cache key, overwriting the previous run. Exceptions are logged and
 * swallowed.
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
public class RfidCheckJob {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(RfidCheckJob.class);
	
	@Autowired
	private PacketSendService packetSendService;
	@Autowired
	private ICentralCacheService ccs;
	
	/**
	 * fixedRate of 360*1000 ms is a 6-minute period, and the first run starts 100 ms after
	 * scheduling begins.
	 */
	@Scheduled(fixedRate = 360*1000, initialDelay = 100)
	public void run() {
		LOGGER.info("Rfid check job run");
		try{
			ProcessDto dto = new ProcessDto();
			dto.setDeviceType("BB808");
			dto.setDeviceId("112233445566");
			dto.setMsgType(BusinessDataEnum.VEHICLE_RFID.name());
			dto.setCheckTime(System.currentTimeMillis());
			
			// 先登录
			boolean result = packetSendService.sendLogin(dto.getDeviceId());
			
			// 登录失败
			if(!result) {
				dto.setProcessStatus(getStatus(result));
				String key = "client_status_rfid_112233445566";
				ccs.putObject(key, dto);
				return ;
			}
			
			// 发送报文
			Date time = new Date();
			dto.setCheckTime(time.getTime());
			result = packetSendService.sendRfid(dto.getDeviceId(), time);
			dto.setProcessStatus(getStatus(result));
			String key = "client_status_rfid_112233445566";
			ccs.putObject(key, dto);
		}catch(Exception e) {
			LOGGER.error(e.toString(),e);
		}
	}
	
	/**
	 * Status "0" means the send succeeded and "1" means it failed.
	 */
	private String getStatus(boolean b) {
		return b?"0":"1";
	}

}
