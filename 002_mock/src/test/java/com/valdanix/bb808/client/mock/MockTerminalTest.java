/*
 * Runs the mock terminal application against a raw TCP peer on the loopback address. The peer
 * starts before the Spring context, and its port reaches the client through the
 * bb808.client.peer.port system property. The cache service is a Mockito mock, so status writes
 * are recorded and verified rather than stored. The processor is a spy, so real processing runs
 * while its calls are recorded. The tests run in name order and share the static peer: c stops it
 * and starts a new one on the same port, and @AfterClass stops whichever peer is current.
 */
package com.valdanix.bb808.client.mock;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import com.valdanix.bb808.client.MsgProcessor;
import com.valdanix.bb808.client.mock.job.GpsCheckJob;
import com.valdanix.bb808.client.mock.job.LiquidFuCongCheckJob;
import com.valdanix.bb808.client.mock.job.LiquidNanCeCheckJob;
import com.valdanix.bb808.client.mock.job.RfidCheckJob;
import com.valdanix.bb808.client.mock.job.WeightCheckJob;
import com.valdanix.check.services.common.dto.ProcessDto;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.ncs.bean.ChannelCache;
import com.valdanix.util.redis.ICentralCacheService;

import io.netty.channel.Channel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The mock terminal against a peer on a free local port that answers each connection with an 8100
 * and an 8001 reply; the link checker connects to it on its own.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = BB808ClientMockApplication.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MockTerminalTest {

    /**
     * The key under which the client's channel cache holds its link to the peer; a, c and
     * awaitChannel poll it.
     */
    private static final String PEER_KEY = "CLOUDdas1";
    /**
     * The status cache key of each check job. %s takes the job names listed in b, and the digits
     * are the terminal number that the peer's replies are addressed to.
     */
    private static final String STATUS = "client_status_%s_112233445566";
    private static Peer peer;

    @MockBean private ICentralCacheService ccs;
    /**
     * A spy rather than a mock, so inbound messages are still processed while verify can see each
     * processInboundMsg call.
     */
    @SpyBean private MsgProcessor processor;
    @Autowired private ChannelCache channelCache;
    @Autowired private GpsCheckJob gpsJob;
    @Autowired private RfidCheckJob rfidJob;
    @Autowired private WeightCheckJob weightJob;
    @Autowired private LiquidFuCongCheckJob fuCongJob;
    @Autowired private LiquidNanCeCheckJob nanCeJob;

    @BeforeClass
    public static void startPeer() throws IOException {
        // Port 0 lets the system pick a free port. The property is set here because the Spring
        // context is built after @BeforeClass, so PeerConfig binds the real port.
        peer = new Peer(0);
        System.setProperty("bb808.client.peer.port", String.valueOf(peer.server.getLocalPort()));
    }

    @AfterClass
    public static void stopPeer() {
        peer.stop();
    }

    @Test
    public void a_repliesOfThePeerReachTheProcessorDecoded() throws Exception {
        // The peer writes its two replies only once it accepts a connection, so the test waits for
        // the link first. Each verify then polls for up to 5 s.
        awaitChannel();
        // The 8100 result is matched as a Short, so a decoder that yields an Integer for it would
        // fail this match.
        verify(processor, timeout(5000)).processInboundMsg(argThat(m -> "8100".equals(m.getMsgCode())
                && Short.valueOf((short) 0).equals(m.get("result")) && "AK".equals(m.get("jianQuan"))
                && "das1".equals(m.getSourceDeviceId()) && "112233445566".equals(m.getTargetDeviceId())));
        verify(processor, timeout(5000)).processInboundMsg(argThat(m -> "8001".equals(m.getMsgCode())
                && "0200".equals(m.get("ackId")) && Short.valueOf((short) 0).equals(m.get("result"))));
    }

    @Test
    public void b_checkJobsLogInSendAndStoreStatus0() throws Exception {
        awaitChannel();
        // The jobs are run directly instead of waiting for their schedule.
        gpsJob.run();
        rfidJob.run();
        weightJob.run();
        fuCongJob.run();
        nanCeJob.run();
        for (String job : new String[] { "gps", "rfid", "weight", "liquid_fucong", "liquid_nance" }) {
            // atLeastOnce is used because scheduled runs of the same jobs may also have written
            // the status.
            verify(ccs, atLeastOnce()).putObject(eq(String.format(STATUS, job)), argThat(status("0")));
        }
        // This gives the peer's reader threads time to take in the sent bytes. Each marker is the
        // frame flag followed by a message ID, so it shows that a frame of that ID was sent.
        Thread.sleep(500);
        String received = peer.received();
        assertTrue(received.contains("7E0100") && received.contains("7E0200") && received.contains("7E0900"));
    }

    @Test
    public void c_withoutPeerStatusIs1AndLinkCheckReconnects() throws Exception {
        Channel first = awaitChannel();
        int port = peer.server.getLocalPort();
        peer.stop();
        // Closing the peer's sockets drops the link. The loop polls up to 50 times at 100 ms,
        // which is 5 s, for the client to remove the channel from the cache.
        for (int i = 0; i < 50 && channelCache.get(PEER_KEY) != null; i++) {
            Thread.sleep(100);
        }
        assertNull(channelCache.get(PEER_KEY));
        // With no channel in the cache, the GPS job cannot send, and it stores status "1".
        gpsJob.run();
        verify(ccs, atLeastOnce()).putObject(eq(String.format(STATUS, "gps")), argThat(status("1")));

        // The new peer binds the same port the client is configured with. The reuse-address option
        // set in Peer allows this rebind while the old sockets may still be closing.
        peer = new Peer(port);
        // Comparing references shows that the link checker built a new channel rather than keeping
        // the old one.
        assertNotSame(first, awaitChannel());
    }

    private static org.mockito.ArgumentMatcher<Object> status(String status) {
        return dto -> status.equals(((ProcessDto) dto).getProcessStatus());
    }

    /** Waits for the link checker (every 5 s) to have an active channel to the peer. */
    private Channel awaitChannel() throws InterruptedException {
        // The loop polls up to 150 times at 100 ms, which is 15 s and covers three rounds of the 5
        // s link check.
        for (int i = 0; i < 150; i++) {
            Channel channel = channelCache.get(PEER_KEY);
            if (channel != null && channel.isActive()) {
                return channel;
            }
            Thread.sleep(100);
        }
        // Reached only when no active channel appeared in time; the assertion fails the test if
        // the cache holds no channel.
        assertNotNull(channelCache.get(PEER_KEY));
        return null;
    }

    /** A 7E-framed frame with its XOR check, from the hex of its header and body. */
    private static byte[] frame(String hex) {
        // The check byte is the XOR of every header and body byte. For example, hex "0102" gives
        // 0x03 and the frame "7e01 02 03 7e". No 7E/7D escaping is applied, so the hex passed in
        // must contain neither byte.
        int xor = 0;
        for (byte b : ByteUtil.hexStringToBytes(hex)) {
            xor ^= b & 0xFF;
        }
        return ByteUtil.hexStringToBytes("7e" + hex + ByteUtil.toHexString((byte) xor) + "7e");
    }

    /**
     * A single-purpose TCP peer. Every accepted connection gets the two replies, and each byte it
     * then sends is appended to one shared buffer.
     */
    private static class Peer {
        final ServerSocket server = new ServerSocket();
        final List<Socket> sockets = new CopyOnWriteArrayList<>();
        final ByteArrayOutputStream in = new ByteArrayOutputStream();

        Peer(int port) throws IOException {
            // The reuse-address option must be set before bind for it to take effect; c relies on
            // it to rebind the old port.
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            new Thread(this::serve).start();
        }

        void serve() {
            try {
                // Each serve thread handles one connection and starts the next acceptor, so
                // reconnects are also served. Once stop() closes the server, accept throws and the
                // thread ends.
                Socket socket = server.accept();
                sockets.add(socket);
                new Thread(this::serve).start();
                // 8100: ack of running no 1, result 0, auth code "AK"; 8001: ack of a 0200
                socket.getOutputStream().write(frame("81000005112233445566000100010041" + "4b"));
                // Header: ID 8001, body length 5, the same terminal, running number 0002. Body:
                // ack running number 0002, ack ID 0200, result 00.
                socket.getOutputStream().write(frame("80010005112233445566000200020200" + "00"));
                InputStream input = socket.getInputStream();
                // The loop reads byte by byte until the client closes the link (read returns -1)
                // or stop() closes the socket (read throws).
                for (int b; (b = input.read()) >= 0;) {
                    // This lock is needed because several connection threads and received() share
                    // the buffer.
                    synchronized (in) {
                        in.write(b);
                    }
                }
            } catch (IOException e) {
                // closed by stop()
            }
        }

        String received() {
            synchronized (in) {
                return ByteUtil.bytesToHexString(in.toByteArray());
            }
        }

        void stop() {
            try {
                // Closing the server ends the pending accept. Closing each socket unblocks its
                // read loop, and the client sees its link drop.
                server.close();
                for (Socket socket : sockets) {
                    socket.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
