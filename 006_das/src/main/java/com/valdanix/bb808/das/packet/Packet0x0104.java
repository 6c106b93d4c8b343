/*
 * Decodes a parameter query answer. It reads the ack running number and a count, then count items
 * of ID, length and value, each becoming a map in answerParameterList.
 */
package com.valdanix.bb808.das.packet;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Map;

/**
 * 0104 查询终端参数应答：应答流水号 WORD，应答参数个数 BYTE，参数项列表（参数ID DWORD，参数长度 BYTE，参数值）
 */
public class Packet0x0104 extends Abstract808Packet {

    public Packet0x0104() {
        super("0104");
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        super.put("ackRunningNo", buf.readUnsignedShort());
        // A single byte gives 0 to 255 items; 0 gives an empty list.
        int count = buf.readUnsignedByte();
        List<Map<String, Object>> parameters = Lists.newArrayList();
        for (int i = 0; i < count; i++) {
            Map<String, Object> parameter = Maps.newHashMap();
            parameter.put("parameterId", buf.readUnsignedInt());
            // The length byte sizes the value array. If the body ends early, Netty's readBytes
            // throws.
            byte[] value = new byte[buf.readUnsignedByte()];
            buf.readBytes(value);
            // 参数值的类型随参数ID而定，原样以十六进制文本给出
            parameter.put("parameterValue", ByteUtil.bytesToHexString(value));
            parameters.add(parameter);
        }
        super.put("answerParameterList", parameters);
    }
}
