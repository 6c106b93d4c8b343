/*
 * Every 30 seconds, starting 10 seconds after startup, acts as one fixed device. It sends a login
 * packet through PacketSendService and, only if that succeeds, a GPS packet stamped with the
 * current second. The outcome goes into a ProcessDto written to the central cache under one fixed
 * key, so each run overwrites the last one. Any exception is logged and swallowed, which leaves
 * the cached entry from the previous write in place.
 */
package com.valdanix.bb808.client.mock.job;

import com.valdanix.bb808.client.mock.service.PacketSendService;
import com.valdanix.check.services.common.dto.ProcessDto;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.util.redis.ICentralCacheService;

import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class GpsCheckJob {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(GpsCheckJob.class);
	
	@Autowired
	private PacketSendService packetSendService;
	@Autowired
	private ICentralCacheService ccs;
	
	@Scheduled(fixedRate = 30*1000, initialDelay = 10*1000)
	public void run() {
		LOGGER.info("Gps check job run");
		try{
			ProcessDto dto = new ProcessDto();
			dto.setDeviceType("BB808");
			dto.setDeviceId("112233445566");
			dto.setMsgType(BusinessDataEnum.VEHICLE_GPS.name());
			dto.setCheckTime(System.currentTimeMillis());
			
			// 先登录
			boolean result = packetSendService.sendLogin(dto.getDeviceId());
			
			// 登录失败
			if(!result) {
				// On login failure the check time stays the one set before login, and the status
				// is "1".
				dto.setProcessStatus(getStatus(result));
				String key = "client_status_gps_112233445566";
				ccs.putObject(key, dto);
				return ;
			}
			
			// 发送报文
			Calendar cl = Calendar.getInstance();
			cl.setTime(new Date());
			// Milliseconds are cleared so the stored check time and the time given to sendGps are
			// the same whole-second instant, e.g. 12:00:05.734 becomes 12:00:05.000.
			cl.set(Calendar.MILLISECOND, 0);
			dto.setCheckTime(cl.getTime().getTime());
			result = packetSendService.sendGps(dto.getDeviceId(), cl.getTime());
			dto.setProcessStatus(getStatus(result));
			String key = "client_status_gps_112233445566";
			ccs.putObject(key, dto);
		}catch(Exception e) {
			LOGGER.error(e.toString(),e);
		}
	}
	
	/**
	 * Maps the send outcome to the cached status code: true gives "0", false gives "1".
	 */
	private String getStatus(boolean b) {
		return b?"0":"1";
	}
	
	
}
