/*
 * Base class for every message type in this package. It passes the message ID up to the shared
 * packet base and adds a device code that callers can set alongside the parsed fields.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.packet.AbstractPacket;

public abstract class Abstract808Packet extends AbstractPacket {
	
	/** 设备号 */
	private String deviceCode;

    public Abstract808Packet(String id) {
        super(id);
    }

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}
}
