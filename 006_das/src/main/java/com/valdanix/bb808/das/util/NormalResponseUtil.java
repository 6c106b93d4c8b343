package com.valdanix.bb808.das.util;

import com.valdanix.bb808.das.packet.Packet0x8001;
import com.valdanix.das.msg.IMsg;

/** The body of the platform's general reply (8001) to a device's message. */
public class NormalResponseUtil {

    /** Answers the message's running number and message ID with result 0. */
    public static Packet0x8001 generateGeneralAckOfPlat(IMsg msg) {
        return generateAck(msg, 0);
    }

    /** Answers the message's running number and message ID with the result the message carries. */
    public static Packet0x8001 generateGeneralUnusalAckOfPlat(IMsg msg) {
        return generateAck(msg, msg.get("result"));
    }

    private static Packet0x8001 generateAck(IMsg msg, Object result) {
        Packet0x8001 packet = new Packet0x8001();
        packet.put("ackRunningNo", msg.get("runningNo"));
        packet.put("ackId", msg.get("messageTag"));
        packet.put("result", result);
        return packet;
    }
}
