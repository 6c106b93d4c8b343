/*
 * Consumes device messages from Kafka, each wrapped in a CacheMsgWrap, and turns them into stored
 * records, replies to the device, or republished business messages. handleMessage unwraps the
 * record and hands it to onReceivedPublishedMsg. Messages without a tag are routed by message code
 * to three dedicated processors. Tagged messages are routed by BusinessDataEnum to a handler that
 * saves to a DAO, sends a command back through the DMS client, or builds a reduced map and
 * publishes it to the MPS queue, often adding the msgId of the command being answered. Public
 * query methods read IC sign-in records back for pages.
 */
package com.valdanix.bb808.data.service;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.bb808.common.protocol.PacketUtil;
import com.valdanix.bb808.data.cache.DeviceInterfaceNeedQueryCache;
import com.valdanix.bb808.data.dao.IcRecordDao;
import com.valdanix.bb808.data.dao.RegisterInfoDao;
import com.valdanix.bb808.data.dao.RsaRecordDao;
import com.valdanix.bb808.data.dao.TravelingDataDao;
import com.valdanix.bb808.data.dto.RestResultDto;
import com.valdanix.bb808.data.model.IcRecord;
import com.valdanix.bb808.data.model.RegisterInfo;
import com.valdanix.bb808.data.model.RsaRecord;
import com.valdanix.bb808.data.model.TravelingData;
import com.valdanix.bb808.data.util.RandomUtil;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.DateUtil;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.data.vehic.multimedia.ui.service.IVehicMultimediaFeignClient;
import com.valdanix.device.cmd.api.service.ICmdMsgApiService;
import com.valdanix.device.config.api.dto.DeviceDataTypeDto;
import com.valdanix.device.config.api.dto.DeviceInterfaceDto;
import com.valdanix.device.config.api.dto.DeviceOnlineMessageDto;
import com.valdanix.device.config.api.dto.DeviceRelationDto;
import com.valdanix.device.config.api.service.IDeviceDataTypeApiService;
import com.valdanix.device.config.api.service.IDeviceInterfaceApiService;
import com.valdanix.device.config.api.service.IDeviceMessageApiService;
import com.valdanix.device.config.api.service.IDeviceRelationApiService;
import com.valdanix.device.data.dto.MultimediaData;
import com.valdanix.device.lib.kafka.listener.AbsKafkaMsgListener;
import com.valdanix.device.util.bean.Utils;
import com.valdanix.dms.ui.IDmsFeignClient;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;
import com.valdanix.mps.api.dto.MyMsg;
import com.valdanix.mps.api.service.IMpsApiService;
import com.valdanix.util.redis.ICentralCacheService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.http.HttpRequest;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * Spring service bean that also acts as the Kafka listener. Its boolean result from handleMessage
 * tells the listener base class whether the record was handled; false keeps it in the topic.
 */
@Service
public class Bb808DataService extends AbsKafkaMsgListener
{
	/**
	 * Class-local logger used for exceptions and service calls. The info and warn lines in the
	 * message paths use the inherited logger field.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(Bb808DataService.class);

	@Autowired
	private IcRecordDao icRecordDao; 
	@Autowired 
	private RsaRecordDao rsaRecordDao;
	@Autowired
	private IDmsFeignClient dmsFeignClient;
	
	@Autowired
	private IVehicMultimediaFeignClient vehicMultimediaFeignClient;
	@Autowired 
	private DeviceInterfaceNeedQueryCache needQueryCache;
	@Autowired
	private IDeviceDataTypeApiService deviceDataTypeApiService; 
	@Autowired 
	private IDeviceRelationApiService deviceRelationApiService; 
	@Autowired
	private IDeviceInterfaceApiService deviceInterfaceApiService; 
	@Autowired
	private IDeviceMessageApiService deviceMessageApiService;	
	/**
	 * Central cache that holds each terminal's auth key under "bb808:akey:" plus deviceCode.
	 * Registration reads and writes the key, and cancellation removes it.
	 */
	@Autowired
	private ICentralCacheService ccs;
	@Autowired
	private RegisterInfoDao registerInfoDao;
	@Autowired
	private TravelingDataDao travelingDataDao;

	/**
	 * Base address of the vehicle service that registration queries; URI and the encoded
	 * parameters are appended to it.
	 */
	@Value("${address.jcss.vehicle}")
	private String vehicleServiceServer;
	
	@Autowired 
	private ICmdMsgApiService cmdMsgApiService;
	
	@Autowired
	private IMpsApiService mpsApiService;
	
    /**
     * Built in init rather than injected, so it is null until the PostConstruct step has run.
     */
    private RestTemplate restTemplate;
    /**
     * JSON body listing a single device code. For guid "AB12" it formats to
     * {"deviceCodeList":["AB12"]} before URL encoding.
     */
    private static final String URL_FORMAT = "{\"deviceCodeList\":[\"%s\"]}";
    /**
     * Path on the vehicle service; the encoded JSON is appended directly after "parameters=".
     */
    private static final String URI = "/cloud/jcss/rest/np/car/getCarsByDeviceCodes.read?parameters="; 
	
	@Autowired
	private Msg0900ProcService msg0900ProcService; 
	@Autowired
	private Msg1205ProcService msg1205ProcService;	
	@Autowired
	private Msg1F01ProcService msg1F01ProcService;	
	
