/*
 * Checks the exact bytes that three downlink packets pack from their parameter maps.
 */
package com.valdanix.bb808.das.packet;

import static org.junit.Assert.assertEquals;

import com.valdanix.common.protocol.ByteUtil;

import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

/** Command bodies that the data and dispatch services send down through the DAS. */
public class DownlinkPacketTest {

    @Test
    public void textMessageInGbk() {
        Packet0x8300 packet = new Packet0x8300();
        packet.put("textSendFlag", 0x1C);
        packet.put("textSendMsg", "你好");
        // The flag byte is followed by the text in GBK, two bytes per character here, with no
        // length or terminator.
        assertEquals("1CC4E3BAC3", ByteUtil.bytesToHexString(packet.pack()));
    }

    @Test
    public void multimediaUploadReply() {
        Packet0x8800 packet = new Packet0x8800();
        packet.put("multimediaDataId", 7L);
        assertEquals("0000000700", ByteUtil.bytesToHexString(packet.pack()));
        packet.put("packetIdList", Arrays.asList(1, 3));
        // Without packetIdList the count byte is 00; with ids 1 and 3 it is 02, then each id as a
        // WORD.
        assertEquals("000000070200010003", ByteUtil.bytesToHexString(packet.pack()));
    }

    @Test
    public void transparentDataFromBase64() {
        Packet0x8900 packet = new Packet0x8900();
        packet.put("interfaceId", 0x41);
        packet.put("transparentTransmissionContent", Base64.getEncoder().encodeToString("*VT".getBytes()));
        // The Base64 content is decoded and written raw after the one interface byte.
        assertEquals("412A5654", ByteUtil.bytesToHexString(packet.pack()));
    }
}
