package com.valdanix.ncs.core;

import com.valdanix.das.pojo.DeviceGuid;
import com.valdanix.device.util.netty.NettyUtil;
import com.valdanix.ncs.bean.ChannelCache;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** Unbinds a closed channel from the cache, so that the link check connects again. */
@Component
public class DefaultChannelCloseListener implements ChannelFutureListener {

    @Autowired private ChannelCache channelCache;

    @Override
    public void operationComplete(ChannelFuture future) {
        channelCache.remove(DeviceGuid.getCloudType() + NettyUtil.getClientId(future.channel()));
    }
}
