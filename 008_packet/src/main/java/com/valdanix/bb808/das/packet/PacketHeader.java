/*
 * Converts the 12-byte message header between wire form and parameter map: unpack reads the
 * current message body into tag, attribute, body length, phone and running number, and pack writes
 * those back into a new 12-byte array that becomes the message body.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.bb808.common.protocol.RunningNumberFactory;
import com.valdanix.das.common.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.Unpooled;

import java.io.IOException;

/**
 * 消息头
 */
public class PacketHeader extends AbstractPacket {

	public PacketHeader() {
		super.setPacketId("Header");
	}

	@Override
	public void unpack() throws IOException {
		ByteBuf buf = Unpooled.wrappedBuffer(super.getMessageBody());
		ByteBufInputStream buffer = new ByteBufInputStream(buf);

		super.put("messageTag", ByteUtil.bytesToHexString(new byte[] { buffer.readByte(), buffer.readByte() }));

		int msgAttr = buffer.readUnsignedShort();
		super.put("messageAttr", msgAttr);
		// Body length is the low ten bits of the attribute, e.g. 0x2123 gives 0x123, which is 291.
		super.put("messagebodyLength", msgAttr & 0x03FF);

		byte[] bytePhoneNo = new byte[6];
		buffer.read(bytePhoneNo);
		String phoneNo = ByteUtil.bytesToHexString(bytePhoneNo);
		super.put("phoneNo", phoneNo);

		super.put("runningNo", buffer.readUnsignedShort());
	}

	@Override
	public void pack() {
		byte[] content = new byte[12];
		ByteBuf buf = Unpooled.wrappedBuffer(content);
		// The wrapped buffer starts with its writer index at the end, so it is reset to zero to
		// fill content in place.
		buf.resetWriterIndex();
		buf.writeBytes(ByteUtil.hexStringToBytes((String) super.get("messageTag")));
		Integer msgAttr = (Integer) super.get("messageAttr");
		buf.writeShort(msgAttr.shortValue());
		buf.writeBytes(ByteUtil.hexStringToBytes((String) super.get("phoneNo")));

		// A supplied cmdRunningNo is echoed back; otherwise a fresh number comes from the shared
		// factory.
		if (super.get("cmdRunningNo") != null) {
			buf.writeShort((int) super.get("cmdRunningNo"));
		} else {
			buf.writeShort(RunningNumberFactory.getInstance().getRunningNumber());
		}

		super.setMessageBody(content);
	}
}
