/*
 * Drives BB808StaffDataService.handleMessage with a serialized upload and checks what it publishes
 * through a mocked ISubscribePublishService. Each upload carries three points from one ST808
 * device, and the middle point has gpsValid false, so a correct run publishes twice. A message
 * with another tag, or with no tag, must publish nothing.
 */
package com.valdanix.bb808.staff.data.service;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.alibaba.fastjson.JSON;
import com.valdanix.common.service.ISubscribePublishService;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.test.util.ReflectionTestUtils;

public class BB808StaffDataServiceTest {

    /**
     * The service is built with new, not by Spring, so setUp sets its private kafkaSps field by
     * reflection. Each test gets a fresh service and a fresh mock.
     */
    private final BB808StaffDataService service = new BB808StaffDataService();
    private final ISubscribePublishService kafkaSps = mock(ISubscribePublishService.class);

    @Before
    public void setUp() {
        ReflectionTestUtils.setField(service, "kafkaSps", kafkaSps);
    }

    /**
     * Wraps a DeviceMsg in a CacheMsgWrap and serializes it with fastjson, which is the form
     * handleMessage takes; only the tag changes between calls.
     */
    private static String upload(Object tag) {
        DeviceMsg msg = new DeviceMsg();
        msg.setSourceDevice("ST808", "13800000001");
        msg.setTag(tag);
        // The three points have times 1000, 2000 and 3000, with validity true, false and true.
        msg.put("dataContent", Arrays.asList(point(true, 1000L), point(false, 2000L), point(true, 3000L)));
        return JSON.toJSONString(new CacheMsgWrap(msg));
    }

    private static Map<String, Object> point(boolean valid, long time) {
        Map<String, Object> p = new HashMap<>();
        p.put("gpsValid", valid);
        p.put("gps_longitude", "120.5");
        p.put("gps_latitude", "30.25");
        p.put("gps_datetime", time);
        return p;
    }

    @Test
    public void eachValidPointIsPublishedAsStaffGps() {
        service.handleMessage("dms_up_ST808", upload("STAFF_POSITION_UPLOAD"));

        ArgumentCaptor<CacheMsgWrap> sent = ArgumentCaptor.forClass(CacheMsgWrap.class);
        // The message is published to the pub topic for the device type of the up topic, keyed by
        // the source device id.
        verify(kafkaSps, times(2)).publishMessage(eq("dms_pub_ST808"), eq("13800000001"), sent.capture());
        List<CacheMsgWrap> wraps = sent.getAllValues();
        IMsg first = wraps.get(0).getMsg();
        assertEquals("STAFF_GPS", first.getTag().toString());
        assertEquals(120.5, ((Number) first.get("lng")).doubleValue(), 0);
        assertEquals(30.25, ((Number) first.get("lat")).doubleValue(), 0);
        assertEquals(1000L, ((Number) first.get("gpsTime")).longValue());
        assertEquals(1000L, ((Number) first.get("timestamp")).longValue());
        assertEquals(1000L, ((Number) first.get("worldSeconds")).longValue());
        // The location mode is published as the ordinal of LocationModeEnum.GPS written as text,
        // which is "1".
        assertEquals("1", first.get("locationMode"));
        // The second publish carries time 3000, which shows that the invalid point at 2000 was the
        // one skipped.
        assertEquals(3000L, ((Number) wraps.get(1).getMsg().get("worldSeconds")).longValue());
    }

    @Test
    public void otherOrNoTagPublishesNothing() {
        service.handleMessage("dms_up_ST808", upload("VEHICLE_RFID"));
        service.handleMessage("dms_up_ST808", upload(null));

        verify(kafkaSps, never()).publishMessage(anyString(), anyString(), any());
    }
}
