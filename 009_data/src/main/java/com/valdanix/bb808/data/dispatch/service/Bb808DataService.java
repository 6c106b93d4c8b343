/*
 * Takes Kafka records that wrap a device message and chooses a forwarding address from the extend
 * device type taken from the topic. It decodes the hex transparent payload and, for one type,
 * prefixes a BCD date and frames the result. It caches the message's date_time and sends the bytes
 * to the next DAS through the client service, passing itself as the callback. Data coming back
 * through msgReceived is split into device code and interface id and sent to the device as an 8900
 * message. handleMessage returns true when a record is dropped, and otherwise returns the send
 * result.
 */
package com.valdanix.bb808.data.dispatch.service;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.valdanix.bb808.common.data.ExtendDeviceTopicUtil;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.device.lib.kafka.listener.AbsKafkaMsgListener;
import com.valdanix.dms.api.service.IDmsApiService;
import com.valdanix.dtu.common.Utils;
import com.valdanix.netty.client.ClientService;
import com.valdanix.netty.client.MsgReceivedService;
import com.valdanix.util.redis.ICentralCacheService;
import com.valdanix.vehicle.config.Address;
import com.valdanix.vehicle.config.DispatchDasConfig;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Base64;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class Bb808DataService extends AbsKafkaMsgListener implements MsgReceivedService {

    private static Logger logger = LoggerFactory.getLogger(Bb808DataService.class);

    // 转发数据包帧头
    private static final byte[] HEADER = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
    /**
     * Width of the length field that follows HEADER; Netty's writeShort writes it as two
     * big-endian bytes.
     */
    private static final int LENGTH = 2;
    @Autowired
    private IDmsApiService dmsApiService;

    @Autowired
    private DispatchDasConfig dispatchDasConfig;

    @Autowired
    private ClientService clientService;

    @Autowired
    private ICentralCacheService ccs;

    @Override
    protected boolean handleMessage(ConsumerRecord<String, String> record) {

        logger.info("received published msg.  topic:{}\n{}", record.topic(), record.value());
        // A value that parses to null, or one with no msg, is logged and returns true without
        // sending anything.
        CacheMsgWrap wrap = JSON.parseObject(record.value(), CacheMsgWrap.class);
        if (wrap == null) {
            logger.error("received msg is not CacheMsgWrap type");
            return true;
        }
        IMsg msg = wrap.getMsg();
        if (msg == null) {
            logger.error("received DeviceMessage is null");
            return true;
        }

        return onReceivedPublishedMsg(record.topic(), msg);
    }

    private boolean onReceivedPublishedMsg(String topic, IMsg iMsg) {

        // 从topic中获取扩展设备类型
        final String extendDeviceType = ExtendDeviceTopicUtil.getExtendDeviceType(topic);

        // Only the message's source type, id and params are used here; the routing key comes from
        // the topic alone.
        return process0x0900(iMsg.getSourceDeviceType(), iMsg.getSourceDeviceId(), iMsg.getParams(), extendDeviceType);
    }

    private boolean process0x0900(String deviceType, String deviceCode, Map<String, Object> paramMap, String extendDeviceType) {
        // 子协议号
        final Number interfaceId = (Number)paramMap.get("interfaceId");

        Address addr = null;
        Boolean useDtu = null;
        boolean needPacket = false;
        boolean needRestore = false;
        // KLONG and WEBOD send with useDtu false, and the other listed types send with it true.
        // Only YZWLL also sets needRestore and needPacket. An unlisted type leaves addr null, so
        // the record returns true below.
        switch (extendDeviceType) {
            case "KLONG":
                addr = dispatchDasConfig.getKeLong();
                useDtu=false;
                break;
            case "WEBOD":
                addr = dispatchDasConfig.getWeightBoard();
                useDtu=false;
                break;
            case "UHF18":
                addr = dispatchDasConfig.getRfidUhf18();
                useDtu=true;
                break;
            case "RFJTX":
                addr = dispatchDasConfig.getRfidJt();
                useDtu=true;
                break;

            case "WTHZX":
                addr = dispatchDasConfig.getWeightHangZhou();
                useDtu=true;
                break;
            case "WTHDX":
                addr = dispatchDasConfig.getWeightHanDe();
                useDtu=true;
                break;



            case "FCONG":
                addr = dispatchDasConfig.getLiquidFc();
                useDtu=true;
                break;
            case "NANCE":
                addr = dispatchDasConfig.getLiquidNc();
                useDtu=true;
                break;
            case "SOWAY":
                addr = dispatchDasConfig.getLiquidSw();
                useDtu=true;
                break;



            case "WEHZX":
                addr = dispatchDasConfig.getWeHz();
                useDtu=true;
                break;
            case "YZWLL":
                addr = dispatchDasConfig.getYzwl();
                needRestore = true;
                useDtu=true;
                needPacket = true;
                break;
            default:
                addr = null;
                useDtu=null;
                break;
        }

        if(addr == null){
            // 转发地址未配置
            // 若转发地址为空直接消费掉
            return true;
        }

        // 回应客户端时，传过去的是sourceId
        String sourceId = Utils.getNettyClientId(deviceCode, ByteUtil.toHexString(interfaceId.byteValue()));


        // interfaceId must be a Number in params. Only its low byte goes into sourceId, so 0x10B
        // and 0x0B produce the same id.
        Object data = paramMap.get("transparentTransmissionContent");
        // The content is hex text and must be present.
        byte[] bytes = ByteUtil.hexStringToBytes(data.toString());
        if(needRestore){
            // BCD 日期，添加到数据包前
            String BCDDate = paramMap.get("bcd_date").toString();
            byte[] preBytes = ByteUtil.hexStringToBytes(BCDDate);
            bytes = this.concat(preBytes,bytes);
        }
        // The length counts the payload after any date prefix. For 5 payload bytes the frame is FF
        // FF FF FF, 00 05, then the 5 bytes, 11 bytes in all. writeShort keeps only the low 16
        // bits of the length.
        if(needPacket){
            // 帧头 + 2字节长度 + 数据
            ByteBuf buf = Unpooled.buffer(HEADER.length + LENGTH + bytes.length);
            buf.writeBytes(HEADER);
            buf.writeShort(bytes.length);
            buf.writeBytes(bytes);

            // The buffer was sized exactly, so copying its readable bytes yields the whole frame
            // as a plain array.
            bytes = new byte[buf.readableBytes()];
            buf.readBytes(bytes);
        }
        // Caches the message's date_time under a key derived from the same sourceId that the send
        // is registered under.
        ccs.putObject(Utils.getTimeCcskey(sourceId),paramMap.get("date_time"));

        return dispatchToNextDas(sourceId,  bytes, useDtu, addr);
    }

    /**
     * Computes the hex string once and uses it in both log lines. Any exception thrown by send is
     * logged and turned into a false result.
     */
    private boolean dispatchToNextDas(String sourceId, byte[] bytes, Boolean useDtu, Address addr) {

        Long beginTime = System.currentTimeMillis();
        String hexStr = ByteUtil.bytesToHexString(bytes);
        logger.info("dispatchToNextDas start: sourceId[{}] hexStr[{}] dstHost[{}] dstPort[{}]", sourceId, hexStr, addr.getHost(), addr.getPort());

        boolean result = false;
        try {

            // Passing this object as the MsgReceivedService is what routes data returned for
            // sourceId into msgReceived.
            result = clientService.send(sourceId, addr.getHost(), addr.getPort(), bytes, useDtu, this);
        } catch (Exception e) {
            logger.error(e.toString(), e);
            result = false;
        }

        logger.info("dispatchToNextDas end: sourceId[{}] hexStr[{}] dstHost[{}] dstPort[{}] cost[{}] result[{}]", sourceId, hexStr, addr.getHost(), addr.getPort(), System.currentTimeMillis() - beginTime, result);

        return result;
    }

    // 在这里处理后面的das发送过来的透传数据
    public void msgReceived(String targetId, byte[] bytes) {
        logger.info("msgReceived targetId[{}] hexStr[{}]", targetId, ByteUtil.bytesToHexString(bytes));

        // targetId 由 deviceCode 和 interfaceId 组成
        String[] strArr = Utils.getNettySourceDevice(targetId);

        // Index 0 is the device code and index 1 is the interface id in hex, mirroring how
        // sourceId was built in process0x0900.
        String deviceCode = strArr[0];
        String interfaceId = strArr[1];

        // Parsing in base 16 turns a hex id such as "0B" back into 11. The reply's target type is
        // always BB808, whatever type sent the original data.
        send0x8900("BB808", deviceCode, Integer.parseInt(interfaceId, 16), bytes);
    }

    private void send0x8900(String deviceType, String deviceCode, Integer interfaceId, byte[] data) {

        // Builds a cloud-originated 8900 message addressed to deviceType and deviceCode, and also
        // sets phoneNo to deviceCode.
        DeviceMsg newMsg = DeviceMsg.newMsgFromCloud();
        newMsg.setMsgCode("8900");
        newMsg.setTargetDeviceType(deviceType);
        newMsg.setTargetDeviceId(deviceCode);

        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("phoneNo", deviceCode);
        paramMap.put("interfaceId", interfaceId);
        // Base64, as the DAS's 8900 takes it.
        paramMap.put("transparentTransmissionContent", Base64.getEncoder().encodeToString(data));

        newMsg.setParams(paramMap);

        // Hands the message to the DMS API; nothing here checks whether delivery succeeded.
        dmsApiService.sendMsg(newMsg);
    }

    /**
     * Returns first followed by second. ArrayUtils.addAll returns a copy of the other array if one
     * of them is null.
     */
    public byte[] concat(byte[] first,byte[] second){
        return ArrayUtils.addAll(first,second);
    }
}
