/*
 * Body of IMpsApiService.putToQueue. It has the same source, tag and params fields as DeviceMsg,
 * but no message type, code or target.
 */
package com.valdanix.mps.api.dto;

import java.util.Map;

/** A device's business data, tagged, as the MPS queues it. */
public class MyMsg {

    private String sourceDeviceType;
    private String sourceDeviceId;
    /**
     * Can hold any object, and is serialized with the rest of the body.
     */
    private Object tag;
    /**
     * Set and returned as the same map, not copied. Nothing gives it a default, so it stays null
     * until setParams is called.
     */
    private Map<String, Object> params;

    public String getSourceDeviceType() {
        return sourceDeviceType;
    }

    public void setSourceDeviceType(String sourceDeviceType) {
        this.sourceDeviceType = sourceDeviceType;
    }

    public String getSourceDeviceId() {
        return sourceDeviceId;
    }

    public void setSourceDeviceId(String sourceDeviceId) {
        this.sourceDeviceId = sourceDeviceId;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
