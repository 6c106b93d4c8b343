/*
 * Sends a message from a BB808 terminal to the configured peer. It builds a to-cloud device
 * message with the terminal as source and the peer id as target, sets the given params, adds the
 * terminal number as phoneNo, and returns the sender's result.
 */
package com.valdanix.bb808.client.service;

import com.valdanix.bb808.client.cfg.PeerConfig;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.ncs.MsgSender;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MsgSendService {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(MsgSendService.class);
	@Autowired private MsgSender msgSender;
	@Autowired private PeerConfig peerConfig;

	public boolean sendMsg(String deviceCode, String msgCode, Map<String, Object> paramMap) {
		DeviceMsg msg = DeviceMsg.newMsgToCloud(msgCode);
		msg.setTargetDeviceId(peerConfig.getId());
		msg.setSourceDevice("BB808", deviceCode);
		msg.setParams(paramMap);
		// Put after setParams, so this phoneNo replaces any phoneNo entry in the given params.
		msg.put("phoneNo", deviceCode);
		return msgSender.sendMsg(msg);
	}

}
