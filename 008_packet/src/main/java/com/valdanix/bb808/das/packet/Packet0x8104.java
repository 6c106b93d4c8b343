/*
 * Terminal parameter query with no body fields: pack and unpack do nothing beyond the packet id
 * set in the constructor.
 */
package com.valdanix.bb808.das.packet;

import java.io.IOException;

/**
 * 查询终端参数协议包
 * 
 */
public class Packet0x8104 extends AbstractPacket {

	public Packet0x8104() {
		setPacketId("8104");
	}

	@Override
	public void pack() {

	}

	@Override
	public void unpack() throws IOException {

	}

}
