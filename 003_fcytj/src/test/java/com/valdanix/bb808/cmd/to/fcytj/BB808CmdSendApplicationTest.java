/*
 * Runs the command-send service on a random port with an in-memory H2 database. A JDK HttpServer
 * on a free loopback port stands in for the ACS, and its URL reaches the application through the
 * cmdSendUrl system property before the context is built. Each test starts with an empty table, no
 * recorded bodies, and an ACS answer of rc 0. The tests call the REST endpoints through
 * TestRestTemplate, and they run the cache task by hand wherever a lookup must see freshly saved
 * rows.
 */
package com.valdanix.bb808.cmd.to.fcytj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.valdanix.bb808.cmd.to.fcytj.dao.ICarDeviceDao;
import com.valdanix.bb808.cmd.to.fcytj.dto.CarDeviceDto;
import com.valdanix.bb808.cmd.to.fcytj.dto.Cmd0x8300Dto;
import com.valdanix.bb808.cmd.to.fcytj.model.CarDevice;
import com.valdanix.bb808.cmd.to.fcytj.task.CarDeviceCacheTask;
import com.valdanix.dto.Result;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.rule.OutputCapture;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.StreamUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The service's REST jobs, with the ACS as a local HTTP handler that records each body posted to it. */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "spring.datasource.url=jdbc:h2:mem:cmd;DB_CLOSE_ON_EXIT=FALSE")
public class BB808CmdSendApplicationTest {
    private static final String BASE = "/device/data/bb808/cmd/tovehic/";
    /**
     * The HTTP server thread writes this list and the test thread reads it, so it is a
     * CopyOnWriteArrayList.
     */
    private static final List<String> ACS_BODIES = new CopyOnWriteArrayList<>();
    private static HttpServer acs;
    /**
     * This field is volatile because the test thread sets it and the handler thread reads it.
     */
    private static volatile String acsAnswer;

    /**
     * The captured console output lets the last test check the log line for an unknown device.
     */
    @Rule
    public OutputCapture output = new OutputCapture();

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private ICarDeviceDao dao;
    @Autowired
    private CarDeviceCacheTask cacheTask;

