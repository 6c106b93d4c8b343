/*
 * Terminal attribute query with an empty body: pack and unpack do nothing beyond setting the
 * packet id 8202's counterpart id 8107.
 */
package com.valdanix.bb808.das.packet;

import java.io.IOException;

/**
 * 查询终端属性消息协议包
 * 
 */
public class Packet0x8107 extends AbstractPacket {

	public Packet0x8107() {
		setPacketId("8107");
	}

	@Override
	public void pack() {
	}

	@Override
	public void unpack() throws IOException {
	}

}
