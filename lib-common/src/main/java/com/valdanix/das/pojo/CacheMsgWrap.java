package com.valdanix.das.pojo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.valdanix.das.msg.IMsg;

/**
 * A message as it travels between programs: its class name and its JSON, so that the reader
 * gets the same concrete message class back.
 */
public class CacheMsgWrap {

    private String msgClass;
    private String msgContent;

    public CacheMsgWrap() {
    }

    public CacheMsgWrap(IMsg msg) {
        this.msgClass = msg.getClass().getName();
        this.msgContent = JSON.toJSONString(msg);
    }

    @JSONField(serialize = false, deserialize = false)
    public IMsg getMsg() {
        if (msgClass == null || msgContent == null) {
            return null;
        }
        try {
            return (IMsg) JSON.parseObject(msgContent, Class.forName(msgClass));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getMsgClass() {
        return msgClass;
    }

    public void setMsgClass(String msgClass) {
        this.msgClass = msgClass;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
