/*
 * Position query with an empty body: pack and unpack do nothing beyond the packet id set in the
 * constructor.
 */
package com.valdanix.bb808.das.packet;

import java.io.IOException;

/**
 * 位置信息查询消息体协议包
 * 
 */
public class Packet0x8201 extends AbstractPacket {

	public Packet0x8201() {
		setPacketId("8201");
	}

	@Override
	public void pack() {
	}

	@Override
	public void unpack() throws IOException {
	}

}
