package com.valdanix.vehicle.das.util;

/**
 * The check of the weighing terminal's frames (AA 55 A5 5A ...): CRC-16/MODBUS (poly 0x8005
 * reflected as 0xA001, init 0xFFFF, no final XOR) over length bytes from offset.
 */
public class WeightCrc {

    public static int getCRC16(byte[] bytes, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= bytes[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }
}
