/*
 * Receives messages published for the BB808 device type, decodes each one and dispatches it by its
 * business tag. IC card swipes and device RSA public keys are stored through DAOs. GPS reports can
 * trigger transparent-transmission queries to attached oil or water sensors, and multimedia
 * uploads are acknowledged and then handed to a processing service. Most other tags are reshaped
 * into a map keyed by "guid" (device type followed by device code) and republished on a queue
 * under the same tag. The subscription is opened after injection and closed before destruction,
 * and public query methods read stored IC records back.
 */
package com.valdanix.bb808.data.service;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.bb808.data.config.Bb808Config;
import com.valdanix.bb808.data.dao.IcRecordDao;
import com.valdanix.bb808.data.dao.RsaRecordDao;
import com.valdanix.bb808.data.model.IcRecord;
import com.valdanix.bb808.data.model.RsaRecord;
import com.valdanix.common.service.AbstractMessageListener;
import com.valdanix.common.service.ISubscribePublishService;
import com.valdanix.das.common.BusinessDataEnum;
import com.valdanix.das.common.DateUtil;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.device.config.data.dto.DeviceDataTypeDto;
import com.valdanix.device.config.data.dto.DeviceInterfaceDto;
import com.valdanix.device.config.data.dto.DeviceRelationDto;
import com.valdanix.device.data.dto.MultimediaData;
import com.valdanix.dms.DmsTopics;
import com.valdanix.mps.MyMsg;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

import static com.valdanix.bb808.common.protocol.PacketUtil.getMsgOf0x8800;
import static com.valdanix.bb808.data.model.IcRecord.IC_STATE_IN;
import static com.valdanix.bb808.data.model.IcRecord.IC_STATE_OUT;
import static com.valdanix.das.common.BusinessDataEnum.*;
import static com.valdanix.device.data.util.Utils.adjustTimeLessThanNow;
import static com.valdanix.device.data.util.Utils.checkDateSpanParams;
import static com.valdanix.device.data.util.Utils.checkDeviceId;
import static com.valdanix.device.data.util.Utils.checkPageParam;

/**
 * Works as a message listener: handleMessage overrides the base-class hook, and all
 * device-specific work happens in the private process methods it reaches through processMsg.
 */
@Service
public class Bb808DataService extends AbstractMessageListener {

    private static Logger logger = LoggerFactory.getLogger(Bb808DataService
            .class);

    @Autowired
    private ISubscribePublishService sps;

    /**
     * Built once at class load, and the same list object is passed to both subscribe and
     * unsubscribe, so the two calls always name the same topic.
     */
    private static final List<String> topics = Collections
            .singletonList(DmsTopics.getTopicByDeviceType("BB808"));

    @Autowired
    private IcRecordDao icRecordDao;

    @Autowired
    private RsaRecordDao rsaRecordDao;

    @Autowired
    private Bb808Config bb808Config;

    /**
     * Runs after Spring has injected sps, so the subscription is made only once the service and
     * all its collaborators are ready.
     */
    @PostConstruct
    private void init() {
        sps.subscribeMessage(this, topics);
        logger.info("subscribe DeviceMessage. topics: {}", topics);
    }

    /**
     * Removes the same subscription before the bean is destroyed, so no further messages are
     * delivered into a closing service.
     */
    @PreDestroy
    private void dispose() {
        sps.unsubscribeMessage(this, topics);
        logger.info("unsubscribe DeviceMessage");
    }

    /**
     * Logs the full raw JSON at info level before decoding. A payload that decodes to no wrapper,
     * or a wrapper with no inner message, is logged as an error and dropped.
     */
    @Override
    protected void handleMessage(String topic, String jsonMsg) {
        logger.info("received published msg.  topic:{}\n{}",
                topic, jsonMsg);

        // 消息预处理，反序列化失败，消息为null，直接跳过
        CacheMsgWrap wrap = JSON.parseObject(jsonMsg, CacheMsgWrap.class);
        if (wrap == null) {
            logger.error("received msg is not CacheMsgWrap type");
            return;
        }
        IMsg msg = wrap.getMsg();
        if (msg == null) {
            logger.error("received DeviceMessage is null");
            return;
        }

        processMsg(msg);
    }

