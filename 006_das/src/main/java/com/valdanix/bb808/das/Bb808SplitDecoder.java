package com.valdanix.bb808.das;

import com.valdanix.bb808.das.util.EscapeUtil;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Cuts the byte stream into 7E...7E frames and passes each on un-escaped, as a ByteBuffer. Bytes
 * outside a frame are passed on as a chunk of their own.
 */
public class Bb808SplitDecoder extends ByteToMessageDecoder {

    private static final byte FLAG = 0x7e;

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        while (in.isReadable()) {
            int start = in.readerIndex();
            if (in.getByte(start) != FLAG) {
                int next = in.indexOf(start, in.writerIndex(), FLAG);
                out.add(ByteBuffer.wrap(readBytes(in, (next < 0 ? in.writerIndex() : next) - start)));
                continue;
            }
            int end = in.indexOf(start + 1, in.writerIndex(), FLAG);
            if (end < 0) {
                return; // the frame's end has not come yet
            }
            if (end == start + 1) {
                in.skipBytes(1); // 7E 7E: the first one ends a frame we did not see begin
                continue;
            }
            out.add(ByteBuffer.wrap(EscapeUtil.decodeBuff(readBytes(in, end + 1 - start))));
        }
    }

    private static byte[] readBytes(ByteBuf in, int length) {
        byte[] bytes = new byte[length];
        in.readBytes(bytes);
        return bytes;
    }
}
