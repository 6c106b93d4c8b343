package com.valdanix.common.protocol.packet;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A protocol packet: its id, its fields by name, and the body bytes they are packed into or
 * unpacked from. A packet without a body of its own packs to no bytes and unpacks nothing.
 */
public abstract class AbstractPacket {

    protected Logger logger = LoggerFactory.getLogger(getClass());

    private String packetId;

    private Map<String, Object> paramMap = new HashMap<>();

    private byte[] messageBody;

    public AbstractPacket(String packetId) {
        this.packetId = packetId;
    }

    public byte[] pack() {
        return messageBody;
    }

    public void unpack(byte[] bytes) {
    }

    public Object get(String key) {
        return paramMap.get(key);
    }

    public void put(String key, Object value) {
        paramMap.put(key, value);
    }

    public String getPacketId() {
        return packetId;
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public byte[] getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(byte[] messageBody) {
        this.messageBody = messageBody;
    }
}