    /**
     * The device id used throughout is deviceType + deviceCode; for example type "BB808" and code
     * "123" give "BB808123". A message with no tag is ignored without a log line.
     */
    private void processMsg(IMsg iMsg) {
        Object tag = iMsg.getTag();
        if (tag == null) {
            return;
        }

        Map<String, Object> paramMap = iMsg.getParams();
        String deviceType = iMsg.getSourceDeviceType();
        String deviceCode = iMsg.getSourceDeviceId();

        // The tag's string form must equal an enum constant name exactly, or valueOf throws
        // IllegalArgumentException, which this method does not catch. Constants without a case
        // below, such as VEHICLE_OIL, fall into default and are ignored.
        BusinessDataEnum e = BusinessDataEnum.valueOf(tag.toString());
        switch (e) {
            case VEHICLE_DRIVER_IC: // IC
                processIc(deviceType, deviceCode, paramMap);
                break;
            case VEHICLE_GPS:
                processGps(deviceType, deviceCode, paramMap);
                break;
            case VEHICLE_GPS_RES:
                processGpsRes(deviceType, deviceCode, paramMap);
                break;
            case VEHICLE_MULTIMEDIA:
                processMultimedia(deviceType, deviceCode, paramMap);
                break;
            case VEHICLE_SETTING:
                processSetting(deviceType, deviceCode, paramMap);
                break;
            case VEHICLE_ATTR:
                processAttribute(deviceType, deviceCode, paramMap);
                break;
            case VEHICLE_EVENT_UPLOAD:
                processEventUpload(deviceType, deviceCode, paramMap);
                break;
            case VEHICLE_QES_ANSWER:
                processQesAnswer(deviceType, deviceCode, paramMap);
                break;
            case VEHICLE_INFO_SUB:
                processInfoSub(deviceType, deviceCode, paramMap);
                break;
            case VEHICLE_CONTROL_RES:
                processControlRes(deviceType, deviceCode, paramMap);
                break;
            case VEHICLE_CAN_DATA:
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
            default:
                break;
        }
    }

    /**
     * BeanUtils.populate copies each map entry onto the IcRecord property of the same name. If it
     * throws, the error is logged and the record is still saved with whatever it managed to set.
     */
    private void processIc(String deviceType, String deviceCode, Map<String, Object> paramMap) {
        IcRecord icRecord = new IcRecord();
        try {
            BeanUtils.populate(icRecord, paramMap);
        } catch (Exception e) {
            logger.error(e.toString(),e);
        }
        // Set after populate, so a "deviceId" or "createTime" key in the incoming map never
        // overrides these values.
        icRecord.setDeviceId(deviceType + deviceCode);
        icRecord.setCreateTime(new Date());
        icRecordDao.save(icRecord);
    }

    /**
     * Runs one lookup per id, so the result has one entry per input id in the same order.
     */
    public List<IcRecord> getIcLatestData(List<String> deviceIdList,
            Boolean isIn) {
        List<IcRecord> list = Lists.newArrayList();
        for (String deviceId : deviceIdList) {
            list.add(getIcLatestData(deviceId,isIn));
        }
        return list;
    }

    /**
     * A null isIn applies no state filter. True restricts to IC_STATE_IN and false to
     * IC_STATE_OUT. The descending sort on icOperateDate puts the newest operation first for the
     * single-result lookup.
     */
    public IcRecord getIcLatestData(String deviceId, Boolean isIn) {

        Criteria criteria = Criteria.where("deviceId").is(deviceId);
        Query query = Query.query(criteria);
        if (isIn != null) {
            Integer icState = null;
            if (isIn) {
                icState = IC_STATE_IN;
            } else {
                icState = IC_STATE_OUT;
            }
            query.addCriteria(Criteria.where("icState").is(icState));
        }

        query.with(new Sort(Sort.Direction.DESC, "icOperateDate"));
        return icRecordDao.findOne(query);
    }

