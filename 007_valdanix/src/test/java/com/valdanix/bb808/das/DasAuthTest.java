/*
 * Starts the DAS with authentication and 2019 support on, drives it over TCP through Terminal, and
 * reads both its replies and its Kafka uplink messages. Each terminal has a random phone, and its
 * code is planted in the central cache before it sends anything.
 */
package com.valdanix.bb808.das;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.util.redis.ICentralCacheService;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * With authentication.enable, a terminal's 0102 code is checked against bb808:akey:<phone>; 2019 support is on,
 * so 2013 and 2019 terminals meet the same DAS.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = Bb808DasApplication.class, properties = { "das.node-id=dastest-auth",
        "authentication.enable=true", "bb808.das.protocol.enable2019=true" })
public class DasAuthTest {

    static final int PORT = Terminal.freePort();

    static {
        // Spring reads system properties, so the DAS started for this class listens on PORT.
        System.setProperty("das.port", String.valueOf(PORT));
    }

    @Autowired
    private ICentralCacheService ccs;

    @Test
    public void onlyAnAuthenticatedTerminalsLocationPasses() throws Exception {
        // Both terminals get the same code, and only the code each sends in its 0102 differs.
        try (Terminal good = new Terminal(PORT); Terminal bad = new Terminal(PORT)) {
            ccs.putObject("bb808:akey:" + good.phone, "AK123");
            ccs.putObject("bb808:akey:" + bad.phone, "AK123");
            // The frames go back to back without waiting, so the 0200 reaches the DAS right after
            // the authentication.
            good.send(good.frame(0x0102, 1, "AK123".getBytes()), good.frame(0x0200, 2, Terminal.location()));
            // Each ack holds ackRunningNo, ackId and result, and result 0 means the frame passed.
            assertArrayEquals(new int[] { 1, 0x0102, 0 }, good.ack());
            assertArrayEquals(new int[] { 2, 0x0200, 0 }, good.ack());
            assertEquals("0200", good.up(3).get(2).getMsgCode());

            bad.send(bad.frame(0x0102, 1, "WRONG".getBytes()), bad.frame(0x0200, 2, Terminal.location()),
                    bad.frame(0x0002, 3, new byte[0]));
            // Result 1 refuses the wrong code, and no further replies are read from this socket.
            assertArrayEquals(new int[] { 1, 0x0102, 1 }, bad.ack());
            // Closing the socket makes the DAS report a disconnect, which becomes the third
            // message read below.
            bad.socket.close();
            List<IMsg> up = bad.up(3);
            assertEquals("0102", up.get(1).getMsgCode());
            assertTrue(up.get(2).getMsgCode() == null); // the disconnect: neither 0200 nor 0002 went up
        }
    }

    @Test
    public void a2019TerminalsRegisterAndAuthBodiesAreReadInThe2019Layout() throws Exception {
        try (Terminal t = new Terminal(PORT, true)) {
            ccs.putObject("bb808:akey:" + t.phone, "AK2019");
            // 83 bytes = 2 + 2 + 11 + 30 + 30 + 1 + 7: two WORDs, then the maker, model and device
            // fields zero-padded to 11, 30 and 30 bytes, a color byte and the plate.
            ByteBuffer register = ByteBuffer.allocate(83).putShort((short) 44).putShort((short) 100)
                    .put(Arrays.copyOf("MAKER2019".getBytes(), 11)).put(Arrays.copyOf("MODEL-2019".getBytes(), 30))
                    .put(Arrays.copyOf("DEV2019".getBytes(), 30)).put((byte) 1).put("ZA12345".getBytes());
            // 42 bytes = 1 + 6 + 15 + 20: the code's length, the code itself, then the IMEI and
            // firmware fields padded to 15 and 20 bytes.
            ByteBuffer auth = ByteBuffer.allocate(42).put((byte) 6).put("AK2019".getBytes())
                    .put(Arrays.copyOf("IMEI".getBytes(), 15)).put(Arrays.copyOf("FW1".getBytes(), 20));
            t.send(t.frame(0x0100, 1, register.array()), t.frame(0x0102, 2, auth.array()),
                    t.frame(0x0200, 3, Terminal.location()));
            // ack() throws on anything other than an 8001, so the first reply to this terminal
            // must be the 8001 for the 0102.
            assertArrayEquals(new int[] { 2, 0x0102, 0 }, t.ack());
            assertArrayEquals(new int[] { 3, 0x0200, 0 }, t.ack());
            List<IMsg> up = t.up(5);
            // The zero padding is gone from the decoded fields, and the color comes up as the
            // number 1.
            assertEquals(Arrays.asList("MAKER2019", "MODEL-2019", "DEV2019", 1, "ZA12345"), Arrays.asList(up.get(1).get("makerId"),
                    up.get(1).get("devType"), up.get(1).get("devCode"), up.get(1).get("carCodeColor"), up.get(1).get("carCode")));
            assertEquals("AK2019", up.get(3).get("jianQuan"));
            assertEquals("0200", up.get(4).getMsgCode());
        }
    }

    @Test
    public void aCommandToA2019TerminalGoesDownInThe2019Header() throws Exception {
        try (Terminal t = new Terminal(PORT, true)) {
            ccs.putObject("bb808:akey:" + t.phone, "AK2019");
            // Only the length and the code are set, so the IMEI and firmware fields stay zero.
            t.send(t.frame(0x0102, 1, ByteBuffer.allocate(42).put((byte) 6).put("AK2019".getBytes()).array()));
            assertArrayEquals(new int[] { 1, 0x0102, 0 }, t.ack());
            DeviceMsg cmd = DeviceMsg.newMsgFromCloud("8300");
            cmd.setTargetDevice("BB808", t.phone);
            cmd.put("textSendFlag", 8);
            cmd.put("textSendMsg", "hi");
            Terminal.down("dastest-auth", cmd);
            ByteBuffer r = t.reply();
            assertEquals(0x4000 | 3, r.getShort(2)); // version bit and a 3-byte body
            // Byte 4 is the version byte, which is 1 for 2019.
            assertEquals(1, r.get(4));
            // Bytes 5 to 14 are the phone in BCD, and printing them as 20 hex digits gives back
            // the decimal phone.
            assertEquals(t.phone, String.format("%020x", new BigInteger(1, Arrays.copyOfRange(r.array(), 5, 15))));
            // The body starts at 17 = 2 + 2 + 1 + 10 + 2, and "\b" is flag 8 as a character,
            // followed by "hi".
            assertEquals("\bhi", new String(Arrays.copyOfRange(r.array(), 17, r.limit())));
        }
    }
}
