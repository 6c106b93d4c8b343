package com.valdanix.bb808.common.protocol;

import com.valdanix.das.msg.DeviceMsg;

import java.util.List;

/**
 * Messages from the cloud to a terminal, with the parameters that the DAS's packet of the same
 * code encodes.
 */
public class PacketUtil {

	/** 8100 终端注册应答: the authentication code goes only with result 0. */
	public static DeviceMsg getMsgOf0x8100(String deviceType, String deviceCode, String aKey, Integer result,
			Integer ackRunningNo) {
		DeviceMsg msg = newMsg("8100", deviceType, deviceCode);
		msg.put(BB808MsgParam.ACK_RUNNING_NO, ackRunningNo);
		msg.put(BB808MsgParam.ACK_RESULT, result);
		if (aKey != null) {
			msg.put(BB808MsgParam.JIAN_QUAN, aKey);
		}
		return msg;
	}

	/** 8800 多媒体数据上传应答: packetIdList lists the packets to send again; null or empty for none. */
	public static DeviceMsg getMsgOf0x8800(String deviceType, String deviceCode, Long multimediaDataId,
			List<Integer> packetIdList) {
		DeviceMsg msg = newMsg("8800", deviceType, deviceCode);
		msg.put("multimediaDataId", multimediaDataId);
		msg.put("packetIdList", packetIdList);
		return msg;
	}

	private static DeviceMsg newMsg(String msgCode, String deviceType, String deviceCode) {
		DeviceMsg msg = DeviceMsg.newMsgFromCloud(msgCode);
		msg.setTargetDevice(deviceType, deviceCode);
		msg.put(BB808MsgParam.PHONE_NO, deviceCode);
		return msg;
	}
}
