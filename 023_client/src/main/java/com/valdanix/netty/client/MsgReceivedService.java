package com.valdanix.netty.client;

/**
 * Takes the bytes a server sends back on the connection of targetId.
 */
public interface MsgReceivedService {

    void msgReceived(String targetId, byte[] bytes);
}
