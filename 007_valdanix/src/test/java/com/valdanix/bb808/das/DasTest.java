/*
 * Starts the DAS at node id dastest and plays terminals against it. Each test registers or
 * authenticates over a socket, checks the 8100 or 8001 replies byte by byte, then reads what the
 * DAS sent up to Kafka for that phone. The first message up is always the connection, and closing
 * the socket adds a disconnect.
 */
package com.valdanix.bb808.das;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdanix.das.msg.DeviceAlarmMsg;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;

import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

/** The DAS as terminals meet it (needs Kafka on 127.0.0.1:9092 and Redis on 127.0.0.1:6379). */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = Bb808DasApplication.class, properties = "das.node-id=dastest")
public class DasTest {

    static final int PORT = Terminal.freePort();

    static {
        // Spring reads system properties, so the DAS started for this class listens on PORT.
        System.setProperty("das.port", String.valueOf(PORT));
    }

    @Test
    public void registerGets8100AndGoesUp() throws Exception {
        try (Terminal t = new Terminal(PORT)) {
            t.send(t.frame(0x0100, 7, Terminal.register()));
            ByteBuffer r = t.reply();
            // Bytes 0-1 are the message ID, and the 2013 header is 12 bytes, so the body starts at
            // 12.
            assertEquals((short) 0x8100, r.getShort(0));
            // ackRunningNo 7 echoes the register frame's running number, and the result at 14 is
            // 0.
            assertEquals(7, r.getShort(12));
            assertEquals(0, r.get(14));
            // The code runs up to limit(), which stops before the checksum that array() still
            // holds. Here the code equals the phone.
            assertEquals(t.phone, new String(Arrays.copyOfRange(r.array(), 15, r.limit())));
            List<IMsg> up = t.up(2);
            assertTrue(((DeviceConnectionMsg) up.get(0)).isConnected());
            // The connection message carries the node id of the DAS that holds the socket.
            assertEquals("dastest", ((DeviceConnectionMsg) up.get(0)).getDasNodeId());
            assertEquals("0100", up.get(1).getMsgCode());
            assertEquals("ZA12345", up.get(1).get("carCode"));
        }
    }

    @Test
    public void authHeartbeatAndLocationGet8001AndLocationGoesUpDecoded() throws Exception {
        try (Terminal t = new Terminal(PORT)) {
            t.send(t.frame(0x0100, 1, Terminal.register()));
            t.reply();
            // The 0102 sends the phone as its code, the same value the 8100 returned in
            // registerGets8100AndGoesUp.
            t.send(t.frame(0x0102, 2, t.phone.getBytes()), t.frame(0x0002, 3, new byte[0]),
                    t.frame(0x0200, 4, Terminal.location()));
            assertArrayEquals(new int[] { 2, 0x0102, 0 }, t.ack());
            assertArrayEquals(new int[] { 3, 0x0002, 0 }, t.ack());
            assertArrayEquals(new int[] { 4, 0x0200, 0 }, t.ack());
            // The sixth message up for this phone is the decoded 0200.
            IMsg gps = t.up(6).get(5);
            assertEquals("0200", gps.getMsgCode());
            assertEquals("VEHICLE_GPS", gps.getTag());
            Map<?, ?> location = (Map<?, ?>) ((List<?>) gps.get("dataContent")).get(0);
            // From Terminal.location(): 31234567 reads back as latitude 31.234567, 605 as speed
            // 60.5, and the extra item 12345 as mileage 1234.5.
            assertEquals(31.234567, ((Number) location.get("gps_latitude")).doubleValue(), 1e-9);
            assertEquals(60.5, ((Number) location.get("gps_speed")).doubleValue(), 1e-9);
            assertEquals(1234.5, ((Number) location.get("mileage")).doubleValue(), 1e-9);
        }
    }

    @Test
    public void splitMessageIsAnsweredPerFrameAndDecodedWhole() throws Exception {
        try (Terminal t = new Terminal(PORT)) {
            t.send(t.frame(0x0100, 1, Terminal.register()));
            t.reply();
            byte[] body = Terminal.location();
            // This is the first of two parts, carrying 20 body bytes with total 2 and index 1 in
            // the header.
            t.send(t.frame(0x0200, 2, Arrays.copyOf(body, 20), 2, 1, false));
            // Each part is answered separately, with its own running number.
            assertArrayEquals(new int[] { 2, 0x0200, 0 }, t.ack());
            t.send(t.frame(0x0200, 3, Arrays.copyOfRange(body, 20, body.length), 2, 2, false));
            assertArrayEquals(new int[] { 3, 0x0200, 0 }, t.ack());
            List<IMsg> up = t.up(4);
            // The first part goes up without a location, and the next message carries the location
            // decoded from both parts joined.
            assertNull(up.get(2).get("dataContent"));
            Map<?, ?> location = (Map<?, ?>) ((List<?>) up.get(3).get("dataContent")).get(0);
            assertEquals(121.456789, ((Number) location.get("gps_longitude")).doubleValue(), 1e-9);
        }
    }