    /**
     * Stores nothing from the GPS report; its only effect is the possible sensor queries.
     */
    private void processGps(String deviceType, String deviceCode, Map<String, Object> paramMap) {

        sendOilWaterQuery(deviceType, deviceCode, paramMap);

    }

    /**
     * Loads the business data types configured for the device and keeps only entries marked
     * needQueryData whose type is VEHICLE_OIL or VEHICLE_WATER. For each one it reads the related
     * extension device type and picks a command. FCONG always gets one. NANCE gets one only while
     * ignition is on. Any other type gets none and is skipped. One 0x8900 message is sent per
     * surviving entry. Example: oil on an FCONG interface and water on a NANCE interface with
     * ignition off sends exactly one message, for the oil interface.
     */
    private void sendOilWaterQuery(String deviceType, String deviceCode,
            Map<String, Object> paramMap) {
        List<DeviceDataTypeDto> list = bb808Config.getBusinessTypeService()
                .getByDeviceId(deviceType + deviceCode);
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        BusinessDataEnum dataEnum = null;
        String extendDeviceType = null;
        String sendCmd = null;
        DeviceRelationDto relationDto = null;

        for (DeviceDataTypeDto dto : list) {
            // A null needQueryData counts as false.
            if (dto.getNeedQueryData() != null && dto.getNeedQueryData()) {
                // The stored business type string must name an enum constant exactly, or valueOf
                // throws.
                dataEnum = BusinessDataEnum.valueOf(dto.getBusinessDataType());
                if (!dataEnum.equals(VEHICLE_OIL) && !dataEnum.equals(VEHICLE_WATER)) {
                    continue;
                }

                relationDto = bb808Config.getRelationService().getByDeviceInterface(deviceType + deviceCode,
                                dto.getInterfaceId());
                extendDeviceType = relationDto.getExtendDeviceType();

                // Reset on every pass so a command chosen for an earlier interface is not sent
                // again when this interface's type matches no case.
                sendCmd = null;
                // A switch on a String throws NullPointerException when the value is null, so the
                // relation must carry an extension device type.
                switch (extendDeviceType) {
                    case "FCONG":
                        sendCmd = "*VT";
                        break;
                    case "NANCE":
                        if (isAccOn(paramMap)) {
                            sendCmd = "@01E0006#";
                        }
                        break;
                    default:
                        break;
                }

                // Also catches the null left when no case assigned a command.
                if (StringUtils.isBlank(sendCmd)) {
                    continue;
                }

                DeviceInterfaceDto paramDto = getInterfaceParamDto(deviceType
                        + deviceCode, dto.getInterfaceId());

                send0x8900(deviceType, deviceCode, paramDto, sendCmd);

            }
        }

    }

    /**
     * True only when the first dataContent entry holds "ignition" whose string form parses as
     * true. A missing list, empty list or missing key gives false.
     */
    private boolean isAccOn(Map<String, Object> paramMap) {
        Map<String, Object> gpsParamMap = getGpsParamMap(paramMap);
        return getBooleanVal(gpsParamMap, "ignition");
    }

    /**
     * Assumes "dataContent" holds a list of maps and uses only its first element. Returns null
     * when the key is absent or the list is empty, because CollectionUtils.isEmpty treats null as
     * empty.
     */
    private Map<String, Object> getGpsParamMap(Map<String, Object> paramMap) {
        List<Map<String, Object>> gpsParamList = (List<Map<String, Object>>) paramMap
                .get("dataContent");
        if (CollectionUtils.isEmpty(gpsParamList)) {
            return null;
        }

        return gpsParamList.get(0);
    }