    /**
     * Runs once after injection. Registration uses restTemplate, so this step must complete before
     * any register message arrives.
     */
    @PostConstruct
    private void init() {
        restTemplate = new RestTemplate();
        // The interceptor overwrites the response Content-Type with application/json after the
        // call returns. RestTemplate then picks its JSON converter to read RestResultDto, whatever
        // header the vehicle service actually sent.
        restTemplate.setInterceptors(Collections.singletonList(new ClientHttpRequestInterceptor() {
            @Override
            public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
                ClientHttpResponse response = execution.execute(request, body);
                response.getHeaders().setContentType(MediaType.APPLICATION_JSON);
                return response;
            }
        }));
    }	

	/**
	 * Entry point for each Kafka record. It returns true for a payload that cannot be used (no
	 * wrapper or no message), so such a record is dropped rather than retried. It returns false
	 * only when an exception escapes, including an unknown tag name thrown from processMsg.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected boolean handleMessage(ConsumerRecord<String, String> record) {
		logger.info("received published msg.  topic:{}\n{}", record.topic(), record.value());
        try {
            // A JSON value of "null" parses to null here and is treated as unusable. Malformed
            // JSON throws instead and ends in the catch block, which returns false.
            CacheMsgWrap cacheMsgWrap = JSON.parseObject(record.value(), CacheMsgWrap.class);
            if (cacheMsgWrap == null) {
                logger.error("received msg is not CacheMsgWrap type");
                return true;
            }

            IMsg msg = cacheMsgWrap.getMsg();
            if (msg == null) {
            	logger.error("received DeviceMessage is null");
                return true;
            }
            return onReceivedPublishedMsg(msg);
        } catch (Exception e) {
            LOGGER.error(e.toString(), e);
            return false;
        }
	}

	/**
	 * 接收到发布的消息后 处理。
	 * @param iMsg
	 * @return 是否处理成功。如果false。那就不会delete topic里对应的消息 
	 */
	private boolean onReceivedPublishedMsg(IMsg iMsg) {
		// The result is true unless the untagged processor reports a failure. Tagged processing
		// always counts as success.
		boolean result = true;
		switch(iMsg.getMsgType()) {
		case DeviceConnection: 
			DeviceConnectionMsg deviceConnectionMsg = (DeviceConnectionMsg)iMsg;
			//设备上线了。要看看是否需要发送离线消息
			if(deviceConnectionMsg.isConnected()) {
				sendOnlineMessage(iMsg.getSourceDeviceType(), iMsg.getSourceDeviceId());
			}
			break; 
		default:
			break;
		}
		
		Object tag = iMsg.getTag();
		// A null tag means the message was not classified by business type, so it is routed by its
		// raw message code instead.
		if (tag == null) { 
			result = processMsgWithNoTag(iMsg);
		}
		else {			
			// Handlers on this path return nothing. Their own failures are either caught and
			// logged inside them or propagate to handleMessage as exceptions.
			processMsg(iMsg, tag);
			result = true;
		}
		return result;
	}

	private boolean processMsgWithNoTag(final IMsg iMsg) {
		boolean result = true;
		String msgCode = iMsg.getMsgCode();
		// A message with an empty code has nothing to route. It returns true so the record is
		// considered handled.
		if(StringUtils.isEmpty(msgCode)) {
			return true;
		}		
		switch(msgCode) {
		case "0900":
			result = msg0900ProcService.process0x0900(iMsg);
			break;
			
		case "1205": 
			result = msg1205ProcService.process(iMsg);
			break;
			
		case "1F01":
			result = msg1F01ProcService.process(iMsg);
			break;
			
		// Codes other than 0900, 1205 and 1F01 are accepted without any processing.
		default: 
			result = true;
			break;
		}
		
		return result;
	}

	/**
	 * Every handler receives the source deviceType and deviceCode separately. Most of them join
	 * the two into a guid ("deviceType + deviceCode") that serves as the record or message key.
	 */
	private void processMsg(final IMsg iMsg, Object tag) {
		Map<String, Object> paramMap = iMsg.getParams();
		String deviceType = iMsg.getSourceDeviceType();
		String deviceCode = iMsg.getSourceDeviceId(); 
		
    	// valueOf throws IllegalArgumentException when the tag text is not an enum constant name.
    	// That exception reaches handleMessage, which returns false.
    	BusinessDataEnum e = BusinessDataEnum.valueOf(tag.toString());
    	switch(e) {    	
    	case VEHICLE_DRIVER_IC: //驾驶员识别卡消息
    		processIc(deviceType, deviceCode, paramMap);
    		break;
    		
    	case VEHICLE_GPS: //位置数据
    		processGps(deviceType, deviceCode, iMsg.getMsgCode(), paramMap);
    		break;

    	case VEHICLE_GPS_RES: //位置数据_应答    		
    		processGpsRes(deviceType, deviceCode, paramMap);
    		break;
    		
    	case VEHICLE_MULTIMEDIA: //多媒体数据上传
    		processMultimedia(deviceType, deviceCode, paramMap);
    		break;
    		
    	case VEHICLE_SETTING: //行驶参数设置返回
    		processSetting(deviceType, deviceCode, paramMap);
    		break;
    		
    	case VEHICLE_ATTR: //终端属性应答
    		processAttribute(deviceType, deviceCode, paramMap);
    		break;
    		
    	case VEHICLE_EVENT_UPLOAD: //事件报告
    		processEventUpload(deviceType, deviceCode, paramMap);
    		break;
    		
    	case VEHICLE_QES_ANSWER: //提问应答
    		processQesAnswer(deviceType, deviceCode, paramMap);
    		break;
    		
    	case VEHICLE_INFO_SUB: //信息点播
    		processInfoSub(deviceType, deviceCode, paramMap);
    		break;
    		
    	case VEHICLE_CONTROL_RES: //车辆控制应答
    		processControlRes(deviceType, deviceCode, paramMap);
    		break; 
    		
    	case VEHICLE_CAN_DATA: //CAN总线数据
    		processCanData(deviceType, deviceCode, paramMap);
    		break; 

    	case VEHICLE_RECODER_DATA:
    		processRecoderData(deviceType, deviceCode, paramMap);
    		break; 
    		
    	case VEHICLE_WAYBILL_DATA:
    		processWayBillData(deviceType, deviceCode, paramMap);
    		break; 
    		
    	case VEHICLE_MULTIMEDIA_SEARCH_RES:
    		processMultimediaSearchRes(deviceType, deviceCode, paramMap);
    		break;
    	case VEHICLE_GZIP_DATA: 
    		processGzipData(deviceType, deviceCode, paramMap);
    		break;
    	case VEHICLE_MULTIMEDIA_EVENT: 
    		processMultimediaEvent(deviceType, deviceCode, paramMap);
    		break;
    		
    	case VEHICLE_RSA_DATA: 
    		processRsaData(deviceType, deviceCode, paramMap);
    		break;
    		
    	case VEHICLE_UPGRADE_RESULT: 
    		processUpgradeResult(deviceType, deviceCode, paramMap);
    		break;
    		
    	case VEHICLE_GENERATE_RES: 
    		processGenerateRes(deviceType, deviceCode, paramMap);
    		break;
    		
    	case DEVICE808_REGISTER: //注册
    		processRegister(deviceType, deviceCode, paramMap);
    		break;    	
    	case DEVICE808_CANCEL: //注销
    		processCancel(deviceType, deviceCode, paramMap);
    		break;
    	case DEVICE808_JIANQUAN: //鉴权
    		processJianQuan(deviceType, deviceCode, paramMap);
    		break;
    	case VEHICLE_TAKE_PHOTO_RES: //拍照应答
    		processPhotoRes(deviceType, deviceCode, paramMap);
    		break;

    	case VEHICLE_FINGER_SIGN: //指纹
    		processFingerSign(deviceType, deviceCode, paramMap);
    		break;
    	case BB808_DOWNLOAD_FILE_RESULT:
    		processDownloadFileResult(deviceType, deviceCode, paramMap);
    		break;
		// Enum values without a case here, such as VEHICLE_ORIGIN_MULTIMEDIA, are ignored.
		default: /*do nothing*/			 
			break;
    	}
	}

	/**
	 * The device's file-download result is forwarded unchanged, with its full param map, under the
	 * TERMINAL_ACK_FILE_DOWNLOAD tag.
	 */
	private void processDownloadFileResult(String deviceType, String deviceCode, Map<String, Object> paramMap) { 
		publish(paramMap, deviceType, deviceCode, BusinessDataEnum.TERMINAL_ACK_FILE_DOWNLOAD);
	}

	/**
	 * Copies matching keys from the params onto IcRecord properties. If copying fails, the error
	 * is logged and the partly filled record is still saved with the fixed fields below.
	 */
	private void processFingerSign(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		IcRecord icRecord = new IcRecord();   
		try {
			BeanUtils.populate(icRecord, paramMap);
		} catch (Exception e) { 
			LOGGER.error(e.toString(), e);
		}		
		icRecord.setSignWay(IcRecord.FINGER_SIGN);//指纹
		icRecord.setDeviceId(deviceType + deviceCode); 
		icRecord.setCreateTime(new Date());
		// A fingerprint sign is always stored as a sign-in. processIc instead leaves icState to
		// whatever the params supplied.
		icRecord.setIcState(IcRecord.IC_STATE_IN);
		icRecordDao.save(icRecord);
	}

	/**
	 * Republishes the photo reply with only the running number, the result and the captured media
	 * ids.
	 */
	private void processPhotoRes(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		Map<String, Object> data = Maps.newHashMap();
		data.put("guid", deviceType + deviceCode);
		data.put("ackRunningNo", paramMap.get("ackRunningNo"));  
		data.put("takePhotoResult", paramMap.get("takePhotoResult"));
		data.put("multimediaIdList", paramMap.get("multimediaIdList"));
		
		publish(data, deviceType, deviceCode, BusinessDataEnum.VEHICLE_TAKE_PHOTO_RES); 
	}

	private void processJianQuan(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		Map<String, Object> data = Maps.newHashMap();
		data.put("guid", deviceType + deviceCode);
		// Publishes only when the device reports success, meaning result is absent or 0. Any other
		// value is dropped without publishing. The published map always carries result 0.
		if(paramMap.get("result") == null || (Integer)paramMap.get("result") == 0) {
			data.put("result", 0);
			publish(data, deviceType, deviceCode, BusinessDataEnum.DEVICE808_JIANQUAN); 
		}
	}

	private void processCancel(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		// The cache key uses deviceCode alone while the stored record uses the full guid, matching
		// how processRegister writes them.
		ccs.removeObject("bb808:akey:"+deviceCode);
		registerInfoDao.deleteById(deviceType + deviceCode);
	}

	/**
	 * Handles a terminal registration and always replies with 0x8100. It first checks the cache:
	 * an existing auth key gives result 1. Otherwise it asks the vehicle service for cars bound to
	 * this guid. A failed call gives result 2. An empty list gives result 2 and stores a
	 * placeholder record marked needRegister. A non-empty list creates a new 12-character auth
	 * key, caches it, and saves the full registration details with result 0.
	 */
	private void processRegister(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		String guid = deviceType + deviceCode;
		// Only the values 0, 1 and 2 are ever assigned in this method.
		int result = 0; //0=成功；1=车辆已被注册；2=数据库中无该车辆；3=终端已被注册；4=数据库中无该终端;
		// runningNo must be an Integer in the map; it is echoed in the reply as the acknowledged
		// running number.
		int ackRunningNo = (Integer)paramMap.get("runningNo");
		String aKey = null; 
		boolean needRegister = false;
		if(ccs.containsKey("bb808:akey:"+deviceCode)) {
			result = 1; 
		}
		else {
	        String url = String.format(URL_FORMAT, guid);
	        try {					
				// The whole JSON text is URL-encoded. For example the braces, quotes and brackets
				// become %7B, %22, %5B and so on, so it can travel as one query value.
				url = URLEncoder.encode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	        
			//get from jcss by http  
	        LOGGER.info("callRest: getCarByDevCode+["+guid+"]");	        
			RestResultDto resultDto = restTemplate.getForObject(vehicleServiceServer+URI+url, RestResultDto.class);
			// Any non-success result code from the vehicle service is reported to the device as
			// "vehicle not in database" (2).
			if(!RestResultDto.RESULT_SUCC.equals(resultDto.getResult())) { 
	            LOGGER.error("invoke error: url[{}] result[{}] exception[{}]", url, resultDto.getResult(), resultDto.getException());
	            result = 2; //数据库中无该车辆;
	        }
			else {
				List<Map<String, Object>> datas = (List<Map<String, Object>>)resultDto.getData();
				// Data is read as a list of maps. Any match is enough; the car details themselves
				// are not used here.
				if(datas.size() > 0 ) {
					// This auth key is cached for later lookups, sent to the device in 0x8100
					// below, and stored in RegisterInfo when the result is 0.
					aKey = RandomUtil.getRandomString(12);
					ccs.putObject("bb808:akey:"+deviceCode, aKey);					 
				}
				else { 
					result = 2; //数据库中无该车辆;
					needRegister = true;
				}
			}
		} 
		
		// The reply goes out before anything is persisted. For results 1 and 2 aKey is still null.
		send0x8100(deviceType, deviceCode, aKey, result, ackRunningNo);
		
		// The full record is saved only on success. provinceId, cityId and carCodeColor use
		// toString, so they must be present in the params; makerId, devCode and devType must be
		// strings.
		if(result == 0) {
			RegisterInfo registerInfo = new RegisterInfo();
			registerInfo.setId(guid);
			registerInfo.setaKey(aKey);
			registerInfo.setProvinceId(paramMap.get("provinceId").toString());
			registerInfo.setCityId(paramMap.get("cityId").toString());
			registerInfo.setMakerId((String)paramMap.get("makerId"));
			registerInfo.setCarCodeColor(paramMap.get("carCodeColor").toString());
			registerInfo.setDevCode((String)paramMap.get("devCode")); 
			registerInfo.setDevType((String)paramMap.get("devType"));
			registerInfo.setCarCode(paramMap.get("carCode") == null ? null : (String)paramMap.get("carCode"));
			registerInfo.setVinCode(paramMap.get("vinCode") == null ? null : (String)paramMap.get("vinCode"));
			registerInfo.setNeedRegister(false);
			registerInfoDao.save(registerInfo);
		}
		
		// Set only on the empty-list branch. The record holds just the id and the flag, and
		// replaces any earlier record with the same guid.
		if(needRegister) {
			RegisterInfo registerInfo = new RegisterInfo();
			registerInfo.setId(guid);
			registerInfo.setNeedRegister(true);
			registerInfoDao.save(registerInfo);
		}
	}

	/**
	 * Builds the 0x8100 registration reply packet through PacketUtil and sends it to the device
	 * through the DMS client.
	 */
	private void send0x8100(String deviceType, String deviceCode, String aKey, Integer result, Integer ackRunningNo) {
		DeviceMsg sendMsg = PacketUtil.getMsgOf0x8100(deviceType, deviceCode, aKey, result, ackRunningNo);
		dmsFeignClient.sendMsg(sendMsg);
	}

	/**
	 * 接收ic卡数据后 保存
	 * @param deviceType
	 * @param deviceCode
	 * @param paramMap
	 */
	private void processIc(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		// Params are copied onto the record first. deviceId, createTime and signWay are set
		// afterwards, so they always override any same-named values in the params.
		IcRecord icRecord = new IcRecord();   
		try {
			BeanUtils.populate(icRecord, paramMap);
		} catch (Exception e) { 
			LOGGER.error(e.toString(), e);
		}
		icRecord.setDeviceId(deviceType + deviceCode);
		icRecord.setCreateTime(new Date());
		icRecord.setSignWay(IcRecord.IC_SIGN);//IC卡
		
		icRecordDao.save(icRecord);		
	}

	/**
	 * Runs one query per device id and keeps the input order. An entry is null when that device
	 * has no matching record.
	 */
	public List<IcRecord> getIcLatestData(List<String> deviceIdList, Boolean isIn) {
		List<IcRecord> list = Lists.newArrayList();
		for(String deviceId : deviceIdList) {
			list.add(getIcLatestData(deviceId, isIn));
		}					
		return list;
	}

	/**
	 * Returns the record with the latest icOperateDate for the device. When isIn is true it only
	 * looks at sign-ins, when false only at sign-outs, and when null at both.
	 */
	public IcRecord getIcLatestData(String deviceId, Boolean isIn) {
		Criteria criteria = Criteria.where("deviceId").is(deviceId);
		Query query = Query.query(criteria);			
		
		if(isIn != null) { //是上班还是下班
			Integer icState = null;
			if(isIn) {
				icState = IcRecord.IC_STATE_IN;
			}
			else {
				icState = IcRecord.IC_STATE_OUT;
			}
			
			query.addCriteria(Criteria.where("icState").is(icState));
		}
		
		// Sorting descending and taking findOne picks the newest record.
		query.with(Sort.by(Sort.Direction.DESC, "icOperateDate"));
		return icRecordDao.findOne(query); 			
	}

	private void processGps(String deviceType, String deviceCode, String msgCode, Map<String, Object> paramMap) {
		// Only message code 0200 triggers the query to extension devices; other position-type
		// codes are ignored here.
		if("0200".equals(msgCode)) {
			sendOilWaterQuery(deviceType, deviceCode, paramMap);
		}		
	}

	/**
	 * 收到位置数据后，向需要查询的扩展设备透传查询指令
	 */
	private void sendOilWaterQuery(String deviceType, String deviceCode, Map<String, Object> paramMap) {
			// For each related extension device whose interface is flagged for querying, a fixed
			// command string is chosen by extension device type and passed through to the terminal
			// in 0x8900. FCONG always gets a command. NANCE gets one only while ignition is on.
			// Other types get none and are skipped.
			String deviceId = deviceType + deviceCode;
			Result<QueryResult<DeviceRelationDto>> ret = deviceRelationApiService.getByDeviceId(deviceId);
			if(ret == null || ret.getRet() == null) {
				return;
			}
			List<DeviceRelationDto> list = ret.getRet().getItems();
			if(CollectionUtils.isEmpty(list)) {
				return;
			}
			String extendDeviceType = null;
			String sendCmd = null;
			DeviceInterfaceDto paramDto = null;
			for(DeviceRelationDto relationDto : list) {
				// isNeedQuery can return null when the config service gives no answer. Only an
				// explicit true goes ahead.
				Boolean isNeedQuery = isNeedQuery(deviceId, relationDto.getInterfaceId());
				if(isNeedQuery != null && isNeedQuery) {
					extendDeviceType = relationDto.getExtendDeviceType();  
					sendCmd = null;
					switch(extendDeviceType) {
					case "FCONG": 
						sendCmd = "*VT";
						break;
					case "NANCE":
						if( isAccOn(paramMap) ) { 
							sendCmd = "@01E0006#";
						}					
						break;
					default:
						break;
					}
					if(StringUtils.isBlank(sendCmd)) {
						continue; 
					}						
					// The interface config is looked up per relation. The relation is skipped with
					// an error log when no config is found.
					paramDto = getInterfaceParamDto(deviceId, relationDto.getInterfaceId());
					if(paramDto == null) {
						LOGGER.error("no interface config: deviceId[{}] interfaceId[{}]", deviceId, relationDto.getInterfaceId());
						continue; 
					}
					send0x8900(deviceType, deviceCode, paramDto, sendCmd.getBytes());  
				}
			}
	}

	/**
	 * Read-through cache for the per-interface "need query" flag under the key
	 * deviceId_interfaceId. A miss loads every data-type entry for the device and caches them all
	 * at once. A null service reply returns null without caching, so the next position report asks
	 * the service again.
	 */
	private Boolean isNeedQuery(String deviceId, Integer interfaceId) {
		String cacheKey = deviceId +"_"+ interfaceId;
		Boolean val = needQueryCache.get(cacheKey);
		if(val != null) {
			return val;
		}
		
		Result<QueryResult<DeviceDataTypeDto>> result = 
			deviceDataTypeApiService.getByDeviceId(deviceId);
		if(result == null) {
			return null;
		}
		else {
			if(result.getRet() == null) {
				// A reply with no payload, or with an empty list, is cached as false so the
				// service is not asked again for this key.
				needQueryCache.put(cacheKey, false);
				return false;
			}
		}	
		List<DeviceDataTypeDto> dtoList = result.getRet().getItems();
		if(CollectionUtils.isEmpty(dtoList)) {
			needQueryCache.put(cacheKey, false);
			return false;
		}
		
		for(DeviceDataTypeDto dto : dtoList) {
			needQueryCache.put(dto.getDeviceId() +"_"+ dto.getInterfaceId(), dto.getNeedQueryData());
		}
		
		// May still be null if the loaded list had no entry for this interface id.
		return needQueryCache.get(cacheKey);
	}

	/**
	 * Reads "ignition" from the first element of the position's dataContent list.
	 */
	private boolean isAccOn(Map<String, Object> paramMap) {
		Map<String, Object> gpsParamMap = getGpsParamMap(paramMap);
		return getBooleanVal(gpsParamMap, "ignition");		
	}

	private Map<String, Object> getGpsParamMap(Map<String, Object> paramMap) {
		List<Map<String, Object>> gpsParamList = (List<Map<String, Object>>)paramMap.get("dataContent");
		if(CollectionUtils.isEmpty(gpsParamList)) {
			return null;
		}
		return gpsParamList.get(0);	
	}

	/**
	 * Missing values count as false. Boolean.parseBoolean accepts only "true", ignoring case, so a
	 * value such as "1" also gives false.
	 */
	private static boolean getBooleanVal(Map<String, Object> map, String paramName) {		
		boolean valBool = false;
		Object value = map.get(paramName);
		if(value == null) {
			valBool = false; 
		}
		else {
			valBool = Boolean.parseBoolean(value.toString());
		}
		return valBool;
	}

	/**
	 * Returns the interface config DTO carried by the service result.
	 */
	private DeviceInterfaceDto getInterfaceParamDto(String deviceId, Integer interfaceId) {
		return deviceInterfaceApiService.getByInterfaceId(deviceId, interfaceId).getRet();
	}

	/**
	 * Wraps the raw command bytes as Base64 text in transparentTransmissionContent and tags them
	 * with the interface id, so the terminal can forward them to the extension device on that
	 * interface.
	 */
	private void send0x8900(String deviceType, String deviceCode, DeviceInterfaceDto dto, byte[] data) {		
		DeviceMsg newMsg = DeviceMsg.newMsgFromCloud();
		newMsg.setMsgCode("8900");
		newMsg.setTargetDeviceType(deviceType); 
		newMsg.setTargetDeviceId(deviceCode); 
		
		Map<String, Object> paramMap = Maps.newHashMap();
		paramMap.put("phoneNo", deviceCode);
		paramMap.put("interfaceId", dto.getInterfaceId());
		paramMap.put("transparentTransmissionContent", Base64.getEncoder().encodeToString(data));
		
		newMsg.setParams(paramMap);
		
		dmsFeignClient.sendMsg(newMsg);	
	}
	
	
	//----------------------------------------------------------------页面查询
	/**
	 * 取ic卡数据：包括签到、签退. 按时间升序排序。最新的在最前需要外部处理
	 * @param deviceId
	 * @param begin 开始时间（包括）
	 * @param end 结束时间（不包括），可以不传，不传的话。只要判断begin到当前时间。
	 * @param start 从0开始
	 * @param limit 
	 * @return Page<IcRecord> 
	 */
	public Page<IcRecord> getIcData(String deviceId, Long begin, Long end, Integer start, Integer limit) {
		Utils.checkDeviceId(deviceId);
		begin = Utils.adjustTimeLessThanNow(begin);
		
		Query query = Query.query(Criteria.where("deviceId").is(deviceId));

		if(end == null) {
			query = query.addCriteria(
					Criteria.where("icOperateDate").gte( new Date(begin)) );
		}
		else {
			Utils.checkDateSpanParams(begin, end); 
			end = Utils.adjustTimeLessThanNow(end);
			query = query.addCriteria(Criteria.where("icOperateDate").gte( new Date(begin) )
					.lt( new Date(end) ) );		
		}
			
		query.with(Sort.by(Sort.Direction.ASC, "icOperateDate"));
		Page<IcRecord> page = null;
		
		// Paging applies only when both start and limit are given. PageRequest.of takes a page
		// index, so start 2 with limit 10 returns the 21st to 30th records in time order.
		if(start!= null && limit != null) {
			Utils.checkPageParam(start, limit);//检测 分页参数
			page = icRecordDao.find(query, PageRequest.of(start, limit) );
		}
		else {
			page = icRecordDao.find(query);
		}
						
		return page;
	}

	

	
	/**
	 * Handles an uploaded media item. It acknowledges the upload to the device first with 0x8800
	 * and an empty packet list, then builds a MultimediaData and hands it to the multimedia
	 * service. Finally it republishes the raw params as VEHICLE_ORIGIN_MULTIMEDIA.
	 */
	private void processMultimedia(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		// Going through String.valueOf lets the id arrive either as a number or as text.
		Long multimediaDataId = Long.valueOf(String.valueOf(paramMap.get("multimediaDataId")));
		send0x8800(deviceType, deviceCode, multimediaDataId, null); //终端应答
		
		String dataStr = String.valueOf(paramMap.get("multimediaData"));
		
		MultimediaData data = new MultimediaData(); 
		data.setDeviceId(deviceType + deviceCode);
		
		Date time = null; 
		List<Map<String, Object>> gpsParamList = (List<Map<String, Object>>)paramMap.get("dataContent");
		if(CollectionUtils.isEmpty(gpsParamList)) {
			// Without position data the media time falls back to the current server time.
			// Otherwise it uses gps_datetime from the first entry, read as epoch milliseconds.
			time = new Date(); 
		}
		else {
			Map<String, Object> gpsParamMap = gpsParamList.get(0);
			long gpsTime = Long.parseLong(String.valueOf(gpsParamMap.get("gps_datetime")));
			time = new Date(gpsTime);
		}
		
		data.setTime(time);
		data.setEventType(String.valueOf(paramMap.get("multimediaEvent")));
		data.setMultimediaId(String.valueOf(multimediaDataId));
		data.setData(dataStr);
		
		String fileName = getFileName(deviceType, deviceCode, data, paramMap);
		data.setFileName(fileName);		
		
		// A failure in the multimedia service is logged and swallowed, so the raw message is still
		// published below.
		try {
			LOGGER.info("multimedia process start: {}", data);
			MultimediaData result = vehicMultimediaFeignClient.process(data).getRet();
			LOGGER.info("multimedia process end: {}", result);
		} catch (Exception e) { 
			LOGGER.error(e.toString(), e);
		}
		publish(paramMap, deviceType, deviceCode, BusinessDataEnum.VEHICLE_ORIGIN_MULTIMEDIA);
	}
	
	
	/**
	 * Sends the 0x8800 acknowledgement built by PacketUtil. Public so other components can send it
	 * with a list of packet ids.
	 */
	public void send0x8800(String deviceType, String deviceCode, Long multimediaDataId, List<Integer> packetIdList) {
		DeviceMsg sendMsg = PacketUtil.getMsgOf0x8800(deviceType, deviceCode, multimediaDataId, packetIdList);
		dmsFeignClient.sendMsg(sendMsg);	
	}

	//设备号+时间+多媒体ID+事件类型+通道号+文件类型
	private String getFileName(String deviceType, String deviceCode, MultimediaData data, Map<String, Object> paramMap) {
		// For deviceType "T", deviceCode "9", media id 5, event 0, channel 1 and format 0, this
		// gives "T9_" followed by the 14-digit time, then "_5_0_1.JPEG". multimediaFormat must be
		// present and numeric or Integer.valueOf throws.
		String fileName = deviceType + deviceCode + "_" + 
				DateUtil.format(data.getTime(), "yyyyMMddHHmmss") + "_" +
				data.getMultimediaId() + "_" +  paramMap.get("multimediaEvent") +
				"_" + paramMap.get("channelId") +
				getExtension(   Integer.valueOf(String.valueOf(paramMap.get("multimediaFormat")))) 
				; 
		return fileName;
	}

	private String getExtension(int multimediaFormat) {
		String extension = ""; 
		// Formats 0 to 4 map to an extension. Any other value leaves it empty, so the file name
		// has no suffix.
		switch(multimediaFormat) { 
		case 0:  extension=".JPEG"; break;
		case 1:  extension=".TIF"; break;
		case 2:  extension=".MP3"; break;
		case 3:  extension=".WAV"; break;
		case 4:  extension=".WMV"; break;
		}
		return extension;
	}

	/**
	 * Publishes the parameter-setting reply, adding the msgId of the command that matches the
	 * acknowledged running number.
	 */
	private void processSetting(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		Map<String, Object> data = Maps.newHashMap();
		data.put("guid", deviceType + deviceCode);
		
		// Parsing through String.valueOf accepts the running number as an Integer or as text. A
		// missing value fails with NumberFormatException.
		int runningNo = Integer.parseInt(String.valueOf(paramMap.get("ackRunningNo")));
		String msgId = getMsgId(deviceType, deviceCode, runningNo);
		data.put("ackMsgId", msgId);
		
		data.put("answerParameterList", paramMap.get("answerParameterList"));
		
		publish(data, deviceType, deviceCode, BusinessDataEnum.VEHICLE_SETTING);
	}
	
	private void processAttribute(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		Map<String, Object> data = Maps.newHashMap();
		data.put("guid", deviceType + deviceCode);
		
		// Attribute replies are matched by the fixed command code 0107 instead of by a running
		// number.
		String msgId = getMsgId(deviceType, deviceCode, "0107");
		data.put("ackMsgId", msgId);
		
		data.put("devGenre", paramMap.get("devGenre"));
		data.put("makerId", paramMap.get("makerId"));
		data.put("devType", paramMap.get("devType"));
		data.put("devCode", paramMap.get("devCode"));
		data.put("devSimIccid", paramMap.get("devSimIccid"));
		data.put("devFirmwareVersion", paramMap.get("devFirmwareVersion"));
		data.put("devHardwareVersion", paramMap.get("devHardwareVersion"));
		data.put("gnssModuleAttributes", paramMap.get("gnssModuleAttributes"));
		data.put("communicationModuleAttributes", paramMap.get("communicationModuleAttributes"));
		
		publish(data, deviceType, deviceCode, BusinessDataEnum.VEHICLE_ATTR);
	}
	
	/**
	 * Copies every key of the first dataContent entry onto the published map. Because putAll runs
	 * after guid and ackMsgId are set, entries with those names would replace them.
	 */
	private void processGpsRes(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		Map<String, Object> data = Maps.newHashMap();
		data.put("guid", deviceType + deviceCode);

		int runningNo = Integer.parseInt(String.valueOf(paramMap.get("ackRunningNo")));
		String msgId = getMsgId(deviceType, deviceCode, runningNo);
		data.put("ackMsgId", msgId);
				
		List<Map<String, Object>> gpsParamMapList = (List<Map<String, Object>>)paramMap.get("dataContent");
		// This expects at least one position entry; there is no empty-list fallback as in
		// processMultimedia.
		Map<String, Object> gpsParamMap = gpsParamMapList.get(0);
		data.putAll(gpsParamMap);
				
		publish(data, deviceType, deviceCode, BusinessDataEnum.VEHICLE_GPS_RES);
	}
	
	private void processEventUpload(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		Map<String, Object> data = Maps.newHashMap();
		data.put("guid", deviceType + deviceCode);

		data.put("eventId", paramMap.get("eventId"));
		
		publish(data, deviceType, deviceCode, BusinessDataEnum.VEHICLE_EVENT_UPLOAD);
	}

	private void processQesAnswer(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		Map<String, Object> data = Maps.newHashMap();
		data.put("guid", deviceType + deviceCode);

		// Here, and in the other handlers that cast ackRunningNo, the value must be an Integer; a
		// string would fail the cast.
		int runningNo = (Integer)paramMap.get("ackRunningNo");
		String msgId = getMsgId(deviceType, deviceCode, runningNo);
		data.put("ackMsgId", msgId);

		data.put("answerId", paramMap.get("answerId"));
		
		publish(data, deviceType, deviceCode, BusinessDataEnum.VEHICLE_QES_ANSWER);
	}	
	/**
	 * Forwards the information on-demand subscription flag and type. The key name
	 * "onformationOnOff" is used identically when reading and when publishing.
	 */
	private void processInfoSub(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		Map<String, Object> data = Maps.newHashMap();
		data.put("guid", deviceType + deviceCode);

		data.put("onformationOnOff", paramMap.get("onformationOnOff"));
		data.put("informationType", paramMap.get("informationType"));
		
		publish(data, deviceType, deviceCode, BusinessDataEnum.VEHICLE_INFO_SUB);
	}	
	private void processControlRes(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		Map<String, Object> data = Maps.newHashMap();
		data.put("guid", deviceType + deviceCode);

		String msgId = getMsgId(deviceType, deviceCode, (Integer)paramMap.get("ackRunningNo"));
		data.put("ackMsgId", msgId);
		data.put("doorLock", paramMap.get("doorLock"));
		
		publish(data, deviceType, deviceCode, BusinessDataEnum.VEHICLE_CONTROL_RES);
	}	
	private void processCanData(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		Map<String, Object> data = Maps.newHashMap();
		data.put("guid", deviceType + deviceCode);

		data.put("canTime", paramMap.get("canTime"));
		data.put("canDataList", paramMap.get("canDataList"));
		
		publish(data, deviceType, deviceCode, BusinessDataEnum.VEHICLE_CAN_DATA);
	}	
	/**
	 * Handles tachograph data. For command word 09 it expands the per-hour, per-minute trace into
	 * TravelingData rows and saves them all. Every command word is then republished with the full
	 * params.
	 */
	@SuppressWarnings("unchecked")
	private void processRecoderData(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		Map<String, Object> data = Maps.newHashMap();
		String commandWord = paramMap.get("commandWord").toString();
		String deviceId = deviceType + deviceCode; 
		switch (commandWord) {
		case "09": //驾驶行程数据上报指令
			List<Map<String, Object>> hourDatas = (List<Map<String, Object>>) paramMap.get("recoderHourList");
			// SimpleDateFormat is created per call because it is not thread-safe. Parsing uses the
			// server's default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmm"); 
			List<TravelingData> travelingDatas = Lists.newArrayList();
			for (Map<String, Object> hourData : hourDatas) {
				String hourTimeStr = hourData.get("hourTime").toString();
				Long time;
				try {
					// A bad hour time is logged and that hour is skipped, together with its minute
					// entries.
					time = sdf.parse(hourTimeStr).getTime();//时间归零到年月日时分
				} catch (ParseException e) {
					LOGGER.error(e.getMessage());
					continue;
				}
				
				List<Map<String, Object>> minDatas = (List<Map<String, Object>>) hourData.get("recoderMinList");

				for (Map<String, Object> minData : minDatas) {
					double lng = Double.parseDouble(minData.get("recoderLng").toString());
					double lat = Double.parseDouble(minData.get("recoderLat").toString());
					double avgSpeed = Double.parseDouble(minData.get("recoderAvgSpeed").toString());
					// The cast needs recoderAltitude to already be an Integer; unlike the other
					// fields it is not parsed from text.
					int altitude = (int) minData.get("recoderAltitude");
					
					// A longitude below 1.0 marks a minute with no valid fix. Time still advances,
					// so later minutes keep their slots. For an hour start T, the third entry gets
					// T + 120000 ms even if the second entry was skipped.
					if(lng < 1.0) {
						//跳过无效位置，但时间仍按分钟递增
						time += 1*60*1000;
						continue;
					}
					
					// The id is built from device, command word and minute time, so receiving the
					// same data again overwrites the same rows instead of adding duplicates.
					String id = deviceId + commandWord + time;
					TravelingData travelingData = new TravelingData();//不用查询是否存在来更新.
					travelingData.setId(id); 
					travelingData.setDeviceId(deviceId);
					travelingData.setAltitude(altitude);
					travelingData.setGpsTime(time); 
					travelingData.setAvgSpeed(avgSpeed);	
					travelingData.setLongitude(lng);
					travelingData.setLatitude(lat);
					
					travelingDatas.add(travelingData);
					
					time += 1*60*1000;
				}
			}
			
			// Saved in a single batch after all hours are processed. An empty list still makes the
			// call.
			travelingDataDao.saveAll(travelingDatas);
			
			break;
		default:
			break;
		}
		
		data.put("guid", deviceId);
		
		String msgId = getMsgId(deviceType, deviceCode, (Integer)paramMap.get("ackRunningNo"));
		data.put("ackMsgId", msgId);
		
		// The raw params are added after guid and ackMsgId, so same-named keys in the params would
		// replace those two values.
		data.putAll(paramMap);
		
		publish(data, deviceType, deviceCode, BusinessDataEnum.VEHICLE_RECODER_DATA);
	}	
	
	private void processWayBillData(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		Map<String, Object> data = Maps.newHashMap();
		data.put("guid", deviceType + deviceCode);

		data.put("waybillContent", paramMap.get("waybillContent"));

		publish(data, deviceType, deviceCode, BusinessDataEnum.VEHICLE_WAYBILL_DATA);
	}	
	
	private void processMultimediaSearchRes(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		Map<String, Object> data = Maps.newHashMap();
		data.put("guid", deviceType + deviceCode);

		String msgId = getMsgId(deviceType, deviceCode, (Integer)paramMap.get("ackRunningNo"));
		data.put("ackMsgId", msgId);

		data.put("multimediaSearchItems", paramMap.get("multimediaSearchItems"));

		publish(data, deviceType, deviceCode, BusinessDataEnum.VEHICLE_MULTIMEDIA_SEARCH_RES);
	}
	
	private void processGzipData(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		Map<String, Object> data = Maps.newHashMap();
		data.put("guid", deviceType + deviceCode);

		data.put("gzipData", paramMap.get("gzipData"));
		publish(data, deviceType, deviceCode, BusinessDataEnum.VEHICLE_GZIP_DATA);
	}
	
	private void processUpgradeResult(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		Map<String, Object> data = Maps.newHashMap();
		data.put("guid", deviceType + deviceCode);
		
		// Upgrade results are matched by the fixed command code 0108 rather than by running
		// number.
		String msgId = getMsgId(deviceType, deviceCode, "0108");
		data.put("ackMsgId", msgId);
		
		data.put("upgradeResult", paramMap.get("upgradeResult"));
		data.put("upgradeType", paramMap.get("upgradeType"));
		
		publish(data, deviceType, deviceCode, BusinessDataEnum.VEHICLE_UPGRADE_RESULT);
	}
	
	private void processMultimediaEvent(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		Map<String, Object> data = Maps.newHashMap();
		data.put("guid", deviceType + deviceCode);
		data.put("multimediaDataId", paramMap.get("multimediaDataId"));
		data.put("channelId", paramMap.get("channelId"));
		data.put("multimediaEvent", paramMap.get("multimediaEvent"));
		data.put("multimediaFormat", paramMap.get("multimediaFormat"));
		data.put("multimediaType", paramMap.get("multimediaType"));

		publish(data, deviceType, deviceCode, BusinessDataEnum.VEHICLE_MULTIMEDIA_EVENT);
	}
	
	/**
	 * General device replies are published only when they answer an 8300 or 8400 command. Replies
	 * to any other command are dropped. ackId must be present or toString throws.
	 */
	private void processGenerateRes(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		String msgCode = paramMap.get("ackId").toString();
		if("8300".equals(msgCode) || "8400".equals(msgCode)) {
			Map<String, Object> data = Maps.newHashMap();
			data.put("guid", deviceType + deviceCode);

			data.put("ackId", paramMap.get("ackId"));
			data.put("result", paramMap.get("result"));
			data.put("ackRunningNo", paramMap.get("ackRunningNo"));		
			publish(data, deviceType, deviceCode, BusinessDataEnum.VEHICLE_GENERATE_RES);
		}
	}
	
	
	/**
	 * Stores the device's public RSA key under its guid. flag and maxLength are copied from any
	 * existing record, so a key update keeps them; a first-time record has neither set.
	 */
	private void processRsaData(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		RsaRecord rsaRecord = new RsaRecord();
		rsaRecord.setGuid(deviceType + deviceCode);
		
		rsaRecord.setPublicKeyE(String.valueOf(paramMap.get("devRsaE")));
		rsaRecord.setPublicKeyN((String)paramMap.get("devRsaN"));
		
		RsaRecord oldRsaRecord = rsaRecordDao.findById(deviceType + deviceCode).orElse(null);
		if(oldRsaRecord != null) {
			rsaRecord.setFlag(oldRsaRecord.getFlag());
			rsaRecord.setMaxLength(oldRsaRecord.getMaxLength());
		}
		
		rsaRecordDao.save(rsaRecord);
	}

	/**
	 * 根据流水号，获取对应的指令的msgId
	 * @param deviceType
	 * @param deviceCode
	 * @param runningNo
	 * @return
	 */
	private String getMsgId(String deviceType, String deviceCode, int runningNo) {
		try {
			Result r = cmdMsgApiService.getMsgId(deviceCode, deviceType, runningNo);
			if(r.getRc() == Result.RC_SUCCESS) {
				return String.valueOf(r.getRet());
			}
			LOGGER.error("deviceType[{}] deviceCode[{}] runningNo[{}] getMsgId error:{}", 
					deviceType, deviceCode, runningNo, r.getErr());
			return null;
		}
		catch (Exception e) { 
			LOGGER.error(e.toString(), e);
			return null;
		}
	}

	/**
	 * Same lookup keyed by command code, used for replies that carry no running number. It has the
	 * same null-on-failure behaviour.
	 */
	private String getMsgId(String deviceType, String deviceCode, String msgCode) {
		try {
			Result r = cmdMsgApiService.getMsgId(deviceCode, deviceType, msgCode);
			if(r.getRc() == Result.RC_SUCCESS) {
				return String.valueOf(r.getRet());
			}
			LOGGER.error("deviceType[{}] deviceCode[{}] msgCode[{}] getMsgId error:{}", 
					deviceCode, deviceType, msgCode, r.getErr());
			return null;
		}
		catch (Exception e) { 
			LOGGER.error(e.toString(), e);
			return null;
		}
	}
	
	/**
	 * Public helper that wraps the map as a MyMsg and puts it on the MPS queue. Errors are logged
	 * and not rethrown, so callers always continue.
	 */
	public void publish(Map<String, Object> data, String deviceType, String deviceCode, BusinessDataEnum dataEnum) {
        try {
            mpsApiService.putToQueue(
                    data2PublishedMsg(data, deviceType, deviceCode, dataEnum)
            );
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
	}	
	
    /**
     * 将data 转成 PublishedMsg
     */
    private MyMsg data2PublishedMsg(Map<String, Object> data, String deviceType, String deviceCode, BusinessDataEnum e) {
    	MyMsg myMsg = new MyMsg();
    	myMsg.setSourceDeviceType(deviceType);
    	myMsg.setSourceDeviceId(deviceCode);
    	// The tag carries the enum constant name, the same form that processMsg reads back with
    	// BusinessDataEnum.valueOf.
    	myMsg.setTag(e.name());
    	myMsg.setParams(data);
        return myMsg;
    }

	/**
	 * 如果有离线消息，发送离线消息给终端
	 * @param deviceType
	 * @param deviceCode
	 */
	private void sendOnlineMessage(String deviceType, String deviceCode) {
		String deviceId = deviceType + deviceCode;
		List<DeviceOnlineMessageDto> dtoList = getOnlineMessageDto(deviceId);
		if(CollectionUtils.isEmpty(dtoList)) {
			logger.warn("sendOnlineMessage, deviceId[{}]. no records", deviceId);
			return;
		}
		
		logger.info("sendOnlineMessage, deviceId[{}]. list size is {}", deviceId, dtoList.size());
		for(DeviceOnlineMessageDto deviceOnlineMessageDto : dtoList) {
			//发离线指令给0x8300
			DeviceMsg newMsg = DeviceMsg.newMsgFromCloud();
			newMsg.setMsgCode("8300");
			newMsg.setTargetDeviceType(deviceType); 
			newMsg.setTargetDeviceId(deviceCode); 
			
			Map<String, Object> paramMap = Maps.newHashMap();
			paramMap.put("phoneNo", deviceCode);
			paramMap.put("textSendMsg", deviceOnlineMessageDto.getOnlineMessage());
			// Fixed text-send flag value passed with every offline message.
			paramMap.put("textSendFlag", 0x1C);
			
			newMsg.setParams(paramMap);
			
			dmsFeignClient.sendMsg(newMsg);
			logger.info("sendOnlineMessage, deviceId[{}]. sent 0x8300 to dms: {}", deviceId, JSON.toJSONString(newMsg));
			
			//修改isSend的状态
			Long id = deviceOnlineMessageDto.getId();
			// The result of the update is only logged; a failed update is not retried here.
			Result<?> updateResult = deviceMessageApiService.updateOnlineMessageById(id);
			logger.info("sendOnlineMessage, deviceId[{}]. id[{}] feign result[{}]", 
					deviceId, id, JSON.toJSONString(updateResult));
		}
	}	
	
	/**
	 * Returns null when the service gives no reply or no payload, and otherwise the items list,
	 * which may itself be empty.
	 */
	private List<DeviceOnlineMessageDto> getOnlineMessageDto(String deviceId) {
		Result<QueryResult<DeviceOnlineMessageDto>> result = 
			deviceMessageApiService.getOnlineMessageBySend(deviceId, false);
		logger.info("sendOnlineMessage, getOnlineMessageDto, deviceId[{}]. feign result[{}]", deviceId, JSON.toJSONString(result));
		if(result == null || result.getRet() == null) { 
			return null;
		} 
		else {
			return result.getRet().getItems();
		}				
	}
}
