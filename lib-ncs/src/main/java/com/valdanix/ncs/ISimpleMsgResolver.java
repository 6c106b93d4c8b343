package com.valdanix.ncs;

import com.valdanix.das.msg.IMsg;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;

/** Turns messages into the peer's frames and received frames into messages. */
public interface ISimpleMsgResolver {

    ByteBuffer msgToBuf(IMsg msg);

    List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf);
}
