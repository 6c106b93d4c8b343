/*
 * Plays one JT/T 808 terminal against the DAS. frame() builds an escaped, checksummed frame in the
 * 2013 or 2019 header, and send() writes frames to the socket. reply() and ack() read and check
 * what comes back, and up() reads the Kafka uplink records keyed by this phone. Each instance owns
 * one socket and one consumer, and close() releases both.
 */
package com.valdanix.bb808.das;

import com.alibaba.fastjson.JSON;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.dms.KDmsTopics;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;

/** A terminal on the DAS's port: writes raw JT/T 808 frames, reads the replies, and reads what went up for it. */
class Terminal implements AutoCloseable {

    /**
     * 12 digits for a 2013 terminal or 20 for 2019, and frame() and ack() choose the header layout
     * from this length.
     */
    final String phone;
    final Socket socket;
    private final KafkaConsumer<String, String> up;

    Terminal(int port) throws Exception {
        this(port, false);
    }

    /** A 2019 terminal writes the version bit, version 1 and a 20-digit number in its headers. */
    Terminal(int port, boolean version2019) throws Exception {
        // A random 8-digit tail after 0139 keeps terminals apart on the shared topic. A 2019 phone
        // is padded to 20 digits with eight leading zeros.
        phone = (version2019 ? "00000000" : "") + String.format("0139%08d", ThreadLocalRandom.current().nextInt(100000000));
        socket = new Socket("127.0.0.1", port);
        // A read that gets no data for 10 s throws SocketTimeoutException instead of hanging the
        // test.
        socket.setSoTimeout(10000);
        Properties props = new Properties();
        props.put("bootstrap.servers", "127.0.0.1:9092");
        // A fresh group reading from the earliest offset sees every record on the topic, including
        // other terminals' records, which up() then filters out by phone.
        props.put("group.id", "das-test-" + UUID.randomUUID());
        props.put("auto.offset.reset", "earliest");
        up = new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer());
        up.subscribe(Collections.singletonList(KDmsTopics.getTopicByDeviceType("BB808")));
    }

    /** A frame: 7E, header, body, XOR checksum (spoiled when badCrc), 7E; escaped. */
    byte[] frame(int msgId, int runningNo, byte[] body, int total, int index, boolean badCrc) {
        boolean version2019 = phone.length() == 20;
        // 22 bytes cover the longest header, 2 + 2 + 1 + 10 + 2 + 4 = 21, plus the checksum.
        ByteBuffer raw = ByteBuffer.allocate(body.length + 22);
        // The length word holds the body length, plus 0x2000 for a split message and 0x4000 for
        // 2019. A 34-byte body in a 2019 frame writes 0x4022.
        raw.putShort((short) msgId).putShort((short) (body.length | (total > 1 ? 0x2000 : 0) | (version2019 ? 0x4000 : 0)));
        if (version2019) {
            raw.put((byte) 1);
        }
        for (int i = 0; i < phone.length(); i += 2) {
            // Parsing two decimal digits as hex gives their BCD byte, so "39" becomes 0x39.
            raw.put((byte) Integer.parseInt(phone.substring(i, i + 2), 16));
        }
        raw.putShort((short) runningNo);
        if (total > 1) {
            raw.putShort((short) total).putShort((short) index);
        }
        raw.put(body);
        int crc = 0;
        // The checksum is the XOR of every header and body byte, taken before escaping.
        for (int i = 0; i < raw.position(); i++) {
            crc ^= raw.get(i);
        }
        // ~crc differs from crc in every bit, so a spoiled checksum can never match.
        raw.put((byte) (badCrc ? ~crc : crc));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x7e);
        for (int i = 0; i < raw.position(); i++) {
            int b = raw.get(i) & 0xff;
            // Escaping comes after the checksum: 0x7E becomes 7D 02 and 0x7D becomes 7D 01, so a
            // flag byte appears only at the two ends.
            if (b == 0x7e || b == 0x7d) {
                out.write(0x7d);
                out.write(b == 0x7e ? 2 : 1);
            } else {
                out.write(b);
            }
        }
        out.write(0x7e);
        return out.toByteArray();
    }

    byte[] frame(int msgId, int runningNo, byte[] body) {
        return frame(msgId, runningNo, body, 1, 1, false);
    }

    /**
     * Frames are written back to back with no waiting, so several may reach the DAS in a single
     * read.
     */
    void send(byte[]... frames) throws Exception {
        for (byte[] f : frames) {
            socket.getOutputStream().write(f);
        }
    }

    /** The next frame from the DAS, un-escaped, without its 7E flags; its checksum checked. */
    ByteBuffer reply() throws Exception {
        InputStream in = socket.getInputStream();
        while (in.read() != 0x7e) {
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int b = in.read(); b != 0x7e; b = in.read()) {
            // Undoes the escaping: 7D 02 gives 0x7E, and 7D followed by any other byte gives 0x7D.
            raw.write(b == 0x7d ? (in.read() == 2 ? 0x7e : 0x7d) : b);
        }
        byte[] bytes = raw.toByteArray();
        int crc = 0;
        for (int i = 0; i < bytes.length - 1; i++) {
            crc ^= bytes[i];
        }
        // The last un-escaped byte is the checksum, the XOR of all the bytes before it.
        if ((byte) crc != bytes[bytes.length - 1]) {
            throw new AssertionError("bad checksum");
        }
        // limit() stops before the checksum while array() still holds it, so callers slice up to
        // limit().
        return ByteBuffer.wrap(bytes, 0, bytes.length - 1);
    }

    /** The 8001 body fields: ackRunningNo, ackId, result. */
    int[] ack() throws Exception {
        ByteBuffer r = reply();
        if (r.getShort(0) != (short) 0x8001) {
            throw new AssertionError("not an 8001");
        }
        // The body follows a 12-byte 2013 header or a 17-byte 2019 one.
        int body = phone.length() == 20 ? 17 : 12;
        // The running number and ID are masked to unsigned values, while the result byte stays
        // signed.
        return new int[] { r.getShort(body) & 0xffff, r.getShort(body + 2) & 0xffff, r.get(body + 4) };
    }

    /** The next n messages that went up for this terminal. */
    List<IMsg> up(int n) {
        List<IMsg> msgs = new ArrayList<>();
        // Gives up after 30 s with whatever has arrived, so a short list makes the caller's get
        // fail. A poll batch is added whole, so the list can also end up longer than n.
        long end = System.currentTimeMillis() + 30000;
        while (msgs.size() < n && System.currentTimeMillis() < end) {
            for (ConsumerRecord<String, String> r : up.poll(500)) {
                if (phone.equals(r.key())) {
                    msgs.add(JSON.parseObject(r.value(), CacheMsgWrap.class).getMsg());
                }
            }
        }
        return msgs;
    }

    /** A command from the platform, on the downlink topic of the DAS with this node id. */
    static void down(String nodeId, DeviceMsg cmd) {
        Properties props = new Properties();
        props.put("bootstrap.servers", "127.0.0.1:9092");
        // Closing the producer waits for the send to finish, so the command is on the topic by the
        // time down() returns.
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(props, new StringSerializer(), new StringSerializer())) {
            producer.send(new ProducerRecord<>(KDmsTopics.getTopicOfDas(nodeId), JSON.toJSONString(new CacheMsgWrap(cmd))));
        }
    }

    static int freePort() {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] location() {
        // 34 bytes: the 28-byte location block plus one extra item made of an ID byte, a length
        // byte and a 4-byte value.
        ByteBuffer b = ByteBuffer.allocate(34);
        // DasTest reads these back as latitude 31.234567, longitude 121.456789 and speed 60.5.
        b.putInt(0).putInt(3).putInt(31234567).putInt(121456789).putShort((short) 12).putShort((short) 605).putShort((short) 90);
        b.put(new byte[] { 0x26, 0x12, 0x17, 0x18, 0x47, 0x00 });
        // The extra item has ID 1, length 4 and value 12345, which DasTest reads back as mileage
        // 1234.5.
        b.put((byte) 1).put((byte) 4).putInt(12345);
        return b.array();
    }

    static byte[] register() {
        // A 2013 registration body ending in the plate ZA12345, which registerGets8100AndGoesUp
        // expects back as carCode.
        return "\0\54\0\144MAKERMODEL-01DEV0001\1ZA12345".getBytes();
    }

    @Override
    public void close() throws Exception {
        socket.close();
        up.close();
    }
}
