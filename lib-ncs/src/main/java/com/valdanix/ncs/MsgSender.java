package com.valdanix.ncs;

import com.valdanix.das.msg.IMsg;
import com.valdanix.ncs.bean.AbsMsgSender;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;

import java.nio.ByteBuffer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** Writes messages to the channel of their target. */
@Component
public class MsgSender extends AbsMsgSender {

    @Autowired private ISimpleMsgResolver resolver;

    /**
     * Returns whether the message was written: false when its target, type + id, has no active
     * channel or the write fails.
     */
    public boolean sendMsg(IMsg msg) {
        Channel channel = channelCache.get(msg.getTargetDeviceType() + msg.getTargetDeviceId());
        if (channel == null || !channel.isActive()) {
            return false;
        }
        ByteBuffer buf = resolver.msgToBuf(msg);
        buf.flip();
        return channel.writeAndFlush(Unpooled.wrappedBuffer(buf)).awaitUninterruptibly().isSuccess();
    }
}
