/*
 * Drives Bb808DataService one record at a time through handleMessage and checks what it leaves
 * behind: Mongo documents and Redis keys read back through DAOs, controllers and the RSA service,
 * messages to the terminal captured from the DMS client, and messages published through the MPS
 * client and the Kafka producer. Every record is built by handle, which sets the terminal's
 * source, tag and header and serializes it the way the topic carries it. PHONE and GUID stay the
 * same for the whole run, so data stored by one test is still there in the next, while the
 * captures on the mocks start empty in each test.
 */
package com.valdanix.bb808.data.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.ImmutableMap;
import com.valdanix.bb808.data.Bb808DataApplication;
import com.valdanix.bb808.data.controller.IcDataController;
import com.valdanix.bb808.data.controller.RegisterController;
import com.valdanix.bb808.data.controller.RunningNoController;
import com.valdanix.bb808.data.controller.TravelingDataController;
import com.valdanix.bb808.data.dao.RegisterInfoDao;
import com.valdanix.bb808.data.dao.RsaRecordDao;
import com.valdanix.bb808.data.dto.IcRecordDto;
import com.valdanix.bb808.data.dto.RsaRecordDto;
import com.valdanix.bb808.data.dto.TravelingDataDto;
import com.valdanix.bb808.data.model.IcRecord;
import com.valdanix.bb808.data.model.RsaRecord;
import com.valdanix.bb808.service.IBB808RsaService;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.data.vehic.multimedia.ui.service.IVehicMultimediaFeignClient;
import com.valdanix.data.vehic.multimedia.ui.service.IVehicleMultimediaStreamFeignClient;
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
import com.valdanix.device.lib.kafka.service.IProduceService;
import com.valdanix.dms.ui.IDmsFeignClient;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;
import com.valdanix.mps.api.dto.MyMsg;
import com.valdanix.mps.api.service.IMpsApiService;
import com.valdanix.util.redis.ICentralCacheService;
import com.valdanix.vehic.multimedia.data.dto.HistoryVideoSourceDto;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.hamcrest.Matchers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;

