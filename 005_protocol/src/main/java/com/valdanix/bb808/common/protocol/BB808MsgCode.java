/*
 * Message ID constants as four-digit strings; the 8xxx values are named as platform replies, the
 * others as terminal messages.
 */
package com.valdanix.bb808.common.protocol;

public interface BB808MsgCode {

	public String MSG_HEARTBEAT="0002";//终端心跳
	public String MSG_REGISTER="0100";//终端注册
	public String MSG_LOGIN="0102";  //终端鉴权
	public String MSG_POSITION_UPLOAD = "0200";
	public String MSG_POSITION_BATCH_UPLOAD = "0704";
	public String MSG_PLAT_GENERAL_RES = "8001";
	public String MSG_REGISTER_RES = "8100";
}