    /**
     * Null map and null value both give false. Otherwise Boolean.parseBoolean is applied to
     * toString, which ignores case: Boolean.TRUE and "TRUE" give true, while "1" or "yes" give
     * false.
     */
    private static boolean getBooleanVal(Map<String, Object> map,
            String paramName) {
        boolean valBool = false;
        if (map == null) {
            return valBool;
        }
        Object value = map.get(paramName);
        if (value == null) {
            valBool = false;
        } else {
            valBool = Boolean.parseBoolean(value.toString());
        }
        return valBool;
    }

    private DeviceInterfaceDto getInterfaceParamDto(String deviceId,
            Integer interfaceId) {
        return bb808Config.getInterfaceParamService().getByDeviceInterface(deviceId, interfaceId);
    }

    /**
     * Addresses the device by its separate type and code rather than the joined id. The command
     * text goes unchanged into transparentTransmissionContent, next to the interfaceId from dto,
     * so dto must not be null.
     */
    private void send0x8900(String deviceType, String deviceCode,
            DeviceInterfaceDto dto, String data) {
        DeviceMsg newMsg = DeviceMsg.newMsgFromCloud();
        newMsg.setMsgCode("8900");
        newMsg.setTargetDeviceType(deviceType);
        newMsg.setTargetDeviceId(deviceCode);

        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("interfaceId", dto.getInterfaceId());
        paramMap.put("transparentTransmissionContent", data);

        newMsg.setParams(paramMap);
        bb808Config.getDms().sendMsg(newMsg);
    }

    /**
     * Validates the id, then filters icOperateDate from begin onward. When end is given, it
     * becomes the half-open range begin ≤ t < end. Results are in ascending time order. Paging
     * applies only when both start and limit are given; otherwise every match comes back in one
     * page.
     */
    public Page<IcRecord> getIcData(String deviceId, Long begin, Long end,
            Integer start, Integer limit) {

        checkDeviceId(deviceId);
        begin = adjustTimeLessThanNow(begin);

        Query query = Query.query(Criteria.where("deviceId").is(deviceId));

        if (end == null) {
            query = query.addCriteria(Criteria.where("icOperateDate").gte(
                    new Date(begin)));
        } else {
            // The span check runs on the end value as passed in, before that value is adjusted.
            checkDateSpanParams(begin, end);
            end = adjustTimeLessThanNow(end);

            query = query.addCriteria(Criteria.where("icOperateDate").gte(
                    new Date(begin)).lt(new Date(end)));
        }

        query.with(new Sort(Sort.Direction.ASC, "icOperateDate"));

        Page<IcRecord> page = null;
        if (start != null && limit != null) {
            checkPageParam(start, limit);
            // Spring's PageRequest takes a zero-based page index and a page size, not an offset.
            // For example, start 2 and limit 20 return the 41st to 60th records in sort order.
            page = icRecordDao.find(query, new PageRequest(start, limit));
        } else {
            page = icRecordDao.find(query);
        }
        return page;
    }

