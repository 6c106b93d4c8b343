/*
 * Every 30 seconds, after a 10-second delay, logs in as one fixed device and then sends three
 * weight packets in order: timed weight, hand weight, and board weight. The sends are spaced 2
 * seconds apart. After each send the same ProcessDto is rewritten to one fixed cache key, so the
 * cache ends up holding the outcome of the last attempted send. A later failure overwrites an
 * earlier success. An exception, including interruption during a sleep, aborts the remaining sends
 * and is only logged.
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
public class WeightCheckJob {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(WeightCheckJob.class);
	
	@Autowired
	private PacketSendService packetSendService;
	@Autowired
	private ICentralCacheService ccs;
	
	@Scheduled(fixedRate = 30*1000, initialDelay = 10*1000)
	public void run() {
		LOGGER.info("Weight check job run");
		try{
			ProcessDto dto = new ProcessDto();
			dto.setDeviceType("BB808");
			dto.setDeviceId("112233445566");
			dto.setMsgType(BusinessDataEnum.VEHICLE_WEIGHT.name());
			dto.setCheckTime(System.currentTimeMillis());
			
			// 先登录
			boolean result = packetSendService.sendLogin(dto.getDeviceId());
			
			// 登录失败
			if(!result) {
				dto.setProcessStatus(getStatus(result));
				String key = "client_status_weight_112233445566";
				ccs.putObject(key, dto);
				return ;
			}
			
			// 发送报文
			Calendar cl = Calendar.getInstance();
			cl.setTime(new Date());
			// Truncating to whole seconds makes the stored check time equal the instant sent in
			// the weight packet.
			cl.set(Calendar.MILLISECOND, 0);
			dto.setCheckTime(cl.getTime().getTime());
			result = packetSendService.sendWeight(dto.getDeviceId(), cl.getTime());
			
			dto.setProcessStatus(getStatus(result));
			String key = "client_status_weight_112233445566";
			ccs.putObject(key, dto);
			
			// The 2-second pause separates the packets and makes each run take at least 4 seconds.
			Thread.sleep(2000);
			// The hand-weight packet carries no time, and the check time is left at the first
			// packet's second.
			result = packetSendService.sendHandWeight(dto.getDeviceId());
			dto.setProcessStatus(getStatus(result));
			key = "client_status_weight_112233445566";
			ccs.putObject(key, dto);
			
			Thread.sleep(2000);
			// The board-weight packet reuses the same whole-second instant as the first weight
			// packet rather than the current time.
			result = packetSendService.sendBoardWeight(dto.getDeviceId(), cl.getTime());
			dto.setProcessStatus(getStatus(result));
			key = "client_status_weight_112233445566";
			ccs.putObject(key, dto);
		}catch(Exception e) {
			LOGGER.error(e.toString(),e);
		}
	}
	
	/**
	 * Returns "0" when a send succeeded and "1" when it failed.
	 */
	private String getStatus(boolean b) {
		return b?"0":"1";
	}
	
}
