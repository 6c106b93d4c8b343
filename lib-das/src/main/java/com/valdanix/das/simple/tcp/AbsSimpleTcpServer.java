/*
 * Connects device TCP channels to the rest of the DAS. The device id from a connection message is
 * the key under which the channel is stored in ChannelCache, which MsgSender reads for downlink.
 * The same message is kept on the channel as an attribute so the disconnect can be reported from
 * it. Only the frame decoder comes from the subclass. Other messages reach Kafka only when the
 * processor returns true, and in every call the processor is told that nothing was thrown.
 */
package com.valdanix.das.simple.tcp;

import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.core.KafkaMsgBridge;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.simple.ISimpleMsgResolver;
import com.valdanix.device.util.netty.NettyUtil;
import com.valdanix.ncs.bean.ChannelCache;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.util.AttributeKey;

import java.nio.ByteBuffer;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

/**
 * The DAS's TCP server on das.port. Each connection runs the frame decoder, whose frames (ByteBuffer)
 * go to the resolver, and the resolver's messages to the processor; those it keeps go up. A
 * connection message binds the channel to its device and goes up; when the channel closes, the
 * same message goes up with connected=false.
 */
public abstract class AbsSimpleTcpServer {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbsSimpleTcpServer.class);

    /**
     * Holds the connection message that bound this channel; it stays null until one arrives, and
     * channelInactive reads it.
     */
    private static final AttributeKey<DeviceConnectionMsg> CONNECTION = AttributeKey.valueOf("connection");

    @Value("${das.port:7611}")
    private int port;

    @Autowired
    private ISimpleMsgResolver resolver;

    @Autowired
    private InboundMsgProcessor processor;

    @Autowired
    private ChannelCache channelCache;

    @Autowired
    private KafkaMsgBridge bridge;

    /**
     * One thread accepts connections, and the workers do all channel I/O and run the handlers.
     */
    private final EventLoopGroup boss = new NioEventLoopGroup(1);

    private final EventLoopGroup workers = new NioEventLoopGroup();

    protected abstract ByteToMessageDecoder getFrameDecoder();

    @PostConstruct
    public void start() throws InterruptedException {
        // sync blocks startup until the port is bound, so a bind failure comes out as an exception
        // from start.
        new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Called once per channel; ByteToMessageDecoder keeps per-connection state
                        // and cannot be shared, so each call must return a new instance.
                        ch.pipeline().addLast(getFrameDecoder(), new InboundHandler());
                    }
                }).bind(port).sync();
        LOGGER.info("DAS listening on port {}", port);
    }

    @PreDestroy
    public void stop() {
        boss.shutdownGracefully();
        workers.shutdownGracefully();
    }

    /**
     * Takes only ByteBuffer messages, so the frame decoder must emit java.nio ByteBuffer; messages
     * of other types are passed on unhandled.
     */
    private class InboundHandler extends SimpleChannelInboundHandler<ByteBuffer> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuffer buf) {
            List<IMsg> msgs = resolver.bufToMsg(ctx, buf);
            // A null list means the resolver produced no message from this frame.
            if (msgs == null) {
                return;
            }
            for (IMsg msg : msgs) {
                LOGGER.info("received {} from {}", msg.getMsgCode() == null ? msg.getMsgType() : msg.getMsgCode(), msg.getSourceDeviceId());
                // A connection message skips the processor and goes up as it is, after binding the
                // channel.
                if (msg instanceof DeviceConnectionMsg) {
                    NettyUtil.setClientId(ctx.channel(), msg.getSourceDeviceId());
                    ctx.channel().attr(CONNECTION).set((DeviceConnectionMsg) msg);
                    // A device that connects again replaces its earlier channel in the cache.
                    channelCache.put(msg.getSourceDeviceId(), ctx.channel());
                    bridge.up(msg);
                } else if (processor.processInboundMsg(msg, false)) {
                    bridge.up(msg);
                }
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            DeviceConnectionMsg msg = ctx.channel().attr(CONNECTION).get();
            // A channel that never sent a connection message reports nothing when it closes.
            if (msg != null) {
                // Removes the entry only if it still points at this channel. Example: device A
                // moves from channel 1 to channel 2 before channel 1 closes, so closing channel 1
                // leaves channel 2 cached.
                if (channelCache.get(msg.getSourceDeviceId()) == ctx.channel()) {
                    channelCache.remove(msg.getSourceDeviceId());
                }
                // The stored message itself is changed and sent again, so the disconnect carries
                // the same source device as the connect.
                msg.setConnected(false);
                bridge.up(msg);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            // Only logs and does not close the channel; the client id is null when no connection
            // message has arrived.
            LOGGER.error("channel " + NettyUtil.getClientId(ctx.channel()) + ": " + cause, cause);
        }
    }
}