/**
 * The data service's jobs, each record handed to the service as the DAS publishes it on the BB808
 * topic (Mongo, Redis and Kafka real; the maker's other services mocked). Needs the stand-ins up.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = Bb808DataApplication.class, properties = "kafka.consumer.consumer-num=0")
public class Bb808DataServiceTest {

    /**
     * Four fixed characters and eight random digits give a 12-character number: nextInt yields 0
     * to 99999999 and %08d pads it, so 42 becomes 013900000042. A new number on each run keeps
     * documents left by earlier runs from counting toward totals such as the two IC records
     * expected below.
     */
    private static final String PHONE = String.format("0139%08d", new Random().nextInt(100000000));
    /**
     * Device type plus device code: the key under which RegisterInfo and RsaRecord documents are
     * looked up.
     */
    private static final String GUID = "BB808" + PHONE;

    @MockBean private Bb808DataReceiver receiver; // no reading of the topic: the tests hand records over
    /**
     * Messages to the terminal reach dms.sendMsg, which sent() reads back; messages published
     * through mps.putToQueue are read back by published().
     */
    @MockBean private IDmsFeignClient dms;
    @MockBean private IMpsApiService mps;
    /**
     * cmd supplies the message ids that the service is expected to attach as ackMsgId.
     */
    @MockBean private ICmdMsgApiService cmd;
    /**
     * The device configuration services are stubbed per test to supply relations, data types,
     * interfaces and offline messages.
     */
    @MockBean private IDeviceRelationApiService relations;
    @MockBean private IDeviceDataTypeApiService dataTypes;
    @MockBean private IDeviceInterfaceApiService interfaces;
    @MockBean private IDeviceMessageApiService messages;
    @MockBean private IVehicMultimediaFeignClient multimedia;
    @MockBean private IVehicleMultimediaStreamFeignClient stream;
    /**
     * A spy keeps the real Kafka producer working while letting verify check what was published.
     */
    @SpyBean private IProduceService produce;

    /**
     * Controllers are called directly as beans, not over HTTP, and their Result is read with
     * getRet, getErr or getRc.
     */
    @Autowired private Bb808DataService service;
    @Autowired private ICentralCacheService ccs;
    @Autowired private RegisterInfoDao registerInfoDao;
    @Autowired private RsaRecordDao rsaRecordDao;
    @Autowired private IBB808RsaService rsaService;
    @Autowired private IcDataController icController;
    @Autowired private RegisterController registerController;
    @Autowired private TravelingDataController travelingController;
    @Autowired private RunningNoController runningNoController;

    /**
     * Runs one terminal through a registration, a second registration, a cancellation and a
     * registration with no known car, expecting the 8100 result to be 0, then 1, then 2.
     */
    @Test
    public void registrationAnswers8100AndCancelRemovesTheCode() {
        // The car service answers with a car whose device code is this terminal's guid, so the
        // first registration finds a car.
        carLookupAnswers("[{\"deviceCode\":\"" + GUID + "\"}]");
        handle(register(), "DEVICE808_REGISTER");
        // sent returns every 8100 of this test in call order, so get(0), get(1) and get(2) are the
        // answers to the three registrations.
        DeviceMsg ack = sent("8100").get(0);
        assertEquals(0, ack.get("result"));
        // The answer echoes the runningNo 7 that header() puts on every record.
        assertEquals(7, ack.get("ackRunningNo"));
        // The authentication code, which is expected in three places: this answer, the Redis key
        // and the stored RegisterInfo.
        String code = (String) ack.get("jianQuan");
        assertEquals(12, code.length());
        assertEquals(code, ccs.getObject("bb808:akey:" + PHONE, String.class));
        assertEquals(code, registerInfoDao.findById(GUID).get().getaKey());

        handle(register(), "DEVICE808_REGISTER"); // the code is still there: already registered
        assertEquals(1, sent("8100").get(1).get("result"));

        // The cancellation is expected to remove both the cached code and the registration
        // document.
        handle(DeviceMsg.newMsgToCloud("0003"), "DEVICE808_CANCEL");
        assertFalse(ccs.containsKey("bb808:akey:" + PHONE));
        assertFalse(registerInfoDao.existsById(GUID));

        // With an empty car list, the last registration is expected to answer 2 and to list the
        // terminal among the devices needing registration.
        carLookupAnswers("[]");
        handle(register(), "DEVICE808_REGISTER");
        assertEquals(2, sent("8100").get(2).get("result"));
        assertTrue(((List<?>) registerController.getNeedRegisterDeviceIdList().getRet()).contains(GUID));
    }

    /**
     * Stores one IC card sign-in and one fingerprint sign-in, reads them back whole, paged and as
     * the latest record, and then checks how the query reports bad arguments.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void icAndFingerprintRecordsAreStoredAndQueried() {
        // The IC record is one minute back and the fingerprint one second after it, so both times
        // lie before now.
        long t = System.currentTimeMillis() - 60000;
        handle(DeviceMsg.newMsgToCloud("0702"), "VEHICLE_DRIVER_IC", "icState", 1, "icOperateDate", new Date(t),
                "icReadResult", 0, "icDriverName", "Zhang San", "icCode", "IC1");
        handle(DeviceMsg.newMsgToCloud("0E00"), "VEHICLE_FINGER_SIGN", "icOperateDate", new Date(t + 1000),
                "longitude", 120.5, "latitude", 30.25, "icCode", "FP1");

        // With only a begin time, both records come back oldest first: the IC record at t, then
        // the fingerprint at t + 1000.
        QueryResult<IcRecordDto> all = (QueryResult<IcRecordDto>) icController.getIcData(GUID, t, null, null, null).getRet();
        assertEquals(2, all.getTotal());
        assertEquals(IcRecord.IC_SIGN, all.getItems().get(0).getSignWay());
        assertEquals("Zhang San", all.getItems().get(0).getIcDriverName());
        assertEquals(IcRecord.FINGER_SIGN, all.getItems().get(1).getSignWay());
        // start 1 and limit 1 return only the second record, while the total still counts both.
        QueryResult<IcRecordDto> page = (QueryResult<IcRecordDto>) icController.getIcData(GUID, t, t + 5000, 1, 1).getRet();
        assertEquals(2, page.getTotal());
        assertEquals("FP1", page.getItems().get(0).getIcCode());
        // For the listed devices, the latest record is the later fingerprint.
        List<IcRecordDto> latest = (List<IcRecordDto>) icController.getIcLatestData(
                ImmutableMap.<String, Object>of("deviceIdList", Collections.singletonList(GUID), "isIn", true)).getRet();
        assertEquals("FP1", latest.get(0).getIcCode());

        // Bad arguments come back as a failed Result, not as an exception: a blank device id
        // carries the message of checkDeviceId, and an end before the begin fails.
        assertEquals("deviceId is empty", icController.getIcData(" ", t, null, null, null).getErr());
        assertEquals(Result.RC_FAILED, icController.getIcData(GUID, t, t - 1000, null, null).getRc());
    }

    /**
     * Links interface 1 as FCONG and interface 2 as NANCE, both needing data queries; a GPS report
     * with ignition off should trigger one command and a report with ignition on one command for
     * each interface.
     */
    @Test
    public void locationQueriesFcongAlwaysAndNanceOnlyWithIgnitionOn() {
        when(relations.getByDeviceId(GUID)).thenReturn(Result.newSuccess(new QueryResult<>(
                Arrays.asList(relation(1, "FCONG"), relation(2, "NANCE")), 2)));
        when(dataTypes.getByDeviceId(GUID)).thenReturn(Result.newSuccess(new QueryResult<>(
                Arrays.asList(dataType(1), dataType(2)), 2)));
        // Returns a DTO carrying whatever interface id is asked for, so the service finds both
        // interfaces.
        when(interfaces.getByInterfaceId(eq(GUID), anyInt())).thenAnswer(inv -> {
            DeviceInterfaceDto dto = new DeviceInterfaceDto();
            dto.setInterfaceId(inv.getArgument(1));
            return Result.newSuccess(dto);
        });
        handle(DeviceMsg.newMsgToCloud("0200"), "VEHICLE_GPS", "dataContent",
                Collections.singletonList(Collections.singletonMap("ignition", false)));
        // commandsSent decodes the content of each 8900; after the ignition-off report there is
        // one command.
        assertEquals(Arrays.asList("*VT"), commandsSent());
        handle(DeviceMsg.newMsgToCloud("0200"), "VEHICLE_GPS", "dataContent",
                Collections.singletonList(Collections.singletonMap("ignition", true)));
        // Captures add up within a test, so the first command is still in the list and the
        // ignition-on report adds one command for each interface.
        assertEquals(Arrays.asList("*VT", "*VT", "@01E0006#"), commandsSent());
        // The third 8900, the one added for NANCE, targets interface 2.
        assertEquals(2, sent("8900").get(2).get("interfaceId"));
    }

    /**
     * Stores the positions of a recorder upload and checks that the upload, and a later parameter
     * answer with the same running number, are published with the message id looked up for that
     * number.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void recorderDataIsStoredAndRepublishedWithAckMsgId() throws Exception {
        // 5 is the ackRunningNo that both records carry.
        when(cmd.getMsgId(PHONE, "BB808", 5)).thenReturn(Result.newSuccess("msg5"));
        // The first minute has position 0, 0 and is expected to be dropped.
        List<Map<String, Object>> minutes = Arrays.asList(minute(0, 0), minute(120.5, 30.25), minute(121, 31));
        handle(DeviceMsg.newMsgToCloud("0700"), "VEHICLE_RECODER_DATA", "ackRunningNo", 5, "commandWord", "09",
                "recoderHourList", Collections.singletonList(ImmutableMap.of("hourTime", "240102030000", "recoderMinList", minutes)));
        // The hour as epoch milliseconds in the local zone: hourTime in the record writes the year
        // with two digits and adds seconds, while this pattern writes the year with four digits
        // and no seconds, for the same hour.
        long hour = new SimpleDateFormat("yyyyMMddHHmm").parse("202401020300").getTime();
        List<TravelingDataDto> rows = ((QueryResult<TravelingDataDto>) travelingController.getHistoryTimeDatas(GUID, hour, null, null, null).getRet()).getItems();
        assertEquals(2, rows.size()); // the minute without a position is skipped, its time still counts
        // Minute i lies at hour + i × 60000; minute 0 is skipped, so the first row is minute 1 at
        // hour + 60000, with longitude 120.5.
        assertEquals(hour + 60000, rows.get(0).getGpsTime().longValue());
        assertEquals(120.5, rows.get(0).getLongitude(), 0);
        // The upload is also published to MPS, with the terminal's guid added to its params.
        MyMsg recorder = published("VEHICLE_RECODER_DATA");
        assertEquals(GUID, recorder.getParams().get("guid"));
        assertEquals("msg5", recorder.getParams().get("ackMsgId"));

        // A parameter answer with the same running number gets the same message id.
        handle(DeviceMsg.newMsgToCloud("0104"), "VEHICLE_SETTING", "ackRunningNo", 5, "answerParameterList",
                Collections.emptyList());
        assertEquals("msg5", published("VEHICLE_SETTING").getParams().get("ackMsgId"));
    }

    /**
     * Here the message id is looked up by the message code 0108 rather than by a running number,
     * and handle reports the record as done.
     */
    @Test
    public void upgradeResultIsPublishedWithTheMsgIdLookedUpByItsCode() {
        when(cmd.getMsgId(PHONE, "BB808", "0108")).thenReturn(Result.newSuccess("msg8"));
        assertTrue(handle(DeviceMsg.newMsgToCloud("0108"), "VEHICLE_UPGRADE_RESULT", "upgradeType", 0, "upgradeResult", 1));
        MyMsg upgrade = published("VEHICLE_UPGRADE_RESULT");
        assertEquals("msg8", upgrade.getParams().get("ackMsgId"));
        // upgradeType and upgradeResult are passed on unchanged.
        assertEquals(0, upgrade.getParams().get("upgradeType"));
        assertEquals(1, upgrade.getParams().get("upgradeResult"));
    }

    /**
     * Records without a tag are routed by message code: 0900 by the relation of its interface,
     * 1205 and 1F01 to the two multimedia clients.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void untagged0900GoesToTheExtendedTopicAnd1205And1F01ToMultimedia() {
        when(relations.getByInterfaceId(GUID, 242)).thenReturn(Result.newSuccess(relation(242, "FCONG")));
        // Interface 242 belongs to an FCONG device, so the record is republished on the topic
        // named after that type and keyed by the terminal's guid.
        assertTrue(handle(DeviceMsg.newMsgToCloud("0900"), null, "interfaceId", 242, "transparentTransmissionContent", "2A56"));
        verify(produce).syncPublishMessage(eq("dms_up_BB808.FCONG"), eq(GUID), any());
        // A relation lookup that fails is expected to make handle return false.
        when(relations.getByInterfaceId(GUID, 243)).thenReturn(Result.newFaild("config down"));
        assertFalse(handle(DeviceMsg.newMsgToCloud("0900"), null, "interfaceId", 243)); // kept, read again

        doReturn(Result.newSuccess()).when(multimedia).recieveVedioSourceList(any());
        assertTrue(handle(DeviceMsg.newMsgToCloud("1205"), null, "itemList", Collections.singletonList(
                ImmutableMap.of("startTime", 1000L, "endTime", 2000L, "dataSize", 300L))));
        ArgumentCaptor<HistoryVideoSourceDto> sources = ArgumentCaptor.forClass(HistoryVideoSourceDto.class);
        verify(multimedia).recieveVedioSourceList(sources.capture());
        assertEquals(GUID, sources.getValue().getDeviceId());
        // Each item's dataSize becomes the fileSize of its video source.
        assertEquals(300L, sources.getValue().getVedioSourceList().get(0).getFileSize().longValue());

        doReturn(Result.newSuccess()).when(stream).uploadTime(any());
        assertTrue(handle(DeviceMsg.newMsgToCloud("1F01"), null, "streamId", "S1", "time", 5000L));
        ArgumentCaptor<Map<String, Object>> times = ArgumentCaptor.forClass(Map.class);
        verify(stream).uploadTime(times.capture());
        assertEquals(GUID, times.getValue().get("deviceId"));
        // streamId is passed on as dataStreamId.
        assertEquals("S1", times.getValue().get("dataStreamId"));
        // The expected time is the int 5000, not the long set on the record.
        assertEquals(5000, times.getValue().get("time"));
    }

    /**
     * A multimedia upload is expected to be answered with 8800, forwarded to the multimedia client
     * with a file name built from its fields, and published as it came.
     */
    @Test
    public void multimediaIsAnsweredWith8800AndGoesToTheMultimediaService() {
        doReturn(Result.newSuccess()).when(multimedia).process(any());
        long t = System.currentTimeMillis();
        handle(DeviceMsg.newMsgToCloud("0801"), "VEHICLE_MULTIMEDIA", "multimediaDataId", 9L, "multimediaFormat", 0,
                "multimediaEvent", 1, "channelId", 2, "multimediaData", "AAEC",
                "dataContent", Collections.singletonList(Collections.singletonMap("gps_datetime", t)));
        // Here the id compares as the long 9; in the published copy below it compares as the int
        // 9.
        assertEquals(9L, sent("8800").get(0).get("multimediaDataId"));
        ArgumentCaptor<MultimediaData> data = ArgumentCaptor.forClass(MultimediaData.class);
        verify(multimedia).process(data.capture());
        // The name joins the guid, the gps time as yyyyMMddHHmmss, multimediaDataId 9,
        // multimediaEvent 1 and channelId 2, with the extension JPEG for multimediaFormat 0.
        assertEquals(GUID + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(t)) + "_9_1_2.JPEG",
                data.getValue().getFileName());
        // The data string is passed on unchanged.
        assertEquals("AAEC", data.getValue().getData());
        assertEquals(9, published("VEHICLE_ORIGIN_MULTIMEDIA").getParams().get("multimediaDataId"));
    }

    /**
     * Each unsent message returned for the guid goes out as an 8300, in list order, and each is
     * then marked as sent by its id.
     */
    @Test
    public void connectingSendsEachOfflineMessageAs8300AndMarksItSent() {
        when(messages.getOnlineMessageBySend(GUID, false)).thenReturn(Result.newSuccess(new QueryResult<>(
                Arrays.asList(offline(1L, "call the dispatcher"), offline(2L, "route changed")), 2)));
        // A connection event is handed over as a DeviceMsg with no tag.
        DeviceConnectionMsg connect = new DeviceConnectionMsg();
        connect.setConnected(true);
        assertTrue(handle(connect, null));
        assertEquals(Arrays.asList("call the dispatcher", "route changed"),
                sent("8300").stream().map(m -> m.get("textSendMsg")).collect(Collectors.toList()));
        verify(messages).updateOnlineMessageById(1L);
        verify(messages).updateOnlineMessageById(2L);
    }

    /**
     * Checks the running-number counter, and when the RSA service hands out a stored key.
     */
    @Test
    public void runningNumbersCountUpAndRsaRecordIsGivenOnlyWithFlag1() {
        int first = runningNoController.generateRunningNo().getRet();
        // The counter wraps at 16 bits: after 65535 the masked expectation is 0, otherwise it is
        // first + 1.
        assertEquals((first + 1) & 0xFFFF, runningNoController.generateRunningNo().getRet().intValue());

        // The first upload is stored with flag 0, so the service returns null even though the
        // document exists.
        handle(DeviceMsg.newMsgToCloud("0A00"), "VEHICLE_RSA_DATA", "devRsaE", 65537L, "devRsaN", "3233");
        assertNull(rsaService.getRsaRecordById(GUID));
        RsaRecord record = rsaRecordDao.findById(GUID).get();
        // The exponent, sent as a long, is stored as its decimal string.
        assertEquals("65537", record.getPublicKeyE());
        // Flag and maxLength are set directly on the stored document.
        record.setFlag(1);
        record.setMaxLength(117);
        rsaRecordDao.save(record);
        // The second upload replaces exponent and modulus but keeps flag and maxLength, so the
        // service now returns the record with the new key and 117.
        handle(DeviceMsg.newMsgToCloud("0A00"), "VEHICLE_RSA_DATA", "devRsaE", 3L, "devRsaN", "55");
        RsaRecordDto dto = rsaService.getRsaRecordById(GUID);
        assertEquals("3", dto.getPublicKeyE());
        assertEquals("55", dto.getPublicKeyN());
        assertEquals(117, dto.getMaxLength().intValue());
    }

    /** The record the DAS puts on the BB808 topic: the message, its header params and these. */
    private boolean handle(DeviceMsg msg, String tag, Object... params) {
        // Source type and code make the guid BB808 + PHONE that the service uses as key.
        msg.setSourceDevice("BB808", PHONE);
        msg.setTag(tag);
        // The header params go in first, so a param given below with the same name replaces them.
        msg.getParams().putAll(header());
        // params are name, value pairs; an odd count fails when params[i + 1] is read.
        for (int i = 0; i < params.length; i += 2) {
            msg.put((String) params[i], params[i + 1]);
        }
        // The service sees the params only after this JSON round trip, so a value can come back
        // with another number type than the one set here.
        String value = JSON.toJSONString(new CacheMsgWrap(msg));
        // Topic dms_up_BB808, partition 0, offset 0, keyed by the phone number; the service's
        // boolean is returned as it is.
        return service.handleMessage(new ConsumerRecord<>("dms_up_BB808", 0, 0L, PHONE, value));
    }

    /**
     * Every record carries this phone number and runningNo 7.
     */
    private static Map<String, Object> header() {
        return ImmutableMap.<String, Object>of("phoneNo", PHONE, "runningNo", 7);
    }

    private static DeviceMsg register() {
        DeviceMsg msg = DeviceMsg.newMsgToCloud("0100");
        msg.getParams().putAll(ImmutableMap.of("provinceId", 33, "cityId", 100, "makerId", "MAKER",
                "carCodeColor", 1, "carCode", "ZJA12345"));
        return msg;
    }

    private void carLookupAnswers(String cars) {
        // Binds a mock server to the service's private restTemplate and expects one car lookup;
        // the body has the RestResultDto shape, with result "0" as the success value.
        MockRestServiceServer.bindTo((RestTemplate) ReflectionTestUtils.getField(service, "restTemplate")).build()
                .expect(requestTo(Matchers.containsString("/cloud/jcss/rest/np/car/getCarsByDeviceCodes.read")))
                .andRespond(withSuccess("{\"result\":\"0\",\"data\":" + cars + "}", MediaType.TEXT_PLAIN));
    }

    private List<DeviceMsg> sent(String msgCode) {
        ArgumentCaptor<DeviceMsg> msgs = ArgumentCaptor.forClass(DeviceMsg.class);
        // atLeast(0) lets this read the captures even when nothing was sent; only the calls of the
        // current test are seen.
        verify(dms, org.mockito.Mockito.atLeast(0)).sendMsg(msgs.capture());
        return msgs.getAllValues().stream()
                .filter(m -> msgCode.equals(m.getMsgCode()) && PHONE.equals(m.getTargetDeviceId()))
                .collect(Collectors.toList());
    }

    private List<String> commandsSent() {
        // The content of an 8900 is Base64; decoding it gives the command text that the location
        // test compares.
        return sent("8900").stream().map(m -> new String(Base64.getDecoder().decode(
                (String) m.get("transparentTransmissionContent")))).collect(Collectors.toList());
    }

    private MyMsg published(String tag) {
        ArgumentCaptor<MyMsg> msgs = ArgumentCaptor.forClass(MyMsg.class);
        // Fails when nothing was published; get() throws when no message has the tag, and with
        // several such messages the first one wins.
        verify(mps, org.mockito.Mockito.atLeast(1)).putToQueue(msgs.capture());
        return msgs.getAllValues().stream().filter(m -> tag.equals(m.getTag())).findFirst().get();
    }

    private static DeviceRelationDto relation(int interfaceId, String extendDeviceType) {
        DeviceRelationDto dto = new DeviceRelationDto();
        dto.setInterfaceId(interfaceId);
        dto.setExtendDeviceType(extendDeviceType);
        return dto;
    }

    private static DeviceDataTypeDto dataType(int interfaceId) {
        DeviceDataTypeDto dto = new DeviceDataTypeDto();
        dto.setDeviceId(GUID);
        dto.setInterfaceId(interfaceId);
        dto.setNeedQueryData(true);
        return dto;
    }

    private static DeviceOnlineMessageDto offline(long id, String text) {
        DeviceOnlineMessageDto dto = new DeviceOnlineMessageDto();
        dto.setId(id);
        dto.setOnlineMessage(text);
        return dto;
    }

    /**
     * Altitude and speed stay the same; only the position changes from minute to minute.
     */
    private static Map<String, Object> minute(double lng, double lat) {
        return ImmutableMap.<String, Object>of("recoderLng", lng, "recoderLat", lat, "recoderAltitude", 40, "recoderAvgSpeed", 60);
    }
}
