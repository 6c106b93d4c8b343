/*
 * Decodes hex bodies with the uplink packet classes loaded by message code and checks the
 * parameter maps they fill. A Spring context holding one Jt808Config is installed before any test,
 * because location decoding reads its settings; the location test changes one setting and restores
 * it in a finally block. LOCATION is the 28-byte location base that the 0200, 0704, 0201, 0500,
 * 0801 and 0802 bodies embed. The last test feeds bodies shorter than their layout and expects
 * each to throw.
 */
package com.valdanix.bb808.das.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdanix.bb808.das.config.Jt808Config;
import com.valdanix.bb808.das.util.SpringContextHolder;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.DateUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

/** Uplink bodies as terminals send them, decoded by the packets that MsgResolver loads by name. */
public class UplinkPacketTest {

    /** 28-byte location: alarm 1, status ACC+located+door locked, 31.270047N 120.745313E, 20 m, 60.5 km/h, 90°, 24-01-02 03:04:05. */
    static final String LOCATION = "00000001 00001003 01DD249F 07326D61 0014 025D 005A 240102030405";

    @BeforeClass
    public static void config() {
        StaticApplicationContext context = new StaticApplicationContext();
        context.registerSingleton("jt808Config", Jt808Config.class);
        new SpringContextHolder().setApplicationContext(context);
    }

