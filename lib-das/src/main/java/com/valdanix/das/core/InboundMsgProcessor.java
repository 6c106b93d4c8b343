package com.valdanix.das.core;

import com.valdanix.das.msg.IMsg;

/** Handles a message from a device; true passes it up to the platform. */
public interface InboundMsgProcessor {

    boolean processInboundMsg(IMsg msg, boolean hasThrow);
}
