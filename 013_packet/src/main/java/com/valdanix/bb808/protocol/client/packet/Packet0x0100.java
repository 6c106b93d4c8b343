/*
 * Builds the body of the terminal registration message 0100 from values stored under fixed keys in
 * the packet. It writes them in wire order: province, city, maker, model, terminal ID, plate
 * colour and plate. pack then copies the buffer into an array, records it as the message body and
 * returns it.
 */
package com.valdanix.bb808.protocol.client.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 0100	终端注册
 */
public class Packet0x0100 extends AbstractPacket {

	public Packet0x0100() {
		super("0100");
	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		
		//省域ID				WORD		 
		Number number = (Number) super.get("provinceId");
		// writeShort keeps only the low 16 bits in big-endian order, so 70000 goes out as 4464. A
		// null value throws NullPointerException at intValue.
		buf.writeShort(number.intValue());
		
		//市县域ID				WORD		 
		number = (Number) super.get("cityId");
		buf.writeShort(number.intValue());
		
		//制造商ID				BYTE[5]	 
		String strValue = (String) super.get("makerId");
		buf.writeBytes(ByteUtil.getBytes(strValue));
		
		//终端型号			BYTE[20]	 
		strValue = (String) super.get("devType");
		buf.writeBytes(ByteUtil.getBytes(strValue));
		
		//终端ID				BYTE[7]	 
		strValue = (String) super.get("devCode");
		buf.writeBytes(ByteUtil.getBytes(strValue));
		
		//车牌颜色				BYTE		 
		number = (Number) super.get("carCodeColor");
		buf.writeByte(number.intValue());
		
		//车牌				STRING	 
		strValue = (String) super.get("vinCode");
		buf.writeBytes(ByteUtil.getBytes(strValue));
		
		byte[] body = new byte[buf.readableBytes()];
		buf.readBytes(body);
		super.setMessageBody(body);
		return body;
	}

	
}
