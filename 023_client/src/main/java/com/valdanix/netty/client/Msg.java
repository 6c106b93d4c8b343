/*
 * Holds one outgoing message: its bytes, the destination host and port, the sending id, a DTU flag
 * and the callback for replies. No field is checked or given a default.
 */
package com.valdanix.netty.client;

/**
 * A message waiting in ClientService's queue: the bytes, where they go, and who takes the replies.
 */
public class Msg {

    private String sourceId;
    private String hostname;
    private int port;
    /**
     * The array is stored and returned as it is, not copied, so changing it after setBytes changes
     * the queued message.
     */
    private byte[] bytes;
    private boolean useDtu;
    /**
     * Replies arrive through its msgReceived, with the target id and the received bytes.
     */
    private MsgReceivedService msgReceivedService;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public boolean isUseDtu() {
        return useDtu;
    }

    public void setUseDtu(boolean useDtu) {
        this.useDtu = useDtu;
    }

    public MsgReceivedService getMsgReceivedService() {
        return msgReceivedService;
    }

    public void setMsgReceivedService(MsgReceivedService msgReceivedService) {
        this.msgReceivedService = msgReceivedService;
    }
}