    /**
     * Sends the 0x8800 acknowledgement with a null packet list first, so it goes out even if later
     * processing fails. Only exceptions from the processing service are caught. A bad id,
     * timestamp or format value throws out of this method after the acknowledgement has already
     * been sent.
     */
    private void processMultimedia(String deviceType, String deviceCode, Map<String, Object> paramMap) {

        // Takes the string form first, so Integer, Long or numeric String values all parse. A
        // missing key becomes "null" and throws NumberFormatException.
        Long multimediaDataId = Long.valueOf(String.valueOf(paramMap.get
                ("multimediaDataId")));
        send0x8800(deviceType, deviceCode, multimediaDataId, null);

        // String.valueOf turns a missing "multimediaData" entry into the text "null" rather than a
        // null reference.
        String dataStr = String.valueOf(paramMap.get("multimediaData"));
        MultimediaData data = new MultimediaData();
        data.setDeviceId(deviceType + deviceCode);

        Date time = null;
        List<Map<String, Object>> gpsParamList = (List<Map<String, Object>>)
                paramMap.get("dataContent");
        // Without position data the current server time is used. Otherwise "gps_datetime" from the
        // first entry is read as epoch milliseconds.
        if (CollectionUtils.isEmpty(gpsParamList)) {
            time = new Date();
        } else {
            Map<String, Object> gpsParamMap = gpsParamList.get(0);
            long gpsTime = Long.parseLong(String.valueOf(gpsParamMap.get
                    ("gps_datetime")));
            time = new Date(gpsTime);
        }


        data.setTime(time);
        data.setMultimediaId(String.valueOf(multimediaDataId));
        data.setData(dataStr);
        // Must come after setTime and setMultimediaId, because getFileName reads both values back
        // from data.
        String fileName = getFileName(deviceType, deviceCode, data, paramMap);
        data.setFileName(fileName);
        try {
            logger.info("multimedia process start: {}", data);
            MultimediaData result = bb808Config.getMultimediaProcessService().process(data);
            logger.info("multimedia process end: {}", result);
        } catch (Exception e) {
            logger.error(e.toString(),e);
        }
    }

    /**
     * Public, and unlike the call in processMultimedia it can be given a list of packet ids.
     */
    public void send0x8800(String deviceType, String deviceCode, Long
            multimediaDataId, List<Integer> packetIdList) {

        DeviceMsg sendMsg = getMsgOf0x8800(deviceType, deviceCode,
                multimediaDataId, packetIdList);
        bb808Config.getDms().sendMsg(sendMsg);

    }

    /**
     * Builds deviceId_time_multimediaId_event_channel plus an extension, with the time as a
     * 14-digit yyyyMMddHHmmss stamp. Example: device "BB808123", id 7, event 1, channel 2 and
     * format 0 give "BB808123_<stamp>_7_1_2.JPEG". Missing event or channel values appear as
     * "null". A missing format throws NumberFormatException.
     */
    private String getFileName(String deviceType, String deviceCode,
            MultimediaData data, Map<String, Object> paramMap) {
        String fileName = deviceType + deviceCode + "_" + DateUtil.format
                (data.getTime(), "yyyyMMddHHmmss") + "_" + data
                .getMultimediaId()
                + "_" + paramMap.get("multimediaEvent") + "_" + paramMap.get
                ("channelId") + getExtension(Integer.valueOf(String.valueOf
                (paramMap.get("multimediaFormat"))));
        return fileName;
    }

    /**
     * Maps format codes 0 to 4 onto an extension. Any other code yields an empty string, so the
     * file name then has no extension.
     */
    private String getExtension(int multimediaFormat) {
        String extension = "";
        switch (multimediaFormat) {
            case 0:
                extension = ".JPEG";
                break;
            case 1:
                extension = ".TIF";
                break;
            case 2:
                extension = ".MP3";
                break;
            case 3:
                extension = ".WAV";
                break;
            case 4:
                extension = ".WMV";
                break;
            default:
                break;
        }
        return extension;
    }

    /**
     * Parses ackRunningNo from its string form and resolves the id of the command being answered.
     * If the lookup fails, the message is still published with a null ackMsgId. The answer list is
     * forwarded as received.
     */
    private void processSetting(String deviceType, String deviceCode, Map<String, Object> paramMap) {
        Map<String, Object> data = Maps.newHashMap();

        data.put("guid", deviceType + deviceCode);
        int runningNo = Integer.parseInt(String.valueOf(paramMap.get
                ("ackRunningNo")));
        String msgId = getMsgId(deviceType, deviceCode, runningNo);
        data.put("ackMsgId", msgId);
        data.put("answerParameterList", paramMap.get("answerParameterList"));

        publish(data, deviceType, deviceCode, VEHICLE_SETTING);
    }