    @BeforeClass
    public static void startAcs() throws IOException {
        acs = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler records the request body first, then answers 200 with the current acsAnswer
        // as JSON. The exact length lets the client read the body without chunking.
        acs.createContext("/acs", exchange -> {
            ACS_BODIES.add(StreamUtils.copyToString(exchange.getRequestBody(), StandardCharsets.UTF_8));
            byte[] answer = acsAnswer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        acs.start();
        // Setting the property here, before the context loads, lets the application's cmdSendUrl
        // resolve to this server.
        System.setProperty("cmdSendUrl", "http://127.0.0.1:" + acs.getAddress().getPort() + "/acs");
    }

    @AfterClass
    public static void stopAcs() {
        acs.stop(0);
        // The property is cleared so that later test classes in the same JVM do not inherit it.
        System.clearProperty("cmdSendUrl");
    }

    @Before
    public void clear() {
        // Clearing the table makes the counts start at 0. The cache is not touched here, which is
        // why the tests that read it run cacheTask after saving.
        dao.deleteAll();
        ACS_BODIES.clear();
        acsAnswer = "{\"rc\":0}";
    }

    @Test
    public void saveCarDeviceAddsThenUpdatesAndIgnoresAnEmptyList() {
        assertEquals(0, post("saveCarDevice", Arrays.asList(device("car1", "BB808_1", "FCYTJ0001"),
                device("car2", "BB808_2", "FCYTJ0002"))).getRc());
        assertEquals(2, dao.count());
        CarDevice added = dao.findById("car1").get();
        // A newly added record has no update time.
        assertNull(added.getUpdateTime());

        // The same car code with a new vehicle ID replaces that ID in place. The create time is
        // kept and an update time is set.
        post("saveCarDevice", Collections.singletonList(device("car1", "BB808_1", "FCYTJ0009")));
        CarDevice updated = dao.findById("car1").get();
        assertEquals("FCYTJ0009", updated.getVehicDeviceId());
        assertEquals(added.getCreateTime(), updated.getCreateTime());
        assertNotNull(updated.getUpdateTime());

        // An empty list still answers rc 0 and leaves both rows unchanged.
        assertEquals(0, post("saveCarDevice", Collections.emptyList()).getRc());
        assertEquals(2, dao.count());
        assertEquals("FCYTJ0009", dao.findById("car1").get().getVehicDeviceId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void findAllCarDeviceListsTheCacheByBb808Id() {
        post("saveCarDevice", Arrays.asList(device("car1", "BB808_1", "FCYTJ0001"),
                device("car2", "BB808_2", "FCYTJ0002")));
        // This fills the cache from the saved rows before the endpoint reads it.
        cacheTask.run();

        // ret maps each BB808 device ID to that device's fields as a JSON map.
        Map<String, Map<String, Object>> ret =
                (Map<String, Map<String, Object>>) rest.getForObject(BASE + "findAllCarDevice", Result.class).getRet();
        assertEquals(new HashSet<>(Arrays.asList("BB808_1", "BB808_2")), ret.keySet());
        assertEquals("FCYTJ0002", ret.get("BB808_2").get("vehicDeviceId"));
    }

    @Test
    public void send0x8300PostsTheTextForTheVehicleDeviceToTheAcs() {
        post("saveCarDevice", Collections.singletonList(device("car1", "BB808_1", "FCYTJ0001")));
        cacheTask.run();

        // The ACS receives the vehicle device ID, msgCode "54", and a paramMap. For FCYTJ0001 the
        // paramMap holds deviceCode "0001", status_code 0, a 32-character lower-case hex
        // message_id, and the text.
        assertEquals(0, post("send0x8300", cmd("BB808_1", "slow down")).getRc());
        assertEquals(1, ACS_BODIES.size());
        JSONObject sent = JSON.parseObject(ACS_BODIES.get(0));
        assertEquals("FCYTJ0001", sent.getString("deviceId"));
        assertEquals("54", sent.getString("msgCode"));
        JSONObject param = sent.getJSONObject("paramMap");
        assertEquals("0001", param.getString("deviceCode"));
        assertEquals(Integer.valueOf(0), param.getInteger("status_code"));
        assertTrue(param.getString("message_id").matches("[0-9a-f]{32}"));
        assertEquals("slow down", param.getString("message"));

        // The ACS's rc is passed through: an answer of rc 1 makes the endpoint return 1, even
        // though the post was made.
        acsAnswer = "{\"rc\":1,\"err\":\"offline\"}";
        assertEquals(1, post("send0x8300", cmd("BB808_1", "slow down")).getRc());
        assertEquals(2, ACS_BODIES.size());
    }

    @Test
    public void send0x8300ForAnUnknownDevicePostsNothing() {
        // An ID with no record answers rc 1 and logs the message. The ACS is never called.
        assertEquals(1, post("send0x8300", cmd("BB808_404", "slow down")).getRc());
        assertTrue(ACS_BODIES.isEmpty());
        assertTrue(output.toString().contains("no car device record in database"));
    }

    /**
     * This returns the raw Result so that each test can read rc or ret.
     */
    private Result<?> post(String path, Object body) {
        return rest.postForObject(BASE + path, body, Result.class);
    }

    private static CarDeviceDto device(String carCode, String bb808DeviceId, String vehicDeviceId) {
        CarDeviceDto dto = new CarDeviceDto();
        dto.setCarCode(carCode);
        dto.setBb808DeviceId(bb808DeviceId);
        dto.setVehicDeviceId(vehicDeviceId);
        return dto;
    }

    private static Cmd0x8300Dto cmd(String deviceId, String text) {
        Cmd0x8300Dto dto = new Cmd0x8300Dto();
        dto.setDeviceId(deviceId);
        dto.setText(text);
        return dto;
    }
}
