/*
 * Decodes and encodes a binary message header held as the packet's raw body bytes, keeping each
 * field under a string key in the packet. unpack reads a two-byte tag, an attribute word, a
 * six-byte phone number, a running number and, for split messages, count and index. pack writes
 * tag, attribute and phone back, adding a fresh running number.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.bb808.das.util.RunningNumberFactory;
import com.valdanix.das.common.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.Unpooled;

import java.io.IOException;

public class PacketHeader extends AbstractPacket {

	public PacketHeader() {
		this.setPacketId("Header");
	}

	@Override
	public void unpack() throws IOException {
		ByteBuf buf = Unpooled.wrappedBuffer(super.getMessageBody());
		ByteBufInputStream buffer = new ByteBufInputStream(buf);
		
		// The tag is kept as a hex string, which pack turns back into bytes.
		super.put("messageTag", ByteUtil.bytesToHexString(new byte[]{buffer.readByte(),buffer.readByte()}));
			
		int msgAttr = buffer.readUnsignedShort();
		super.put("messageAttr", msgAttr);
		// lower 10 bits of the attribute word hold the body length
		super.put("messagebodyLength", msgAttr & 0x3FF);
		byte[] bytePhoneNo = new byte[6];
		buffer.read(bytePhoneNo);
		String phoneNo = ByteUtil.bytesToHexString(bytePhoneNo);
		super.put("phoneNo", phoneNo);
		super.put("runningNo", buffer.readUnsignedShort());
		// bit 13 marks a split message carrying total count and index
		if((msgAttr & 0x2000)>0){
			super.put("messageTotalCount", buffer.readUnsignedShort());
			super.put("messageIndex", buffer.readUnsignedShort());
		}
	}

	@Override
	public void pack() {
		// 2 tag + 2 attribute + 6 phone + 2 running number = 12 bytes; the split fields are not
		// written.
		byte[] content = new byte[12];
		ByteBuf buf = Unpooled.wrappedBuffer(content);
		// A wrapped buffer starts with its writer index at capacity, so it is reset to write from
		// the start of the array.
		buf.resetWriterIndex();
		buf.writeBytes(ByteUtil.hexStringToBytes((String) super.get("messageTag")));
		Integer msgAttr = (Integer) super.get("messageAttr");
		buf.writeShort(msgAttr.shortValue());

		buf.writeBytes(ByteUtil.hexStringToBytes((String) super.get("phoneNo")));
		// Takes the next number from the shared factory rather than the unpacked runningNo.
		buf.writeShort(RunningNumberFactory.getInstance().getRunningNumber());
		
		super.setMessageBody(content);
	}

}
