/*
 * Sends byte messages to remote hosts over cached Netty channels and opens a connection when none
 * is usable. send() puts a message on a bounded queue, and one background thread started at init
 * works through that queue in order. The thread looks up the channel for the head message's source
 * id. If the channel is active, it writes the bytes and drops the message. Otherwise it asks
 * SimpleClient to connect, sleeps, and retries the same head. The channel enters the cache only
 * when SimpleClientHandler sees it become active, so messages behind the head wait until the
 * head's connection is up.
 */
package com.valdanix.netty.client;

import com.valdanix.device.util.thread.NamedThreadFactory;
import com.valdanix.ncs.bean.ChannelCache;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ClientService implements Runnable {
    private static Logger LOG = LoggerFactory.getLogger(ClientService.class);

    @Autowired
    private SimpleClient simpleClient;
    @Autowired
    private ChannelCache channelCache;

    /**
     * Capacity is twice the processor count, so 4 processors allow 8 pending messages; send()
     * blocks once the queue is full.
     */
    private static final int QUEUE_SIZE = Runtime.getRuntime().availableProcessors() * 2;
    private BlockingQueue<Msg> queue = new ArrayBlockingQueue<>(QUEUE_SIZE);

    /**
     * Milliseconds between connect attempts for the head message; 50 when the property is absent.
     */
    @Value("${netty.client.reconnect.time: 50}")
    private int reconnectTime;

    @PostConstruct
    public void init() {
        // A single thread is the only consumer of the queue, which keeps messages in FIFO order.
        Executors.newSingleThreadExecutor(new NamedThreadFactory("netty client")).submit(this);
    }

    @Override
    public void run() {
        for (;;) {
            try {
                for (;;) {
                    // peek leaves the message at the head, so it is retried until a write actually
                    // happens; an empty queue makes the loop check again at once.
                    Msg msg = queue.peek();
                    if (msg == null) {
                        continue;
                    }
                    Channel channel = channelCache.get(msg.getSourceId());
                    if (channel != null && channel.isActive()) {
                        channel.writeAndFlush(Unpooled.wrappedBuffer(msg.getBytes()));
                        queue.remove(msg);
                        continue;
                    }
                    // The connect is asynchronous and the cache is filled later by channelActive,
                    // so the next pass may still find no channel and start another connect after
                    // the sleep.
                    connect(msg.getSourceId(), msg.getHostname(), msg.getPort(), msg.isUseDtu(), msg.getMsgReceivedService());
                    Thread.sleep(reconnectTime);
                }
            } catch (Exception e) {
                // After logging, the outer loop resumes with the same message still at the head.
                LOG.error(e.toString(), e);
            }
        }
    }

    /**
     * Always returns true once queued; put blocks while the queue is full and can throw
     * InterruptedException.
     */
    public boolean send(String sourceId, String hostname, int port, byte[] bytes, boolean useDtu, MsgReceivedService msgReceivedService) throws Exception {
        Msg msg = new Msg();
        msg.setSourceId(sourceId);
        msg.setHostname(hostname);
        msg.setPort(port);
        msg.setBytes(bytes);
        msg.setUseDtu(useDtu);
        msg.setMsgReceivedService(msgReceivedService);
        queue.put(msg);
        return true;
    }

    /**
     * The anonymous ConnectionManager captures these arguments. It serves as the connect listener
     * and as the handler's source of id, callback and cache.
     */
    private void connect(String sourceId, String hostname, int port, boolean useDtu, MsgReceivedService msgReceivedService) throws Exception {
        simpleClient.connect(new ConnectionManager() {
            @Override
            public String getSourceId() {
                return sourceId;
            }

            @Override
            public InetSocketAddress getTargetServiceAddr() {
                // The InetSocketAddress constructor tries to resolve the hostname, and this runs
                // on every call.
                return new InetSocketAddress(hostname, port);
            }

            @Override
            public MsgReceivedService getMsgReceivedService() {
                return msgReceivedService;
            }

            @Override
            public ChannelCache getChannelCache() {
                return channelCache;
            }

            @Override
            public void operationComplete(ChannelFuture future) throws Exception {
                LOG.info("client[{}] connect complete: {}", sourceId, future);
                // A DTU-style link first announces its id, before the channel is cached for the data.
                if (useDtu && future.isSuccess()) {
                    future.channel().writeAndFlush(Unpooled.wrappedBuffer(sourceId.getBytes()));
                }
            }
        });
    }

}
