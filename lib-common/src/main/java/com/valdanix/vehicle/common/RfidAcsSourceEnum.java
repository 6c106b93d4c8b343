package com.valdanix.vehicle.common;

/** Where an RFID record comes from. */
public enum RfidAcsSourceEnum {
    RFID,
    SAOMA
}
