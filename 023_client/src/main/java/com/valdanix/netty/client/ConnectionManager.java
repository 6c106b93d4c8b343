/*
 * Carries what one outbound connection needs, namely id, target, receive callback and shared
 * cache, and is told when the connect attempt completes.
 */
package com.valdanix.netty.client;

import com.valdanix.ncs.bean.ChannelCache;

import io.netty.channel.ChannelFutureListener;

import java.net.InetSocketAddress;

/**
 * <p>
 * 管理连接的生命周期
 * </p>
 */
public interface ConnectionManager extends ChannelFutureListener {

    public String getSourceId();

    public InetSocketAddress getTargetServiceAddr();

    public MsgReceivedService getMsgReceivedService();

    public ChannelCache getChannelCache();

}
