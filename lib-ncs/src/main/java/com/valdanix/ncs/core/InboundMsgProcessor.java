package com.valdanix.ncs.core;

import com.valdanix.das.msg.IMsg;

/** Handles each message received from the peer, and each connection message. */
public interface InboundMsgProcessor {

    boolean processInboundMsg(IMsg msg);
}