    @Test
    public void badChecksumAndBytesOutsideFramesGoUpAsAlarms() throws Exception {
        try (Terminal t = new Terminal(PORT)) {
            t.send(t.frame(0x0100, 1, Terminal.register()));
            t.reply();
            // Its checksum is spoiled, so it gets no 8001 and the next ack read is for running
            // number 3.
            t.send(t.frame(0x0200, 2, Terminal.location(), 1, 1, true));
            // Three bytes outside any frame arrive just before a good frame.
            t.send(new byte[] { 1, 2, 3 }, t.frame(0x0002, 3, new byte[0]));
            assertArrayEquals(new int[] { 3, 0x0002, 0 }, t.ack());
            List<IMsg> up = t.up(5);
            DeviceAlarmMsg crc = (DeviceAlarmMsg) up.get(2);
            assertEquals("9998", crc.getMsgCode());
            // Alarm code 1 marks the checksum failure. Code 0 marks the stray bytes, with their
            // hex text as the description.
            assertEquals("1", crc.getAlarmCode());
            DeviceAlarmMsg unknown = (DeviceAlarmMsg) up.get(3);
            assertEquals("0", unknown.getAlarmCode());
            assertEquals("010203", unknown.getAlarmDescription());
        }
    }

    @Test
    public void commandFromDownlinkTopicReachesTerminal() throws Exception {
        try (Terminal t = new Terminal(PORT)) {
            t.send(t.frame(0x0100, 1, Terminal.register()));
            t.reply();
            DeviceMsg cmd = DeviceMsg.newMsgFromCloud("8300");
            cmd.setTargetDevice("BB808", t.phone);
            cmd.put("textSendFlag", 1);
            // The text holds 0x7E and 0x7D, so it only comes back whole if the DAS escapes it and
            // reply() un-escapes it.
            cmd.put("textSendMsg", "~}\u4f60\u597d");
            Terminal.down("dastest", cmd);
            ByteBuffer r = t.reply(); // reply() checks the checksum after un-escaping
            assertEquals((short) 0x8300, r.getShort(0));
            assertEquals(1, r.get(12));
            // The flag is at 12, and the GBK text runs from 13 to the checksum.
            assertEquals("~}\u4f60\u597d", new String(Arrays.copyOfRange(r.array(), 13, r.limit()), "GBK"));
        }
    }

    @Test
    public void commandAskedToBeEncryptedReachesTerminalUnderItsRsaKey() throws Exception {
        // This is the terminal's own key pair, and the DAS gets only the public half, as decimal n
        // and e.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        try (Terminal t = new Terminal(PORT)) {
            t.send(t.frame(0x0100, 1, Terminal.register()));
            t.reply();
            DeviceMsg cmd = DeviceMsg.newMsgFromCloud("8300");
            cmd.setTargetDevice("BB808", t.phone);
            cmd.put("textSendFlag", 1);
            cmd.put("textSendMsg", "rsa");
            cmd.put("needEncrypt", true);
            // This modulus is not a number, so the DAS cannot build the key.
            cmd.put("devRsaN", "not a modulus");
            cmd.put("devRsaE", 65537);
            Terminal.down("dastest", cmd); // a key that can't encrypt: nothing goes down, not even in plain text
            cmd.put("devRsaN", ((RSAPublicKey) keys.getPublic()).getModulus().toString());
            cmd.put("devRsaE", ((RSAPublicKey) keys.getPublic()).getPublicExponent());
            Terminal.down("dastest", cmd);
            // The reply read here comes from the second command, since the first one sent nothing.
            ByteBuffer r = t.reply();
            // Bit 0x0400 marks an encrypted body, and 128 bytes is one 1024-bit block, which holds
            // the 4 plain bytes.
            assertEquals(0x0400 | 128, r.getShort(2));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            // Decrypting the 128 bytes after the 12-byte header gives flag 1 followed by the text.
            assertArrayEquals(new byte[] { 1, 'r', 's', 'a' }, cipher.doFinal(r.array(), 12, 128));
        }
    }

    @Test
    public void closingTheTerminalSendsDisconnectUp() throws Exception {
        // Not in try-with-resources because the socket is closed mid-test. close() at the end
        // still releases the consumer.
        Terminal t = new Terminal(PORT);
        t.send(t.frame(0x0100, 1, Terminal.register()));
        t.reply();
        t.socket.close();
        // Third message, after the connection and the 0100.
        DeviceConnectionMsg down = (DeviceConnectionMsg) t.up(3).get(2);
        assertFalse(down.isConnected());
        assertEquals(t.phone, down.getSourceDeviceId());
        t.close();
    }
}
