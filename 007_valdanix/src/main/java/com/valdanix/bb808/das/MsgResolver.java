/*
 * Turns raw BB808 TCP bytes into platform messages, and turns outgoing messages back into packet
 * bodies. bufToMsg checks the leading header bytes. On a mismatch it emits an unknown-message
 * alarm; otherwise it hands the buffer to the FrameCodec base. onDecodeMsg handles one wrapped
 * frame: it caches the fragment, reassembles and unpacks the body through a class looked up by
 * message code, optionally enforces authentication through central-cache keys, and maps the code
 * to tagged DeviceMsg objects. Fragments live in the static FragSubPacketCache, keyed by device
 * and message code, between calls. msgToBuf goes the other way, packing params with the same
 * per-code packet class.
 */
package com.valdanix.bb808.das;

import com.google.common.collect.Lists;
import com.valdanix.bb808.common.protocol.FragSubPacketCache;
import com.valdanix.bb808.das.packet.PacketHeader;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;
import com.valdanix.common.util.StringUtils;
import com.valdanix.das.DasConfig;
import com.valdanix.device.util.netty.NettyUtil;
import com.valdanix.das.msg.DeviceAlarmMsg;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.DeviceGuid;
import com.valdanix.das.simple.ISimpleMsgResolver;
import com.valdanix.util.redis.ICentralCacheService;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MsgResolver extends FrameCodec implements ISimpleMsgResolver {
	private final Logger logger = LoggerFactory.getLogger(MsgResolver.class);
	
	@Autowired
	private DasConfig dasConfig;
	
	@Autowired
	private ICentralCacheService ccs;
	
	/**
	 * When true, onDecodeMsg drops most messages from devices without a stored true auth result,
	 * and code 0102 checks the body's jianQuan value against the cached key.
	 */
	@Value("${authentication.enable}") //验证开关
	private Boolean authEnable;
	
	public MsgResolver(){
		
	}

	@Override
	public List<IMsg> bufToMsg(ChannelHandlerContext ctx,ByteBuffer buf) {
		List<IMsg> list = Lists.newArrayList();
		
		ByteBuf byteBuf = Unpooled.wrappedBuffer(buf);
		
		byte[] tmpByte = new byte[HEAD_LEN];
		
		// The absolute-index getBytes leaves readerIndex unchanged, so the header check does not
		// consume any bytes.
		byteBuf.getBytes(byteBuf.readerIndex(), tmpByte);
		
		if(!Arrays.equals(HEAD, tmpByte)){
			// Drains every readable byte so the whole unrecognised frame can be reported as hex
			// with alarm code 0.
			tmpByte = new byte[byteBuf.readableBytes()];
			byteBuf.readBytes(tmpByte);
			
			String hexByteStr = ByteUtil.bytesToHexString(tmpByte);
			
			String clientId = NettyUtil.getClientId(ctx.channel());
			
			if(!StringUtils.isBlank(clientId)){
				addAlarmMsg(list, clientId, hexByteStr, "0");
			}
			
			return list;
		}
		try {
			// If decoding throws, the exception is only logged and list keeps its empty initial
			// value.
			list = super.decode(ctx,buf);
		} catch (IOException e) {
			logger.error(e.toString(), e);
		}
		return list;
	}
	
	@Override
	protected List<IMsg> onDecodeMsg(ChannelHandlerContext ctx,MsgWrap wrap) {
		List<IMsg> msgList = Lists.newArrayList();//返回的集合

		if(!wrap.isValid()){//数据尾部校验位 校验错误
			String sourceDeviceId = NettyUtil.getClientId(ctx.channel());
			if(!StringUtils.isBlank(sourceDeviceId)){
				addAlarmMsg(msgList, sourceDeviceId, wrap.getHexByteStr(), "1");
			}
			return msgList;
		}
		
		Map<String, Object> headerParamMap = wrap.getPacketHeader().getParamMap();
		
		//消息头
		String sourceDeviceId = (String) headerParamMap.get("phoneNo");
		String msgCode = (String) headerParamMap.get("messageTag");
		Integer total = (Integer) headerParamMap.get("messageTotalCount");
		
		ByteBuffer body = wrap.getContent();
		
		byte[] bodyBytes = new byte[body.remaining()];
		
		body.get(bodyBytes, 0, bodyBytes.length);
		
		// Every valid frame is cached, single-packet ones too, because unPackByMsgCode reads the
		// body back only through the cache.
		cacheSubPacket(sourceDeviceId, msgCode, wrap.getPacketHeader(), bodyBytes);
		
		Map<String, Object> bodyParamMap = new HashMap<>();
		
		// This is null while fewer than total fragments are cached for this device and code, or
		// when no Packet0x class exists for the code.
		AbstractPacket bodyPacket = unPackByMsgCode(sourceDeviceId, msgCode, total, headerParamMap.get("headVersion"));
		
		if(bodyPacket != null){
			bodyParamMap = bodyPacket.getParamMap();
			
			// A null map means unpack threw and unPackByMsgCode cleared it, so the body is
			// reported as malformed with alarm code 2.
			if(bodyParamMap == null){
				bodyParamMap = new HashMap<>();
				bodyParamMap.put("result", 2);//消息体校验错误
				
				addAlarmMsg(msgList, sourceDeviceId, wrap.getHexByteStr(), "2");
				addDeviceMsg(msgList, sourceDeviceId, "9999", headerParamMap, bodyParamMap,null);
				
				return msgList;
			}
		}else{
			// If every fragment is present but there is still no packet, assembly or class lookup
			// failed. Otherwise more fragments are due, and processing goes on with an empty body
			// map, header params only.
			if(FragSubPacketCache.isAllReceived(sourceDeviceId, msgCode, total)){//所有子包均已收齐，拼装消息失败
				bodyParamMap.put("result", 3);//拼装消息失败
				
				addAlarmMsg(msgList, sourceDeviceId, wrap.getHexByteStr(), "3");
				addDeviceMsg(msgList, sourceDeviceId, "9999", headerParamMap, bodyParamMap,null);
				
				return msgList;
			}
		}
		
		// Codes 0100, 0102 and 0003 always pass. Any other code needs bb808:auth:result:<id> to
		// exist in the central cache and hold true.
		if(authEnable){
			//终端状态验证，除终端注册、鉴权、注销
			if(!msgCode.equals("0100") && !msgCode.equals("0102") && !msgCode.equals("0003") 
					&& !(ccs.containsKey("bb808:auth:result:" + sourceDeviceId)?ccs.getObject("bb808:auth:result:" + sourceDeviceId, Boolean.class):false)){//没有验证、鉴权
				logger.error(sourceDeviceId+" no auth,drop msg");
				return null;
			}
		}	
		
		
		// Each case adds DeviceMsg objects tagged with a BusinessDataEnum name, or untagged when
		// null. 0201 adds two messages, and 0100 and 0102 first add a connection message.
		switch (msgCode) {
		case "0100"://终端注册
			addDeviceConnectionMsg(ctx, msgList, sourceDeviceId, true);
			if(authEnable){
				addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.DEVICE808_REGISTER);
			}else{
				addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,null);
			}
			break;
		case "0102"://终端鉴权
			if(authEnable){
				/**
				 * 更新缓存中的鉴权结果
				 */
				String aKey = ccs.getObject("bb808:akey:" + sourceDeviceId, String.class);
				// Example: a cached key "abc" and a body jianQuan of "abc" store true and set
				// result 0. Any mismatch, or no cached key, stores false and result 1. The stored
				// flag gates later messages at the auth check above.
				if (aKey != null && aKey.equals((String) bodyParamMap.get("jianQuan"))) {//鉴权通过

					ccs.putObject("bb808:auth:result:" + sourceDeviceId, true);
					bodyParamMap.put("result", 0);
				} else {//鉴权未通过
					ccs.putObject("bb808:auth:result:" + sourceDeviceId, false);
					bodyParamMap.put("result", 1);
				}
				
			}
			addDeviceConnectionMsg(ctx, msgList, sourceDeviceId, true);
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.DEVICE808_JIANQUAN);
			
			break;
		case "0001"://终端通用应答
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_GENERATE_RES);
			break;
		case "0002":
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,null);
			break;
		case "0003":
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap, BusinessDataEnum.DEVICE808_CANCEL);
			break;
			
			
		case "0200"://位置信息汇报
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_GPS);
			break;
			
		case "0702"://驾驶员身份信息采集上报
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_DRIVER_IC);
			break;
			
		case "0704"://定位数据批量上传
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_GPS);
			break;
		
		case "0801":
			// While the body is incomplete, bodyPacket is null and the 0801 message goes out
			// untagged instead of as VEHICLE_MULTIMEDIA.
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap, bodyPacket==null?null:BusinessDataEnum.VEHICLE_MULTIMEDIA);
			break;
		case "0900":
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,null);
			
			break;
			
		case "0107"://查询终端属性应答
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_ATTR);
			break;
		case "0201"://位置信息查询应答,并上传位置
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_GPS);
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_GPS_RES);
			break;
		case "0301"://事件报告
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_EVENT_UPLOAD);
			break;
		case "0302"://提问
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_QES_ANSWER);
			break;
		case "010C":
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.BB808_DOWNLOAD_FILE_RESULT);
			break;
		case "0303"://信息点播/取消
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_INFO_SUB);
			break;
		case "0500"://车辆控制应答
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_CONTROL_RES);
			break;
		case "0104"://查询终端参数应答
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_SETTING);
			break;
		case "0705"://CAN总线数据上传
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_CAN_DATA);
			break;
		case "0700"://行驶记录仪数据上传
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_RECODER_DATA);
			break;
		case "0701"://电子运单上报
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_WAYBILL_DATA);
			break;
		case "0802"://存储多媒体数据检索应答
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_MULTIMEDIA_SEARCH_RES);
			break;
		case "0901"://数据压缩上报
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_GZIP_DATA);
			break;
		case "0800"://多媒体事件信息上传
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_MULTIMEDIA_EVENT);
			break;
		case "0108"://终端升级结果通知
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_UPGRADE_RESULT);
			break;
		case "0A00"://终端RSA公钥
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_RSA_DATA);
			break;
		case "1205"://终端上传音视频资源列表
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,null);
			
			break;
		case "1F01"://从服务器下行传输数据完成通知
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,null);
			break;

		case "0805"://摄像头ID立即拍摄
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_TAKE_PHOTO_RES);
			break;
			
		case "0E00"://人脸指纹信息
			addDeviceMsg(msgList, sourceDeviceId, msgCode, headerParamMap, bodyParamMap,BusinessDataEnum.VEHICLE_FINGER_SIGN);
			break;
			
		default:
			break;
		}
		return msgList;
	}
	
	/**
	 * Stores this fragment's body under device and packet id with its total count, index and
	 * running number. unPackByMsgCode later tests completeness against the same total.
	 */
	private void cacheSubPacket(String deviceCode,String packetId,PacketHeader packetHeader,byte[] messageBody){
		Integer messageTotalCount = (Integer) packetHeader.get("messageTotalCount");
		Integer messageIndex = (Integer) packetHeader.get("messageIndex");
		Integer runningNo = (Integer)packetHeader.get("runningNo");
		FragSubPacketCache.cacheSubPacket(deviceCode,packetId,messageTotalCount,messageIndex,messageBody,runningNo);
	}
	
	/**
	 * Order matters. Completeness is checked before any instantiation, the whole body is read from
	 * the cache before unpack, and headVersion is added to the params before unpack runs. The
	 * cache for this device and code is cleared only once a class was found, whether unpack
	 * succeeded or threw. When no class is found, the fragments stay cached.
	 */
	private AbstractPacket unPackByMsgCode(String deviceCode,String msgCode,Integer total,Object headVersion){
		if(!FragSubPacketCache.isAllReceived(deviceCode, msgCode, total)){ //设备+消息号+总包数
			return null;
		}
		
		AbstractPacket bPacket = getPacketInstance(msgCode);
		if(bPacket == null){
			return null;
		}
		
		byte[] bodyBytes = FragSubPacketCache.getWholeMessageBody(deviceCode, msgCode, total);
		
		bPacket.setMessageBody(bodyBytes);
		bPacket.put("headVersion", headVersion);
		
		try {
			bPacket.unpack(bodyBytes);
		} catch (Exception e) {
			// Nulling the map is the signal onDecodeMsg checks before raising alarm code 2.
			bPacket.setParamMap(null);
			logger.error(e.getMessage(), e);
		}
		
		FragSubPacketCache.clearSubPacketCache(deviceCode, msgCode);
		
		return bPacket;
	}
	
	/**
	 * Resolves the class by reflection; for example, code 0200 gives
	 * com.valdanix.bb808.das.packet.Packet0x0200. Any failure to find, instantiate or cast it is
	 * logged and yields null.
	 */
	private AbstractPacket getPacketInstance(String msgCode){
		AbstractPacket bPacket = null;
		
		String packageName = "com.valdanix.bb808.das.packet";
		String className = packageName + ".Packet0x"+msgCode;
		 
		try {
			bPacket = (AbstractPacket)Class.forName(className).newInstance();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		
		if(bPacket == null){
			return null;
		}
		
		return bPacket;
	}
	
	/**
	 * Marks the device BB808:<id> as connected to the cloud target. It records this node's DAS id
	 * and the channel's remote IP.
	 */
	private void addDeviceConnectionMsg(ChannelHandlerContext ctx,List<IMsg> msgList,String sourceDeviceId,boolean flag){
		DeviceConnectionMsg dcMsg = new DeviceConnectionMsg();
		
		dcMsg.setSourceDevice("BB808", sourceDeviceId);
		dcMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
		dcMsg.setConnected(true);
		
		dcMsg.setDasNodeId(dasConfig.getDasNodeId());
		dcMsg.setTerminalIp(NettyUtil.getChannelRemoteIP(ctx.channel()));
		
		msgList.add(dcMsg);
	}
	
	/**
	 * Header params are copied first and body params second, so a body key with the same name
	 * overwrites the header value. A null e leaves the message untagged.
	 */
	private void addDeviceMsg(List<IMsg> msgList,String sourceDeviceId,
			String msgCode,Map<String, Object> headerParamMap,Map<String, Object> bodyParamMap,BusinessDataEnum e){
		DeviceMsg deviceMsg = DeviceMsg.newMsgToCloud(msgCode);
		deviceMsg.setSourceDevice("BB808", sourceDeviceId);
		deviceMsg.getParams().putAll(headerParamMap);
		deviceMsg.getParams().putAll(bodyParamMap);
		
		if(e != null){
			deviceMsg.setTag(e.name());
		}
		msgList.add(deviceMsg);
	}
	
	/**
	 * Every alarm carries message code 9998 and targets the cloud device. The description holds
	 * the text passed in, which callers give as the frame's hex string.
	 */
	private void addAlarmMsg(List<IMsg> msgList,String sourceDeviceId,
			String message,String alarmCode){
		DeviceAlarmMsg deviceAlarmMsg = new DeviceAlarmMsg();
		
		deviceAlarmMsg.setMsgCode("9998");
		deviceAlarmMsg.setSourceDevice("BB808", sourceDeviceId);
		deviceAlarmMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
		
		//0->未知消息 1->校验消息失败 2->包体格式错误 3->拼装消息失败
		
		deviceAlarmMsg.setAlarmCode(alarmCode);
		deviceAlarmMsg.setAlarmDescription(message);
		
		msgList.add(deviceAlarmMsg);
	}

	@Override
	public ByteBuffer msgToBuf(IMsg msg) {
		return super.encode(msg);
	}

	@Override
	protected void onEncodeMsg(ByteBuffer buf,IMsg msg) {
		AbstractPacket bPacket = getPacketInstance(msg.getMsgCode());
		if(bPacket == null){
			return;
		}
		
		bPacket.setParamMap(msg.getParams());
		bPacket.pack();
		
		if(bPacket.getMessageBody() != null){
			buf.put(bPacket.getMessageBody());
		}
	}
}
