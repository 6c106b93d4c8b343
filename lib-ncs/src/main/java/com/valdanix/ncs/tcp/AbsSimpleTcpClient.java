/*
 * Connects to a peer over TCP with Netty and feeds each decoded frame to the inbound processor.
 * For every channel it opens, the pipeline is the subclass's frame decoder, then InboundHandler,
 * which passes the frame to the resolver and each resulting message to the processor. Subclasses
 * supply the decoder, which must emit ByteBuffer frames, and the listeners for the connect outcome
 * and for the channel close. connect neither waits nor retries, so any reconnecting has to come
 * from those listeners.
 */
package com.valdanix.ncs.tcp;

import com.valdanix.das.msg.IMsg;
import com.valdanix.ncs.ISimpleMsgResolver;
import com.valdanix.ncs.core.InboundMsgProcessor;
import com.valdanix.ncs.dto.SupAddress;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.nio.ByteBuffer;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * A TCP client to a peer: each frame (a ByteBuffer) the subclass's decoder cuts goes through the
 * resolver to the inbound processor.
 */
public abstract class AbsSimpleTcpClient {

    protected static final Logger LOG = LoggerFactory.getLogger(AbsSimpleTcpClient.class);

    @Autowired protected ApplicationContext ctx;
    @Autowired private ISimpleMsgResolver resolver;
    @Autowired private InboundMsgProcessor processor;

    /**
     * A single event-loop thread serves every connection this client opens, so frames from all
     * peers are handled one after another on it.
     */
    private final EventLoopGroup group = new NioEventLoopGroup(1);

    /** Connects without waiting; the open listener hears the outcome, the close listener the close. */
    public void connect(SupAddress address) {
        Bootstrap bootstrap = new Bootstrap().group(group).channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // This runs once per new channel and takes a new decoder from
                        // getFrameDecoder each time. A ByteToMessageDecoder keeps partial-frame
                        // state per channel and cannot be shared. The decoder comes first so that
                        // InboundHandler only ever sees whole frames.
                        ch.pipeline().addLast(getFrameDecoder(), new InboundHandler());
                    }
                });
        ChannelFuture future = bootstrap.connect(address.getIp(), address.getPort());
        future.addListener(getOpenFutureListener(address));
        // future.channel() exists as soon as connect returns, so the close listener can be
        // attached before the connection is established.
        future.channel().closeFuture().addListener(getCloseFutureListener(address));
    }

    public abstract void stop();

    protected abstract ByteToMessageDecoder getFrameDecoder();

    protected abstract ChannelFutureListener getOpenFutureListener(SupAddress address);

    protected abstract ChannelFutureListener getCloseFutureListener(SupAddress address);

    /**
     * One handler is created per channel, and it uses the outer client's resolver and processor.
     * Messages that are not ByteBuffer pass it by unhandled.
     */
    private class InboundHandler extends SimpleChannelInboundHandler<ByteBuffer> {
        @Override
        protected void channelRead0(ChannelHandlerContext chc, ByteBuffer frame) {
            List<IMsg> msgs = resolver.bufToMsg(chc, frame);
            // The resolver may turn one frame into several messages, or into null, which drops the
            // frame. The processor's boolean result is ignored here.
            if (msgs != null) {
                for (IMsg msg : msgs) {
                    processor.processInboundMsg(msg);
                }
            }
        }
    }
}
