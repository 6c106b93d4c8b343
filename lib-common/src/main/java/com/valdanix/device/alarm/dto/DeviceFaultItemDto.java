/*
 * Holds one fault as plain strings, and value is meant to match FAULT_YES or FAULT_NO, but no
 * method here checks it.
 */
package com.valdanix.device.alarm.dto;

/** One fault: its code, name and whether it is present. */
public class DeviceFaultItemDto {

    /**
     * The value field is a String, so these are compared as text: "1" marks the fault present and
     * "0" absent.
     */
    public static final String FAULT_YES = "1";
    public static final String FAULT_NO = "0";

    private String code;
    private String name;
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
