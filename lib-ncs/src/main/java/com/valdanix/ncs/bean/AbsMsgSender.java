package com.valdanix.ncs.bean;

import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.device.util.netty.NettyUtil;
import com.valdanix.ncs.core.InboundMsgProcessor;

import io.netty.channel.Channel;

import org.springframework.beans.factory.annotation.Autowired;

/** Hands messages of a channel to the inbound processor, keeping the channel cache up to date. */
public abstract class AbsMsgSender {

    @Autowired protected ChannelCache channelCache;
    @Autowired protected InboundMsgProcessor processor;

    /**
     * A connection message binds its channel (connected) or unbinds it under its source device,
     * type + id, e.g. "CLOUD" + peer id; the channel keeps the bare id.
     */
    public boolean throwToInboundProcessor(Channel channel, IMsg msg) {
        if (msg instanceof DeviceConnectionMsg) {
            String key = msg.getSourceDeviceType() + msg.getSourceDeviceId();
            if (((DeviceConnectionMsg) msg).isConnected()) {
                NettyUtil.setClientId(channel, msg.getSourceDeviceId());
                channelCache.put(key, channel);
            } else {
                channelCache.remove(key);
            }
        }
        return processor.processInboundMsg(msg);
    }
}
