/*
 * Fixes message id 8702 and has no body; pack and unpack do nothing.
 */
package com.valdanix.bb808.das.packet;

import java.io.IOException;

/**
 * 上报驾驶员身份信息请求 [C->S]
 */
public class Packet0x8702 extends AbstractPacket {

	public Packet0x8702() {
		super.setPacketId("8702");
	}

	@Override
	public void unpack() throws IOException {

	}

	@Override
	public void pack() {

	}
}
