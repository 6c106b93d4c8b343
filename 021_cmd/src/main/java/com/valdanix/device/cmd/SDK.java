/*
 * Obtains an ICmdMsgService reference through DubboUtils, using a fixed application name and the
 * address the caller passes.
 */
package com.valdanix.device.cmd;

import com.valdanix.device.cmd.service.ICmdMsgService;
import com.valdanix.util.dubbo.DubboUtils;

public class SDK {
	
	final static private String APP_NAME="cmd-send-provider";
	
	public static ICmdMsgService getCmdMsgService(String zkAddress){
		return DubboUtils.getServcieReference(APP_NAME,zkAddress,ICmdMsgService.class);
	}
}
