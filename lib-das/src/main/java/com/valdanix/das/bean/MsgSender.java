/*
 * Looks up the channel stored under the target device id alone, encodes the message with the
 * resolver and writes it without waiting for the write to finish. When the channel is missing or
 * inactive, it logs a warning and drops the message.
 */
package com.valdanix.das.bean;

import com.valdanix.das.msg.IMsg;
import com.valdanix.das.simple.ISimpleMsgResolver;
import com.valdanix.ncs.bean.ChannelCache;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** Writes a message to the channel of its target device, encoded by the resolver. */
@Component
public class MsgSender {

    private static final Logger LOGGER = LoggerFactory.getLogger(MsgSender.class);

    @Autowired
    private ChannelCache channelCache;

    @Autowired
    private ISimpleMsgResolver resolver;

    public void sendMsg(IMsg msg) {
        Channel channel = channelCache.get(msg.getTargetDeviceId());
        if (channel == null || !channel.isActive()) {
            LOGGER.warn("no connection to {}, {} not sent", msg.getTargetDeviceId(), msg.getMsgCode());
            return;
        }
        ByteBuffer buf = resolver.msgToBuf(msg);
        // msgToBuf must return the buffer with its position just past the last written byte. flip
        // turns that position into the limit and resets position to 0, so the wrapped buffer
        // covers exactly the encoded frame.
        buf.flip();
        channel.writeAndFlush(Unpooled.wrappedBuffer(buf));
        // Only shows that the write was queued, not that it reached the device; ackId is read from
        // the message params and shown when present.
        LOGGER.info("sent {} to {}{}", msg.getMsgCode(), msg.getTargetDeviceId(),
                msg.get("ackId") == null ? "" : ", answering " + msg.get("ackId"));
    }
}
