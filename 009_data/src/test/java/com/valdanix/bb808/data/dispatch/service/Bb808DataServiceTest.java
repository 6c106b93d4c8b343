/*
 * Feeds Bb808DataService.onMessage Kafka records that wrap a terminal's 0900 message and checks
 * what a local ServerSocket, configured as the next DAS of three types, receives. One
 * ClientService with a real SimpleClient serves all tests; each test gets a new socket on a free
 * port plus mocked DMS and cache services, injected by reflection. The cases cover the id sent
 * first on a link, plain forwarding, YZWLL framing, a type with no address, and a reply sent back
 * through the DMS as an 8900.
 */
package com.valdanix.bb808.data.dispatch.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyZeroInteractions;

import com.alibaba.fastjson.JSON;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.dms.api.service.IDmsApiService;
import com.valdanix.ncs.bean.ChannelCache;
import com.valdanix.netty.client.ClientService;
import com.valdanix.netty.client.SimpleClient;
import com.valdanix.util.redis.ICentralCacheService;
import com.valdanix.vehicle.config.Address;
import com.valdanix.vehicle.config.DispatchDasConfig;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Base64;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.test.util.ReflectionTestUtils;

public class Bb808DataServiceTest {

    /**
     * Static so the Netty client and its channel cache are built once for the class.
     */
    private static final ClientService CLIENT_SERVICE = new ClientService();

    private final Bb808DataService service = new Bb808DataService();
    private final IDmsApiService dms = mock(IDmsApiService.class);
    private final ICentralCacheService ccs = mock(ICentralCacheService.class);
    private ServerSocket nextDas;
    private Socket link;

    @BeforeClass
    public static void startClient() {
        SimpleClient simpleClient = new SimpleClient();
        simpleClient.init();
        ReflectionTestUtils.setField(CLIENT_SERVICE, "simpleClient", simpleClient);
        ReflectionTestUtils.setField(CLIENT_SERVICE, "channelCache", new ChannelCache());
        ReflectionTestUtils.setField(CLIENT_SERVICE, "reconnectTime", 1000);
        // init runs only after its fields are set by reflection, since no Spring context wires
        // them.
        CLIENT_SERVICE.init();
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 takes a free loopback port; the 5000 ms accept timeout turns a missing connection
        // into a failure instead of a hang.
        nextDas = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        nextDas.setSoTimeout(5000);
        Address addr = new Address();
        addr.setHost("127.0.0.1");
        addr.setPort(nextDas.getLocalPort());
        DispatchDasConfig config = new DispatchDasConfig();
        // Only these three types get an address; the NANCE case relies on its type having none.
        config.setLiquidFc(addr);
        config.setKeLong(addr);
        config.setYzwl(addr);
        ReflectionTestUtils.setField(service, "dispatchDasConfig", config);
        ReflectionTestUtils.setField(service, "clientService", CLIENT_SERVICE);
        ReflectionTestUtils.setField(service, "dmsApiService", dms);
        ReflectionTestUtils.setField(service, "ccs", ccs);
    }

    @After
    public void tearDown() throws Exception {
        if (link != null) {
            link.close();
        }
        nextDas.close();
    }

    /** The 0900 of a terminal as the data service republishes it on the topic of the extended type. */
    private boolean consume(String extendType, String phone, int interfaceId, String hex) {
        DeviceMsg msg = new DeviceMsg();
        msg.setMsgCode("0900");
        msg.setSourceDevice("BB808", phone);
        msg.put("interfaceId", interfaceId);
        msg.put("bcd_date", "251217184500");
        msg.put("date_time", 1766000000000L);
        msg.put("transparentTransmissionContent", hex);
        String topic = "dms_up_BB808." + extendType;
        return service.onMessage(new ConsumerRecord<>(topic, 0, 0L, phone, JSON.toJSONString(new CacheMsgWrap(msg))));
    }

    /**
     * Accepts the connection the service opens and reads exactly length bytes, failing on a 5000
     * ms read timeout or an early close; link is kept for the reply test and for tearDown.
     */
    private String received(int length) throws Exception {
        link = nextDas.accept();
        link.setSoTimeout(5000);
        byte[] bytes = new byte[length];
        new DataInputStream(link.getInputStream()).readFully(bytes);
        return ByteUtil.bytesToHexString(bytes);
    }

    @Test
    public void dtuLinkRegistersWithSourceIdThenSendsTheBytes() throws Exception {
        assertTrue(consume("FCONG", "013800000001", 0xF2, "2A56540D0A"));

        String registration = ByteUtil.bytesToHexString("013800000001_F2".getBytes());
        // A DTU link first sends its client id as ASCII, 12-digit code + _ + F2 = 15 bytes, then
        // the 5 content bytes.
        assertEquals(registration + "2A56540D0A", received(15 + 5));
        verify(ccs).putObject("dtu:time:013800000001_F2", 1766000000000L);
    }

    @Test
    public void otherLinkSendsTheBytesAlone() throws Exception {
        assertTrue(consume("KLONG", "013800000002", 0xF0, "AABBCC"));

        // No id prefix here: only the 3 content bytes arrive.
        assertEquals("AABBCC", received(3));
    }

    @Test
    public void yzwllIsFramedWithLengthAndBcdDate() throws Exception {
        assertTrue(consume("YZWLL", "013800000003", 0xF1, "0102"));

        String registration = ByteUtil.bytesToHexString("013800000003_F1".getBytes());
        // After the 15-byte id come FFFFFFFF, the WORD 0x0008 = 6 date bytes + 2 content bytes,
        // the bcd_date, then the content: 15 + 4 + 2 + 6 + 2 = 29 bytes.
        assertEquals(registration + "FFFFFFFF" + "0008" + "251217184500" + "0102", received(15 + 14));
    }

    @Test
    public void typeWithoutAddressIsConsumedAndNotSent() throws Exception {
        assertTrue(consume("NANCE", "013800000004", 0xF2, "0102"));

        // The message still counts as consumed, but nothing is cached and no connection arrives
        // within 300 ms.
        verifyZeroInteractions(ccs);
        nextDas.setSoTimeout(300);
        try {
            nextDas.accept();
            fail("connected");
        } catch (SocketTimeoutException expected) {
        }
    }

    @Test
    public void replyGoesBackAs8900ThroughTheDms() throws Exception {
        consume("KLONG", "013800000005", 0xF0, "AA");
        received(1);
        // Bytes written back on the link are expected at the DMS as an 8900 to the same terminal
        // and interface, Base64-encoded.
        link.getOutputStream().write(new byte[] {0x4F, 0x4B});

        ArgumentCaptor<DeviceMsg> sent = ArgumentCaptor.forClass(DeviceMsg.class);
        // The reply is handled off the test thread, so verify waits up to 5000 ms.
        verify(dms, timeout(5000)).sendMsg(sent.capture());
        DeviceMsg msg = sent.getValue();
        assertEquals("8900", msg.getMsgCode());
        assertEquals("BB808", msg.getTargetDeviceType());
        assertEquals("013800000005", msg.getTargetDeviceId());
        assertEquals(0xF0, msg.get("interfaceId"));
        assertArrayEquals("OK".getBytes(), Base64.getDecoder().decode((String) msg.get("transparentTransmissionContent")));
    }
}