    /**
     * Loads Packet0x<msgCode> by reflection, so 0200 gives Packet0x0200, strips the spaces that
     * split the hex into readable fields, and unpacks. An unknown code throws
     * ClassNotFoundException.
     */
    static Map<String, Object> unpack(String msgCode, String hex) throws Exception {
        AbstractPacket packet = (AbstractPacket) Class.forName("com.valdanix.bb808.das.packet.Packet0x" + msgCode).newInstance();
        packet.unpack(ByteUtil.hexStringToBytes(hex.replace(" ", "")));
        return packet.getParamMap();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> location(Map<String, Object> params, int index) {
        return ((List<Map<String, Object>>) params.get("dataContent")).get(index);
    }

    @Test
    public void locationReports() throws Exception {
        // mileage item 0x01, signal item 0x25 (switch2), an item no one reads (0x30)
        Map<String, Object> gps = location(unpack("0200", LOCATION + "01040000007B 250400000004 30011F"), 0);
        assertEquals(1L, gps.get("alarmFlag"));
        assertEquals(0x1003L, gps.get("stateFlag"));
        assertEquals(true, gps.get("ignition"));
        assertEquals(true, gps.get("gpsValid"));
        // 0x01DD249F is 31,270,047 and 0x07326D61 is 120,745,313, each divided by 1,000,000.
        assertEquals(31.270047, (double) gps.get("gps_latitude"), 1e-9);
        assertEquals(120.745313, (double) gps.get("gps_longitude"), 1e-9);
        assertEquals(20, gps.get("gps_altitude"));
        // Altitude and direction stay Integer, while speed 0x025D = 605 is divided by 10 into the
        // Double 60.5.
        assertEquals(60.5, gps.get("gps_speed"));
        assertEquals(90, gps.get("gps_direction"));
        assertEquals(DateUtil.parse("240102030405", "yyMMddHHmmss").getTime(), gps.get("gps_datetime"));
        // Item 0x01 with length 4 holds 0x7B = 123, divided by 10 into 12.3.
        assertEquals(12.3, gps.get("mileage"));
        // Item 0x25 holds 4, so only bit 2 is set and only switch2 is true; the 1-byte 0x30 item
        // is stepped over without an error.
        assertEquals(Arrays.asList(false, false, true, false),
                Arrays.asList(gps.get("switch0"), gps.get("switch1"), gps.get("switch2"), gps.get("switch3")));

        // status bit 24 is switch0 when enableStatusBit24AsSwitch0
        Jt808Config config = SpringContextHolder.getBean(Jt808Config.class);
        // The config instance is shared by every test in the class, so finally resets it even if
        // unpack throws.
        config.setEnableStatusBit24AsSwitch0(true);
        try {
            // Status 0x01000000 sets only bit 24: switch0 comes out true although the 0x25 item
            // has bit 0 clear, and ignition is false.
            gps = location(unpack("0200", LOCATION.replace("00001003", "01000000") + "250400000004"), 0);
        } finally {
            config.setEnableStatusBit24AsSwitch0(false);
        }
        assertEquals(true, gps.get("switch0"));
        assertEquals(false, gps.get("ignition"));

        // Count 0002 and batch type 01, then each item is a WORD length and a location: 0x001C =
        // 28 for the bare base, 0x0022 = 34 for the base plus the 6-byte mileage item.
        Map<String, Object> batch = unpack("0704", "0002 01 001C" + LOCATION + "0022" + LOCATION + "01040000007B");
        assertEquals(2, batch.get("itemCnt"));
        assertEquals(1, batch.get("batchType"));
        assertEquals(12.3, location(batch, 1).get("mileage"));
        assertEquals(60.5, location(batch, 0).get("gps_speed"));

        Map<String, Object> query = unpack("0201", "0007" + LOCATION);
        assertEquals(7, query.get("ackRunningNo"));
        assertEquals(90, location(query, 0).get("gps_direction"));

        // 0500 is a WORD serial then a location; doorLock comes from status bit 12, which 0x1003
        // sets.
        assertEquals(true, unpack("0500", "0008" + LOCATION).get("doorLock"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void terminalReplies() throws Exception {
        Map<String, Object> ack = unpack("0001", "0009 8300 00");
        assertEquals(9, ack.get("ackRunningNo"));
        assertEquals("8300", ack.get("ackId"));
        assertEquals(0, ack.get("result"));

        // Serial 0x000A, count 2, then each parameter as a DWORD id, a length byte and that many
        // value bytes kept as hex text; the second has id 0x13 and 3 bytes.
        Map<String, Object> params = unpack("0104", "000A 02 00000001 04 0000003C 00000013 03 414243");
        assertEquals(10, params.get("ackRunningNo"));
        Map<String, Object> address = ((List<Map<String, Object>>) params.get("answerParameterList")).get(1);
        assertEquals(0x13L, address.get("parameterId"));
        assertEquals("414243", address.get("parameterValue"));

        // A WORD, a 5-byte maker, a 20-byte model with its zero padding trimmed, a 7-byte device
        // code, a 10-byte BCD ICCID, two length-prefixed strings (the second read as firmware
        // version) and two trailing bytes.
        Map<String, Object> attr = unpack("0107", "0001 4D414B4552 4D4F44454C000000000000000000000000000000 44455630303031"
                + "89860012345678901234 025631 025632 03 01");
        assertEquals("MAKER", attr.get("makerId"));
        assertEquals("MODEL", attr.get("devType"));
        assertEquals("DEV0001", attr.get("devCode"));
        assertEquals("V2", attr.get("devFirmwareVersion"));
        assertEquals("89860012345678901234", attr.get("devSimIccid"));

        // These fields decode to Byte or Short, not Integer, so the expected values are cast for
        // equals to match.
        assertEquals((byte) 1, unpack("0108", "00 01").get("upgradeResult"));
        assertEquals((byte) 5, unpack("0301", "05").get("eventId"));
        assertEquals((short) 2, unpack("0302", "000B 02").get("answerId"));
        assertEquals((short) 1, unpack("0303", "03 01").get("onformationOnOff"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recorderUploads() throws Exception {
        // command word 09: one hour block; its first minute at 120°E 30°N, the rest with no position
        String licence = "343430313032313938303031303130303131", position = "044AA200 0112A880 0014";
        // An hour block is a 6-byte BCD time and 60 minutes of 11 bytes, each a 10-byte position
        // and one more byte, 666 bytes in all.
        StringBuilder block = new StringBuilder("240102030000" + position + "3C");
        for (int i = 1; i < 60; i++) {
            block.append("FFFFFFFF FFFFFFFF FFFF FF");
        }
        Map<String, Object> rec = unpack("0700", "000C 09" + block);
        assertEquals(12, rec.get("ackRunningNo"));
        assertEquals("09", rec.get("commandWord"));
        Map<String, Object> hour = ((List<Map<String, Object>>) rec.get("recoderHourList")).get(0);
        Map<String, Object> minute = ((List<Map<String, Object>>) hour.get("recoderMinList")).get(0);
        assertEquals("240102030000", hour.get("hourTime"));
        assertEquals(120.0, (double) minute.get("recoderLng"), 1e-9);

        // command word 10: one accident record, its first second with no speed; 11: two overtime records
        StringBuilder accident = new StringBuilder("240102030405" + licence + "3C 01 FF01");
        for (int i = 1; i < 100; i++) {
            accident.append("3C00");
        }
        Map<String, Object> record = ((List<Map<String, Object>>) unpack("0700", "000F 10" + accident + position).get("recoderAccident")).get(0);
        List<Map<String, Object>> seconds = (List<Map<String, Object>>) record.get("recoderSecondList");
        assertEquals(100, seconds.size());
        // An FF speed decodes to Integer -1 while real speeds are Short, hence the cast in the
        // next assertion.
        assertEquals(-1, seconds.get(0).get("recoderSpeed"));
        assertEquals((short) 60, seconds.get(1).get("recoderSpeed"));
        // Each overtime record is a licence, start and end BCD times and two positions, 18 + 12 +
        // 20 = 50 bytes.
        String overtime = "240102030405 240102070405" + position + position;
        List<Map<String, Object>> overtimes = (List<Map<String, Object>>) unpack("0700", "0010 11" + licence + overtime
                + licence.replace("3131", "3232") + overtime).get("recoderOvertimeList");
        assertEquals("440102198001010011", overtimes.get(0).get("driverLicenseNumber"));
        assertEquals("440102198001010022", overtimes.get(1).get("driverLicenseNumber"));
        assertEquals(2, ((List<?>) overtimes.get(1).get("recoderLocations")).size());

        // a recorder block of 008's Recoder0x01, and a command word no recorder packet decodes
        assertEquals("440102198001010011", unpack("0700", "000D 01" + licence).get("driverLicenseNumber"));
        // Command word FE has no recorder decoder, yet unpack does not throw and commandWord still
        // holds its hex.
        assertEquals("FE", unpack("0700", "000E FE 0102").get("commandWord"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void driverWaybillCanAndGzip() throws Exception {
        // State 01, a BCD time, read result 00, a GBK name with length byte 04, a 20-byte code
        // with zero padding trimmed, a GBK authority with length byte 06, and a BCD yyyyMMdd
        // expiry.
        Map<String, Object> ic = unpack("0702", "01 240102030405 00 04D5C5C8FD 3132333435363738393031323334353637380000 06BDBBCDA8CCFC 20301231");
        assertEquals(1, ic.get("icState"));
        assertEquals(DateUtil.parse("240102030405", "yyMMddHHmmss"), ic.get("icOperateDate"));
        assertEquals(0, ic.get("icReadResult"));
        assertEquals("张三", ic.get("icDriverName"));
        assertEquals("123456789012345678", ic.get("icCode"));
        assertEquals("交通厅", ic.get("icCaName"));
        assertEquals(DateUtil.parse("20301231", "yyyyMMdd"), ic.get("icExpiryDate"));
        // State 02 carries only the time, so no read result or later field is put in the map.
        Map<String, Object> out = unpack("0702", "02 240102180000");
        assertEquals(2, out.get("icState"));
        assertFalse(out.containsKey("icReadResult"));

        assertEquals("QUJD", unpack("0701", "00000003 414243").get("waybillContent"));

        Map<String, Object> can = unpack("0705", "0002 1203040500 80000101 0102030405060708 00000202 1112131415161718");
        assertEquals("1203040500", can.get("canTime"));
        Map<String, Object> second = ((List<Map<String, Object>>) can.get("canDataList")).get(1);
        assertEquals("00000202", second.get("canId"));
        assertEquals("1112131415161718", second.get("canData"));

        // A DWORD length of 4, then the compressed bytes, returned as Base64 of the raw bytes with
        // no decompression.
        assertEquals("H4sIAA==", unpack("0901", "00000004 1F8B0800").get("gzipData"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void multimedia() throws Exception {
        // Id DWORD 7, four single bytes (format 0, one unchecked byte, event 1, channel 2), a
        // location, then the media bytes as Base64.
        Map<String, Object> media = unpack("0801", "00000007 00 00 01 02" + LOCATION + "FFD8FFD9");
        assertEquals(7L, media.get("multimediaDataId"));
        assertEquals(0, media.get("multimediaFormat"));
        assertEquals(1, media.get("multimediaEvent"));
        assertEquals(2, media.get("channelId"));
        assertEquals(60.5, location(media, 0).get("gps_speed"));
        assertEquals("/9j/2Q==", media.get("multimediaData"));

        Map<String, Object> search = unpack("0802", "0005 0001 00000007 00 01 02" + LOCATION);
        assertEquals(5, search.get("ackRunningNo"));
        Map<String, Object> item = ((List<Map<String, Object>>) search.get("multimediaSearchItems")).get(0);
        assertEquals(7L, item.get("multimediaDataId"));
        assertEquals(120.745313, (double) location(item, 0).get("gps_longitude"), 1e-9);

        Map<String, Object> photo = unpack("0805", "0006 00 0002 00000007 00000008");
        assertEquals(0, photo.get("takePhotoResult"));
        assertEquals(Arrays.asList(7L, 8L), photo.get("multimediaIdList"));
        // With result 01 the body ends after the result, and multimediaIdList is present but empty
        // rather than missing.
        assertTrue(((List<Long>) unpack("0805", "0006 01").get("multimediaIdList")).isEmpty());

        assertEquals(7L, unpack("0800", "00000007 00 00 01 02").get("multimediaDataId"));

        Map<String, Object> file = ((List<Map<String, Object>>) unpack("1205", "0003 00000001 01 240102030405 240102031005"
                + "0000000580000001 01 01 01 00001000").get("itemList")).get(0);
        // Each DWORD of the 8-byte alarm word becomes 32 binary digits, most significant first, in
        // wire order: 0x00000005 ends in 101.
        assertEquals("00000000000000000000000000000101" + "10000000000000000000000000000001", file.get("alarmFlag"));
    }

    @Test
    public void bodiesTooShortForTheirLayoutThrow() {
        // Each body stops early: LOCATION one byte short, a batch announcing two items with one, a
        // name length of 4 with 2 bytes, and a length of 9 with 2 bytes.
        for (String[] body : new String[][] { { "0200", LOCATION.substring(0, LOCATION.length() - 2) },
                { "0704", "0002 00 001C" + LOCATION }, { "0702", "01 240102030405 00 04D5C5" }, { "0901", "00000009 1F8B" } }) {
            try {
                unpack(body[0], body[1]);
            } catch (Exception e) {
                // A throw moves on to the next body; a body that decodes fails the test with its
                // message code.
                continue;
            }
            throw new AssertionError(body[0] + " decoded a short body");
        }
    }
}
