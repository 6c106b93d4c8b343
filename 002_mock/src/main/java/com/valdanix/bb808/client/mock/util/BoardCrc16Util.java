package com.valdanix.bb808.client.mock.util;

/**
 * The check of the weighing board's frames (AC 55 A5 5A ...): CRC-16/CCITT-FALSE (poly 0x1021,
 * init 0xFFFF, not reflected, no final XOR), sent high byte first.
 */
public class BoardCrc16Util {

    public static int getCRC16(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            crc ^= (b & 0xFF) << 8;
            for (int j = 0; j < 8; j++) {
                crc = ((crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1) & 0xFFFF;
            }
        }
        return crc;
    }
}
