/*
 * Turns each inbound device message into a platform reply and sends it back to the device that
 * sent it. processInboundMsg builds an outgoing cloud message addressed to the source, picks the
 * reply code and body by the inbound message code, merges parameters and hands the result to the
 * injected sender. A registration (0100) gets a direct 8100 reply only while authentication is
 * disabled, and each other listed code gets an 8001 general ack from NormalResponseUtil. Codes not
 * listed leave the reply code unset, so nothing is sent for them.
 */
package com.valdanix.bb808.das;

import com.google.common.base.Strings;
import com.valdanix.bb808.das.packet.Packet0x8100;
import com.valdanix.bb808.das.util.NormalResponseUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;
import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Answers inbound jt808 device messages with the matching platform response.
 */
@Component
public class MsgProcessor implements InboundMsgProcessor {

    @Autowired
    ApplicationContext ctx;

    /**
     * The only outlet for replies; it is called at most once per inbound message.
     */
    @Autowired
    MsgSender msgSender;


    /**
     * Bound from the authentication.enable property; when true, the 0100 case sets neither code
     * nor body, so a registration gets no reply here.
     */
    @Value("${authentication.enable}")
    private Boolean authEnable;

    /**
     * Builds the platform response for the given message and sends it to the source device;
     * the message is always passed on.
     */
    @Override
    public boolean processInboundMsg(IMsg msg, boolean hasThrow) {
        // The reply is created as a cloud-originated message and aimed at the source device's type
        // and id, so it returns to whoever sent the inbound message.
        DeviceMsg res = DeviceMsg.newMsgFromCloud();
        res.setTargetDevice(msg.getSourceDeviceType(), msg.getSourceDeviceId());
        // Never reassigned, so every path returns true whatever the message code or hasThrow.
        boolean needThrowUp = true;
        String msgCode = msg.getMsgCode();
        // Stays null for unlisted codes and for 0100 with authentication enabled; the merge below
        // checks for that.
        AbstractPacket resBody  = null;
        switch (msgCode){
            case "0100":
                // 注册后，如果未启用鉴权，则直接返回成功
                if( !authEnable ) {
                    // The 8100 reply echoes the inbound runningNo as ackRunningNo, sets result 0
                    // and carries the inbound phoneNo in jianQuan.
                    res.setMsgCode("8100");
                    resBody = new Packet0x8100();
                    resBody.put("ackRunningNo", msg.get("runningNo"));
                    resBody.put("result", 0);
                    resBody.put("jianQuan", msg.get("phoneNo"));
                }
                break;
            case "0102":
                res.setMsgCode("8001");
                // For 0102 the generated ack's result is replaced by the inbound result when the
                // inbound parameters hold one; otherwise the generated value stays.
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                if( msg.getParams().get("result") != null ) {
                    resBody.getParamMap().put("result", msg.getParams().get("result") );
                }
                break;
            // This and the similar cases below share one reply shape: code 8001 with a general ack
            // built from the inbound message.
            case "0003":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0002":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0200":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0702":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0704":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0801":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0900":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0104":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0107":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0301":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0302":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0303":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0500":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0705":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0700":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0701":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0802":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0901":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0800":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0A00":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0108":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "0805":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            case "9999":
                // unusual message: answered with the unusual general ack
                res.setMsgCode("8001");
                // Same 8001 code as the other acks, but the body comes from the unusual-ack
                // builder instead of the general one.
                resBody = NormalResponseUtil.generateGeneralUnusalAckOfPlat( msg );
                break;
            case "0E00":
                res.setMsgCode("8001");
                resBody = NormalResponseUtil.generateGeneralAckOfPlat( msg );
                break;
            // Unlisted codes leave the reply code empty, which makes the send step below skip
            // them.
            default:
                break;
        }

        // The reply code doubles as the send flag: only cases that set it produce a reply.
        // Example: 0100 with authentication enabled sets no code, so nothing is sent.
        if( !Strings.isNullOrEmpty(res.getMsgCode()) ) {
            // Inbound parameters are copied first and the body's second, so a key present in both,
            // such as result, ends up with the body's value.
            res.getParams().putAll( msg.getParams() );
            if( resBody != null ) {
                res.getParams().putAll( resBody.getParamMap() );
            }
            msgSender.sendMsg( res );
        }
        return needThrowUp;
    }

}
