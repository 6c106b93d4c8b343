/*
 * Decodes the 0700 body: the answered running number, the command word as hex text, then a data
 * block passed to the Recoder0x class named by that text, whose parsed fields are merged in. With
 * no such class, only the first two fields remain.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 0700 行驶记录仪数据上传：应答流水号 WORD，命令字 BYTE，数据块（由 Recoder0x命令字 解析）
 */
public class Packet0x0700 extends Abstract808Packet {

    public Packet0x0700() {
        super("0700");
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        super.put("ackRunningNo", buf.readUnsignedShort());
        String commandWord = ByteUtil.toHexString(buf.readByte());
        super.put("commandWord", commandWord);
        byte[] block = new byte[buf.readableBytes()];
        buf.readBytes(block);

        AbstractPacket recoder;
        try {
            // Any ReflectiveOperationException ends the decode here, such as an absent class or
            // one without a public no-argument constructor.
            recoder = (AbstractPacket) Class.forName(getClass().getPackage().getName() + ".Recoder0x" + commandWord).newInstance();
        } catch (ReflectiveOperationException e) {
            // 没有该命令字的解析类，只上传命令字
            logger.warn("no recoder packet for command word {}", commandWord);
            return;
        }
        recoder.unpack(block);
        super.getParamMap().putAll(recoder.getParamMap());
    }
}