    /**
     * Resolves the pending command by the fixed message code "0107" instead of a running number.
     * Attributes absent from the input are still published, as null values.
     */
    private void processAttribute(String deviceType, String deviceCode, Map<String, Object> paramMap) {
        Map<String, Object> data = Maps.newHashMap();

        data.put("guid", deviceType + deviceCode);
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
        data.put("communicationModuleAttributes", paramMap.get
                ("communicationModuleAttributes"));
        publish(data, deviceType, deviceCode, VEHICLE_ATTR);
    }


    /**
     * The first dataContent entry is merged in after guid and ackMsgId, so an entry key with
     * either name overwrites the computed value. The list must exist and be non-empty, or get(0)
     * throws.
     */
    private void processGpsRes(String deviceType, String deviceCode,
            Map<String, Object> paramMap) {
        Map<String, Object> data = Maps.newHashMap();

        data.put("guid", deviceType + deviceCode);
        int runningNo = Integer.parseInt(String.valueOf(paramMap.get
                ("ackRunningNo")));
        String msgId = getMsgId(deviceType, deviceCode, runningNo);
        data.put("ackMsgId", msgId);

        List<Map<String, Object>> gpsParamMapList = (List<Map<String, Object>>)
                paramMap.get("dataContent");

        Map<String, Object> gpsParamMap = gpsParamMapList.get(0);
        data.putAll(gpsParamMap);

        publish(data, deviceType, deviceCode, VEHICLE_GPS_RES);
    }


    /**
     * Only eventId is forwarded; no command id is looked up.
     */
    private void processEventUpload(String deviceType, String deviceCode, Map<String, Object> paramMap) {
        Map<String, Object> data = Maps.newHashMap();

        data.put("guid", deviceType + deviceCode);
        data.put("eventId", paramMap.get("eventId"));
        publish(data, deviceType, deviceCode, VEHICLE_EVENT_UPLOAD);

    }

    /**
     * Unlike processSetting, ackRunningNo must arrive as an Integer. A Long or String value throws
     * ClassCastException, and null throws NullPointerException on unboxing.
     */
    private void processQesAnswer(String deviceType, String deviceCode,
            Map<String, Object> paramMap) {
        Map<String, Object> data = Maps.newHashMap();

        data.put("guid", deviceType + deviceCode);
        int runningNo = (Integer) paramMap.get("ackRunningNo");
        String msgId = getMsgId(deviceType, deviceCode, runningNo);
        data.put("ackMsgId", msgId);
        data.put("answerId", paramMap.get("answerId"));

        publish(data, deviceType, deviceCode, VEHICLE_QES_ANSWER);
    }

    /**
     * Forwards the two fields unchanged under their incoming key names, with no command id.
     */
    private void processInfoSub(String deviceType, String deviceCode,
            Map<String, Object> paramMap) {
        Map<String, Object> data = Maps.newHashMap();

        data.put("guid", deviceType + deviceCode);
        data.put("onformationOnOff", paramMap.get("onformationOnOff"));
        data.put("informationType", paramMap.get("informationType"));

        publish(data, deviceType, deviceCode, VEHICLE_INFO_SUB);

    }

    /**
     * ackRunningNo must be an Integer here as well. The door lock state is forwarded as received.
     */
    private void processControlRes(String deviceType, String deviceCode, Map<String, Object> paramMap) {
        Map<String, Object> data = Maps.newHashMap();

        data.put("guid", deviceType + deviceCode);
        String msgId = getMsgId(deviceType, deviceCode, (Integer) paramMap
                .get("ackRunningNo"));
        data.put("ackMsgId", msgId);
        data.put("doorLock", paramMap.get("doorLock"));

        publish(data, deviceType, deviceCode, VEHICLE_CONTROL_RES);

    }

