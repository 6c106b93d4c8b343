package com.valdanix.bb808.das;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdanix.das.msg.IMsg;
import com.valdanix.util.redis.ICentralCacheService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

/** With authentication.enable, a terminal's 0102 code is checked against bb808:akey:<phone>. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = Bb808DasApplication.class,
        properties = { "das.node-id=dastest-auth", "authentication.enable=true" })
public class DasAuthTest {

    static final int PORT = Terminal.freePort();

    static {
        System.setProperty("das.port", String.valueOf(PORT));
    }

    @Autowired
    private ICentralCacheService ccs;

    @Test
    public void onlyAnAuthenticatedTerminalsLocationPasses() throws Exception {
        try (Terminal good = new Terminal(PORT); Terminal bad = new Terminal(PORT)) {
            ccs.putObject("bb808:akey:" + good.phone, "AK123");
            ccs.putObject("bb808:akey:" + bad.phone, "AK123");
            good.send(good.frame(0x0102, 1, "AK123".getBytes()), good.frame(0x0200, 2, Terminal.location()));
            assertArrayEquals(new int[] { 1, 0x0102, 0 }, good.ack());
            assertArrayEquals(new int[] { 2, 0x0200, 0 }, good.ack());
            assertEquals("0200", good.up(3).get(2).getMsgCode());

            bad.send(bad.frame(0x0102, 1, "WRONG".getBytes()), bad.frame(0x0200, 2, Terminal.location()),
                    bad.frame(0x0002, 3, new byte[0]));
            assertArrayEquals(new int[] { 1, 0x0102, 1 }, bad.ack());
            bad.socket.close();
            List<IMsg> up = bad.up(3);
            assertEquals("0102", up.get(1).getMsgCode());
            assertTrue(up.get(2).getMsgCode() == null); // the disconnect: neither 0200 nor 0002 went up
        }
    }
}
