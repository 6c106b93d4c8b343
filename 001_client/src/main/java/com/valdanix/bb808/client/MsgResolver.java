/*
 * Converts between BB808 messages and byte buffers on top of the frame codec. Encoding looks up a
 * packet class by message code, fills it with the message parameters, packs it and appends its
 * body to the buffer. Decoding reads the header fields and stores each body in the fragment cache,
 * keyed by device and message code. Once the cache reports every part received, the whole body is
 * rebuilt and unpacked by the matching packet class, the cache entry is cleared, and a device
 * message is emitted for codes 8100, 8001 and 8900.
 */
package com.valdanix.bb808.client;

import com.google.common.collect.Lists;
import com.valdanix.bb808.common.protocol.FragSubPacketCache;
import com.valdanix.bb808.das.FrameCodec;
import com.valdanix.bb808.das.packet.PacketHeader;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.packet.AbstractPacket;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.device.util.netty.NettyUtil;
import com.valdanix.ncs.ISimpleMsgResolver;

import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MsgResolver extends FrameCodec implements ISimpleMsgResolver{
	
	private final Logger logger = LoggerFactory.getLogger(MsgResolver.class);	
	private static final String PACKAGE_NAME = "com.valdanix.bb808.protocol.client.packet";
	
	@Override
	public ByteBuffer msgToBuf(IMsg msg) {
		return super.encode(msg);
	}
	
	@Override
	protected void onEncodeMsg(ByteBuffer buf, IMsg msg) {
		// When no packet class exists for the code, no body bytes are added to the buffer.
		AbstractPacket bPacket = this.getPacketInstance(msg.getMsgCode());
		if (bPacket == null) {
			return;
		}
		// 设置参数值
		bPacket.setParamMap(msg.getParams());
		// 打包
		bPacket.pack();
		if (bPacket.getMessageBody() != null) {
			buf.put(bPacket.getMessageBody());
		}
	}
	
	private AbstractPacket getPacketInstance(String msgCode) {
		AbstractPacket bPacket = null;
		// The class name comes from the message code: code 8100 loads Packet0x8100 in the client
		// packet package. A missing class or a failed construction is logged and yields null.
		String className = PACKAGE_NAME + ".Packet0x" + msgCode;
		try {
			Class<?> clazz = Class.forName(className);
			bPacket = (AbstractPacket) clazz.newInstance();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		return bPacket;
	}

	@Override
	public List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf) {
		List<IMsg> list = null;
		try {
			// An IOException from the base decoder is logged and null is returned, not an empty
			// list.
			list = super.decode(ctx, buf);
		} catch (IOException e) {
			logger.error(e.toString(), e);
		}
		return list;
	}

	@Override
	protected List<IMsg> onDecodeMsg(ChannelHandlerContext ctx,
			MsgWrap wrap) {
		List<IMsg> msgList = Lists.newArrayList();
		String peerId = NettyUtil.getClientId(ctx.channel());	// PID
		Map<String, Object> headerParamMap = wrap.getPacketHeader().getParamMap();
		
		String deviceId = (String) headerParamMap.get("phoneNo");	// 终端手机号
		String msgCode = (String) headerParamMap.get("messageTag");	// 消息ID
		Integer total = (Integer) headerParamMap.get("messageTotalCount");
		
		ByteBuffer body = wrap.getContent();
		// The body is copied out whole, which moves the buffer's position to its end.
		byte[] bodyBytes = new byte[body.remaining()];
		body.get(bodyBytes, 0, bodyBytes.length);
		
		this.cacheSubPacket(deviceId, msgCode, wrap.getPacketHeader(), bodyBytes);
		boolean isAllReceived = FragSubPacketCache.isAllReceived(deviceId, msgCode, total);	// 判断消息是否分包且是否已经全部接收
													
		// Until all parts are in, this packet yields an empty list.
		if (!isAllReceived){	// No msg
			return msgList;
		} 
		
		AbstractPacket bodyPacket = this.unPackByMsgCode(deviceId, msgCode, total);
		
		// bodyPacket is null when no packet class matches the code, and the message is then built
		// from the header params alone.
		Map<String, Object> bodyParamMap = bodyPacket == null ? null : bodyPacket.getParamMap();
		
		// Only these three codes produce a message; other complete packets are still unpacked and
		// then dropped.
		switch (msgCode) {
		case "8100":
		case "8001":
		case "8900":
			addDeviceMsg(msgList, peerId, deviceId, msgCode, headerParamMap, bodyParamMap, null);
			break;
		default:
			break;
		}
		return msgList;
	}
	
	private void cacheSubPacket(String deviceCode, String packetId, PacketHeader packetHeader,
            byte[] messageBody) {
		Integer messageTotalCount = (Integer) packetHeader.get("messageTotalCount");	// 消息包总数
		Integer messageIndex = (Integer) packetHeader.get("messageIndex");	// 包序号
		Integer runningNo = (Integer) packetHeader.get("runningNo"); //消息流水号
        FragSubPacketCache.cacheSubPacket(deviceCode, packetId, messageTotalCount, messageIndex, messageBody, runningNo);
    }
	
	private AbstractPacket unPackByMsgCode(String deviceCode, String msgCode, Integer total) {
		AbstractPacket bPacket = this.getPacketInstance(msgCode);
		if (bPacket == null) {
			return null;
		}
		byte[] bodyBytes = FragSubPacketCache.getWholeMessageBody(deviceCode, msgCode, total);	// 数据
		bPacket.setMessageBody(bodyBytes);
		try {
			// An unpack failure is only logged. The cache is still cleared and the packet is
			// returned with whatever params it holds.
			bPacket.unpack(bodyBytes);
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		
		FragSubPacketCache.clearSubPacketCache(deviceCode, msgCode);
		
		return bPacket;
	}
	
	/**
	 * The source is the channel's client id and the target is the terminal phone number. Header
	 * params are copied first, so a body param with the same key overwrites the header value.
	 */
	private void addDeviceMsg(List<IMsg> msgList, String sourceDeviceId, String targetDeviceId,
            String msgCode, Map<String, Object> headerParamMap,
            Map<String, Object> bodyParamMap, BusinessDataEnum e) {
	    DeviceMsg deviceMsg = DeviceMsg.newMsgFromCloud(msgCode);
        deviceMsg.setSourceDeviceId(sourceDeviceId);
        deviceMsg.setTargetDevice("BB808", targetDeviceId);
        deviceMsg.getParams().putAll(headerParamMap);
        if (MapUtils.isNotEmpty(bodyParamMap)) {
            deviceMsg.getParams().putAll(bodyParamMap);
        }
        if (e != null) {
            deviceMsg.setTag(e.name());
        }
        msgList.add(deviceMsg);
	}
	

}