    /**
     * Forwards the CAN timestamp and data list unchanged, with no command id.
     */
    private void processCanData(String deviceType, String deviceCode, Map<String, Object> paramMap) {
        Map<String, Object> data = Maps.newHashMap();

        data.put("guid", deviceType + deviceCode);
        data.put("canTime", paramMap.get("canTime"));
        data.put("canDataList", paramMap.get("canDataList"));
        publish(data, deviceType, deviceCode, VEHICLE_CAN_DATA);
    }

    /**
     * The whole incoming map is merged in after guid and ackMsgId, so all device fields pass
     * through. An incoming "guid" or "ackMsgId" key replaces the computed value.
     */
    private void processRecoderData(String deviceType, String deviceCode,
            Map<String, Object> paramMap) {
        Map<String, Object> data = Maps.newHashMap();

        data.put("guid", deviceType + deviceCode);
        String msgId = getMsgId(deviceType, deviceCode, (Integer) paramMap
                .get("ackRunningNo"));
        data.put("ackMsgId", msgId);
        data.putAll(paramMap);

        publish(data, deviceType, deviceCode, VEHICLE_RECODER_DATA);

    }

    /**
     * Forwards only the waybill content.
     */
    private void processWayBillData(String deviceType, String deviceCode,
            Map<String, Object> paramMap) {
        Map<String, Object> data = Maps.newHashMap();

        data.put("guid", deviceType + deviceCode);
        data.put("waybillContent", paramMap.get("waybillContent"));
        publish(data, deviceType, deviceCode, VEHICLE_WAYBILL_DATA);
    }

    /**
     * Resolves the answered command from an Integer ackRunningNo and forwards the search result
     * items unchanged.
     */
    private void processMultimediaSearchRes(String deviceType,
            String deviceCode, Map<String, Object> paramMap) {
        Map<String, Object> data = Maps.newHashMap();

        data.put("guid", deviceType + deviceCode);
        String msgId = getMsgId(deviceType, deviceCode, (Integer) paramMap
                .get("ackRunningNo"));
        data.put("ackMsgId", msgId);
        data.put("multimediaSearchItems", paramMap.get("multimediaSearchItems"));

        publish(data, deviceType, deviceCode, VEHICLE_MULTIMEDIA_SEARCH_RES);

    }

    /**
     * Forwards the compressed payload unchanged. Nothing is decompressed here.
     */
    private void processGzipData(String deviceType, String deviceCode, Map<String, Object> paramMap) {
        Map<String, Object> data = Maps.newHashMap();

        data.put("guid", deviceType + deviceCode);
        data.put("gzipData", paramMap.get("gzipData"));
        publish(data, deviceType, deviceCode, VEHICLE_GZIP_DATA);
    }

    /**
     * Resolves the answered command from an Integer ackRunningNo and forwards the upgrade type and
     * result.
     */
    private void processUpgradeResult(String deviceType, String deviceCode,
            Map<String, Object> paramMap) {
        Map<String, Object> data = Maps.newHashMap();

        data.put("guid", deviceType + deviceCode);
        String msgId = getMsgId(deviceType, deviceCode, (Integer) paramMap
                .get("ackRunningNo"));
        data.put("ackMsgId", msgId);
        data.put("upgradeResult", paramMap.get("upgradeResult"));
        data.put("upgradeType", paramMap.get("upgradeType"));

        publish(data, deviceType, deviceCode, VEHICLE_UPGRADE_RESULT);

    }

    /**
     * Publishes only the metadata of a multimedia event; the media content arrives under
     * VEHICLE_MULTIMEDIA and is handled by processMultimedia.
     */
    private void processMultimediaEvent(String deviceType, String deviceCode,
            Map<String, Object> paramMap) {
        Map<String, Object> data = Maps.newHashMap();

        data.put("guid", deviceType + deviceCode);
        data.put("multimediaDataId", paramMap.get("multimediaDataId"));
        data.put("channelId", paramMap.get("channelId"));
        data.put("multimediaEvent", paramMap.get("multimediaEvent"));
        data.put("multimediaFormat", paramMap.get("multimediaFormat"));
        data.put("multimediaType", paramMap.get("multimediaType"));

        publish(data, deviceType, deviceCode, VEHICLE_MULTIMEDIA_EVENT);
    }

