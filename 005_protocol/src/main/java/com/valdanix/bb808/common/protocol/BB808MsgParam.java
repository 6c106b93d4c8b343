/*
 * String keys naming message header and body fields; code finds a field by the key's text, so
 * every key's text must stay distinct.
 */
package com.valdanix.bb808.common.protocol;

public interface BB808MsgParam {
	
	public String MSG_TAG = "messageTag";//标识位
	public String MSG_ATTR = "messageAttr";//消息体属性
	public String PHONE_NO="phoneNo";
	public String RUNNING_NO="runningNo";
	public String MSG_BODY_LENGTH="messagebodyLength";
	public String MSG_TOTAL_CNT="messageTotalCount";
	public String MSG_INDEX="messageIndex";
	public String PROVINCE_ID="provinceId";
	public String CITY_ID="cityId";
	public String MAKER_ID="makerId";
	public String DEV_TYPE="devType";
	public String DEV_CODE="devCode";
	public String CAR_CODE_COLOR="carCodeColor";
	public String CAR_CODE="carCode";
	public String POSITION_UPLOAD_BATCH_ITEM_CNT="itemCnt";
	public String POSITION_UPLOAD_BATCH_TYPE="batchType";
	public String ACK_RUNNING_NO="ackRunningNo"; //平台通用应答相应流程号
	public String ACK_ID = "ackId";//对应的消息ID
	/**
	 * The text is plain result, without the ack prefix its neighbours carry, so lookups by text
	 * must use result.
	 */
	public String ACK_RESULT = "result";//平台通用应答结果
	public String JIAN_QUAN = "jianQuan";//鉴权码
}
