/*
 * Keeps a device id on a Netty channel under one shared attribute key, and reads the peer's IP as
 * text from the channel's remote address.
 */
package com.valdanix.device.util.netty;

import io.netty.channel.Channel;
import io.netty.util.AttributeKey;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

/** The device id bound to a channel, and the channel's remote address. */
public class NettyUtil {

    /**
     * AttributeKey.valueOf returns the same key for the same name across the JVM, so every channel
     * uses one "clientId" attribute.
     */
    private static final AttributeKey<String> CLIENT_ID = AttributeKey.valueOf("clientId");

    public static String getClientId(Channel channel) {
        // Null until setClientId has been called on this channel.
        return channel.attr(CLIENT_ID).get();
    }

    public static void setClientId(Channel channel, String clientId) {
        channel.attr(CLIENT_ID).set(clientId);
    }

    public static String getChannelRemoteIP(Channel channel) {
        SocketAddress address = channel.remoteAddress();
        if (address instanceof InetSocketAddress) {
            return ((InetSocketAddress) address).getAddress().getHostAddress();
        }
        // Returned when the channel has no remote address or one that is not an InetSocketAddress.
        return null;
    }
}
