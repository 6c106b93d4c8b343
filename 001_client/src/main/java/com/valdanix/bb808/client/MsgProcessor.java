/*
 * Inbound processor that accepts no message: it returns false for every message.
 */
package com.valdanix.bb808.client;

import com.valdanix.das.msg.IMsg;
import com.valdanix.ncs.core.InboundMsgProcessor;

import org.springframework.stereotype.Component;

@Component
public class MsgProcessor implements InboundMsgProcessor {

	@Override
	public boolean processInboundMsg(IMsg msg) {
		return false;
	}

}
