/*
 * Handles the life of one client channel. On activation it tags the channel with the source id and
 * registers it in the shared cache, where the send loop looks it up. Inbound bytes go with that id
 * to the receive callback. On error the channel is closed, and on inactivation its cache entry is
 * removed by the tagged id.
 */
package com.valdanix.netty.client;

import com.valdanix.device.util.netty.NettyUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleClientHandler extends SimpleChannelInboundHandler<ByteBuf> {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleClientHandler.class);

    private ConnectionManager connectionManager;

    public SimpleClientHandler(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        String sourceId = connectionManager.getSourceId();
        Channel channel = ctx.channel();

        LOGGER.info("client[{}] channelActive: {}", sourceId, channel);
        NettyUtil.setClientId(channel, sourceId);

        // This entry is what lets the send loop stop reconnecting and write to the channel.
        connectionManager.getChannelCache().put(sourceId, channel);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, ByteBuf msg) throws Exception {
        // SimpleChannelInboundHandler releases the ByteBuf after this method returns, so the bytes
        // are copied out first.
        connectionManager.getMsgReceivedService().msgReceived(NettyUtil.getClientId(ctx.channel()), ByteBufUtil.getBytes(msg));
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        LOGGER.info("client[{}] exceptionCaught: {}", connectionManager.getSourceId(), cause.toString());
        cause.printStackTrace();
        // Closing fires channelInactive, which clears the cache entry so the next send for this id
        // reconnects.
        ctx.close();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        LOGGER.info("client[{}] channelInactive: {}", connectionManager.getSourceId(), ctx.channel());
        // Removal uses the id stored on the channel in channelActive.
        connectionManager.getChannelCache().remove(NettyUtil.getClientId(ctx.channel()));

        super.channelInactive(ctx);
    }

}