    /**
     * The only handler that publishes nothing when no command id is found. A null from getMsgId,
     * whether from no match or a service error, suppresses the message.
     */
    private void processGenerateRes(String deviceType, String deviceCode,
            Map<String, Object> paramMap) {
        String msgId = getMsgId(deviceType, deviceCode, (Integer)
                paramMap.get("ackRunningNo"));
        if (msgId != null) {
            Map<String, Object> data = Maps.newHashMap();
            data.put("ackMsgId", msgId);
            data.put("guid", deviceType + deviceCode);
            data.put("msgId", paramMap.get("msgId"));
            data.put("result", paramMap.get("result"));

            publish(data, deviceType, deviceCode, VEHICLE_GENERATE_RES);
        }
    }

    /**
     * Saves the device's public key parts under its device id. Flag and maxLength are copied from
     * any existing record, so a repeated key report keeps those settings. With no earlier record
     * they keep the RsaRecord defaults.
     */
    private void processRsaData(String deviceType, String deviceCode, Map<String, Object> paramMap) {
        RsaRecord rsaRecord = new RsaRecord();
        rsaRecord.setGuid(deviceType + deviceCode);
        // Both key parts must arrive as Strings, or the casts throw ClassCastException.
        rsaRecord.setPublicKeyE((String) paramMap.get("devRsaE"));
        rsaRecord.setPublicKeyN((String) paramMap.get("devRsaN"));

        RsaRecord oldRsaRecord = rsaRecordDao.findOne(deviceType+deviceCode);
        if (oldRsaRecord!=null){
            rsaRecord.setFlag(oldRsaRecord.getFlag());
            rsaRecord.setMaxLength(oldRsaRecord.getMaxLength());
        }
        rsaRecordDao.save(rsaRecord);
    }


    /**
     * The service takes the device code before the device type. Any exception is logged and turned
     * into null, so callers receive null instead of an error.
     */
    private String getMsgId(String deviceType, String deviceCode, int runningNo) {
        try {
            String msgId = bb808Config.getCmdMsgService().getMsgId(deviceCode, deviceType, runningNo);
            return msgId;
        } catch (Exception e) {
            logger.error(e.toString(),e);
        }
        return null;
    }

    /**
     * The service gets the device code first, then the type, then the message code, as in the
     * int overload.
     */
    private String getMsgId(String deviceType, String deviceCode, String msgCode) {
        // Failures are handled the same way as in the int overload: logged, and null is returned.
        try {
            String msgId = bb808Config.getCmdMsgService().getMsgId(deviceCode, deviceType, msgCode);
            return msgId;
        } catch (Exception e) {
            logger.error(e.toString(),e);
        }
        return null;
    }

    /**
     * Public entry for putting a business message on the outgoing queue. Exceptions are logged and
     * not rethrown, so callers cannot tell when a message was not queued.
     */
    public void publish(Map<String, Object> data, String deviceType, String
            deviceCode, BusinessDataEnum e) {
        try {
            bb808Config.getMps().putToQueue(data2PublishedMsg(data, deviceType, deviceCode, e));
        } catch (Exception exception) {
            logger.error(exception.toString(), exception);
        }
    }

    /**
     * The published message names the original device type and code as its source and carries the
     * business tag, so consumers see the same tag that was received.
     */
    private IMsg data2PublishedMsg(Map<String, Object> data, String
            deviceType, String deviceCode, BusinessDataEnum e) {
        MyMsg myMsg = new MyMsg();
        myMsg.setSourceDeviceType(deviceType);
        myMsg.setSourceDeviceId(deviceCode);
        myMsg.setTag(e);
        myMsg.setParams(data);
        return myMsg;
    }


}
