/*
 * Splits incoming 0x7e-framed messages and builds outgoing ones, leaving subclasses to turn a
 * checked body into IMsg objects and to write a body for sending. On decode, the code checks the
 * head byte, unpacks the header with PacketHeader, and reads the body using the header's body
 * length. It RSA-decrypts the body when the header flags it, then checks the XOR checksum and the
 * tail byte, and hands the resulting MsgWrap to onDecodeMsg. On encode, onEncodeMsg fills a
 * buffer, the body may be RSA-encrypted with the device's public key, and header, body, checksum
 * and tail are joined and escaped. The crc field holds the last checksum that matched and is
 * shared by every decode call on one instance.
 */
package com.valdanix.bb808.das;

import com.valdanix.bb808.das.packet.PacketHeader;
import com.valdanix.bb808.das.util.EscapeUtil;
import com.valdanix.bb808.das.util.RSAUtil;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.das.msg.IMsg;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 拆包工具
 * 
 */
public abstract class FrameCodec {

    private static final Logger LOGGER = LoggerFactory.getLogger(FrameCodec.class);

    /**
     * The incoming buffer, each decoded content buffer and the encode buffers all use big-endian
     * order.
     */
    final ByteOrder ORDER = ByteOrder.BIG_ENDIAN;

    /**
     * Size of the buffer given to onEncodeMsg; a body longer than 2048 bytes makes ByteBuffer.put
     * throw BufferOverflowException.
     */
    final int MaxBufferSize = 2048;

    final byte[] HEAD = new byte[] { (byte) 0x7e };

    final byte[] TAIL = new byte[] { (byte) 0x7e };

    final int HEAD_LEN = HEAD.length;

    final int MSG_ID_LEN = 2;

    final int MSG_ATTR_LEN = 2;

    final int MOBILE_PHONE_NO_LEN = 6;

    final int MSG_SEQ_NUM_LEN = 2;

    final int CRC_LEN = 1;

    final int TAIL_LEN = TAIL.length;

    /**
     * Smallest frame of this layout with an empty body: 1+2+2+6+2+0+1+1 = 15 bytes; matchedFrame
     * returns null for buffers whose capacity is below this.
     */
    final int minFrameLen_2013 = HEAD_LEN + MSG_ID_LEN + MSG_ATTR_LEN + MOBILE_PHONE_NO_LEN + MSG_SEQ_NUM_LEN + 0
            + CRC_LEN + TAIL_LEN;

    /**
     * Same sum with a 1-byte field and a 10-byte field in place of the 6-byte phone number:
     * 1+2+2+1+10+2+0+1+1 = 20 bytes.
     */
    final int minFrameLen_2019 = HEAD_LEN + MSG_ID_LEN + MSG_ATTR_LEN + CRC_LEN + 10 + MSG_SEQ_NUM_LEN + 0 + CRC_LEN
            + TAIL_LEN;

    /**
     * Written only after a checksum passes, so a frame that fails the check leaves the earlier
     * value in place.
     */
    private short crc = 0;
    /**
     * @Title: decode @Description: 消息解码，转换为MSG表示 @@param buf @@return
     * Msg @throws
     */
    protected List<IMsg> decode(ChannelHandlerContext ctx, ByteBuffer buf) throws IOException {
        // ********** 先处理原始frame拆包，匹配出第一个完整消息buf包，如果没有匹配出来则这里返回null
        buf.order(this.ORDER);
        final MsgWrap wrap = matchedFrame(buf);
        // null means no frame starts at buf; a wrap with valid false still goes to onDecodeMsg.
        if (wrap == null) {
            return null;
        }
        // ********** 将原始消息buf包解析为消息
        return onDecodeMsg(ctx, wrap);
    }

    /**
     * @Title: matchedFrame @Description: 返回一个完整消息buf包，同时对buf的position进行操作 @@param
     * buf @@return MsgWrap @throws
     */
    private MsgWrap matchedFrame(ByteBuffer byteBuffer) throws IOException {
        // Capacity, not the count of readable bytes, is what gets compared with the 15-byte
        // minimum.
        ByteBuf buf = Unpooled.wrappedBuffer(byteBuffer);
        if (buf.capacity() < minFrameLen_2013) {
            return null;
        }

        // The hex string is taken before any read, so it covers every readable byte from the head
        // onward as received.
        byte[] originBytes = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), originBytes);
        String hexString = ByteUtil.bytesToHexString(originBytes);

        byte[] tmpBytes = new byte[HEAD_LEN];
        buf.readBytes(tmpBytes); // 0x7e

        if (!Arrays.equals(HEAD, tmpBytes)) {
            return null;
        }

        // 参与校验的字节: 起始标识之后，去掉校验码和结束标识
        byte[] crcFrameBytes = new byte[buf.readableBytes() - 2];
        // The checksum covers everything after the head except the last two bytes, taken as
        // checksum and tail; e.g. 01 02 04 cs 7e gives 01 02 04, whose XOR is 07.
        buf.getBytes(buf.readerIndex(), crcFrameBytes);

        MsgWrap wrap = new MsgWrap();

        wrap.setHexByteStr(hexString); // 含起始字节的整个消息

        // 拆 head
        wrap.packetHeader.unpack(buf);
        // Unpacking moves the reader index past the header, so the body read below starts right
        // after it, with this length.
        int msgBodyLength = (Integer) wrap.packetHeader.get("messagebodyLength");

        // 拆 content
        if (msgBodyLength < 0 || msgBodyLength > buf.readableBytes()) {
            // A negative length or one longer than what remains is reported as invalid before the
            // body is read, so content stays null.
            LOGGER.error("invalid messagebodyLength: " + msgBodyLength + ", readable: " + buf.readableBytes());
            // Returning the wrap with valid false, unlike null, tells the caller a frame was found
            // but is invalid.
            wrap.valid = false;
            return wrap;
        }
        tmpBytes = new byte[msgBodyLength];
        try {
            buf.readBytes(tmpBytes); // 读取 消息体(包体) JTT808消息的消息体内容
        }
        catch (Exception e) {
            LOGGER.error(e.toString(), e);
            wrap.valid = false;
            return wrap;
        }

        // 如果加密标识为 1 进行解密 处理
        boolean rsaEnabled = (boolean) wrap.packetHeader.get("headAlgorithmRsa_ENABLED");
        if (rsaEnabled) {
            try {
                // A decryption failure returns null, so decode reports it the same way as a buffer
                // with no frame at its start.
                tmpBytes = RSAUtil.decryptByPrivateKey(tmpBytes);
            }
            catch (Exception e) {
                LOGGER.error(e.toString(), e);
                return null;
            }
        }
        // Sized from the header length and flipped so onDecodeMsg reads the body from position
        // zero.
        wrap.content = ByteBuffer.allocate(msgBodyLength).order(this.ORDER);
        wrap.content.put(tmpBytes);
        wrap.content.flip();

        // 拆 CRC
        short crc = buf.readUnsignedByte(); // 1 byte CRC校验位
        // readUnsignedByte yields 0..255, the same range calcCrc returns; on mismatch content is
        // cleared and the frame is marked invalid.
        if (calcCrc(crcFrameBytes) != crc) {
            wrap.valid = false;
            wrap.content = null;
            LOGGER.error(wrap.getPacketHeader().getParamMap().get("phoneNo") + " crc wrong:"
                    + ByteUtil.bytesToHexString(crcFrameBytes) + "; crc = " + crc + ";calcCrc ="
                    + calcCrc(crcFrameBytes));
            return wrap;
        }
        setCrc(crc);
        // 拆 TAIL
        tmpBytes = new byte[TAIL_LEN];
        // A tail other than 0x7e marks the frame invalid and clears content even though the
        // checksum passed.
        buf.readBytes(tmpBytes); // 跳过 结束标识 -- 0x7e
        if (!Arrays.equals(TAIL, tmpBytes)) {
            wrap.valid = false;
            wrap.content = null;
            return wrap;
        }

        return wrap;
    }

    /**
     * @Title: decode @Description 转换为MSG表示@param wrap @return
     * Msg @throws
     */
    protected abstract List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, MsgWrap wrap);

    /**
     * @Title: encode @Description: 将 消息 编码为 字节ByteBuffer @@param msg @@return
     * byte[] @throws
     */
    protected ByteBuffer encode(IMsg msg) {
        ByteBuffer buffer = ByteBuffer.allocate(MaxBufferSize).order(this.ORDER);

        onEncodeMsg(buffer, msg);
        // ********** 将 EncWrap --ByteBuffer--> byte[]
        int contentLen = buffer.position();
        byte[] content = new byte[contentLen];
        System.arraycopy(buffer.array(), 0, content, 0, contentLen);

        // 需要加密时使用设备公钥对消息体进行 RSA 加密
        if (msg.getParams().get("needEncrypt")!=null &&
                (Boolean)msg.getParams().get("needEncrypt")
                && msg.getParams().get("devRsaN")!=null
                && msg.getParams().get("devRsaE")!=null) {
            // Encryption runs only when needEncrypt is true and both devRsaN and devRsaE are
            // present; their toString forms build the device public key.
            try {
                String formatDevN = msg.getParams().get("devRsaN").toString();
                String formatDevE = msg.getParams().get("devRsaE").toString();
                // 获取设备生成的公钥加密
                RSAPublicKey rsaPublicKey = RSAUtil.getPublicKey(formatDevN, formatDevE);
                content = RSAUtil.encryptByPublicKey(content,rsaPublicKey);
                // Bit 10 of the header length field then flags encryption, e.g. a 128-byte
                // ciphertext gives 128 | 1024 = 1152.
                contentLen = content.length;
                // 消息体属性 bit10 置位: rsa加密标识
                contentLen |= 1 << 10;
            }
            catch (Exception e) {
                LOGGER.error(e.toString(), e);
                // A failed encryption stops the frame from being built instead of sending the body
                // unencrypted.
                throw new IllegalStateException("message body not encrypted, frame not built", e);
            }
        }
        // ********* 打包
        ByteBuf frameBuf = Unpooled.buffer();
        // Gets the same header and body bytes as frameBuf but not the head byte, so the checksum
        // spans header plus body only.
        ByteBuf crcBuf = Unpooled.buffer();
        // 前起始字节
        frameBuf.writeBytes(HEAD);
        // 消息头
        PacketHeader ph = new PacketHeader();
        // Params are copied first, so the fixed keys put next (message id, body length, no split)
        // override same-named params.
        ph.getParamMap().putAll(msg.getParams()); // 放入消息参数
        ph.put("messageTag", msg.getMsgCode());
        ph.put("messagebodyLength", contentLen);
        ph.put("headSplitEnabled", false);

        String phoneNo = (String) msg.get("phoneNo");
        if (StringUtils.isBlank(phoneNo)) {
            // A blank phoneNo param falls back to the target device id.
            phoneNo = msg.getTargetDeviceId();
        }
        ph.put("phoneNo", phoneNo);
        ph.pack();

        frameBuf.writeBytes(ph.getMessageBody());
        crcBuf.writeBytes(ph.getMessageBody());

        // 消息体
        frameBuf.writeBytes(content);
        crcBuf.writeBytes(content);

        // CRC
        {
            byte[] crcBytes = new byte[crcBuf.readableBytes()];
            crcBuf.readBytes(crcBytes);

            // calcCrc already returns 0..255, so the single byte written holds the full checksum.
            frameBuf.writeByte(calcCrc(crcBytes));
        }
        // 结束字节
        frameBuf.writeBytes(TAIL);

        byte[] originBytes = new byte[frameBuf.readableBytes()];
        frameBuf.readBytes(originBytes);
        // 转义
        byte[] transByte = EscapeUtil.encodeBuff(originBytes);
        // Escaping covers the whole frame, head and tail included; the returned buffer is not
        // flipped, so its position sits at the end.
        buffer = ByteBuffer.allocate(transByte.length).order(this.ORDER);
        buffer.put(transByte);
        return buffer;
    }

    /**
     * XOR of all bytes, each taken as 0..255, so the result fits one byte; an empty array gives 0.
     */
    private int calcCrc(byte[] crcBytes) {
        if (crcBytes.length > 0) {
            int tmpCrc = crcBytes[0] & 0xFF;
            for (int i = 1; i < crcBytes.length; i++) {
                tmpCrc ^= crcBytes[i] & 0xFF;
            }
            return tmpCrc;
        }
        else {
            return 0;
        }
    }

    /**
     * @Title: encode @Description: 消息编码 @@param buffer
     *           "buffer为直接可用于写的ByteBuffer" @@param msg @@return void
     *           @throws
     */
    protected abstract void onEncodeMsg(ByteBuffer buffer, IMsg msg);

    /**
     * 还原包装
     *
     */
    public class MsgWrap {

        /**
         * Filled by PacketHeader.unpack in matchedFrame before the body is read.
         */
        private PacketHeader packetHeader = new PacketHeader();

        /**
         * Stays null when the frame fails the length, checksum or tail check.
         */
        private ByteBuffer content;

        private String hexByteStr;

        /**
         * Starts true; matchedFrame sets it false on a bad length, a failed body read, a checksum
         * mismatch or a wrong tail.
         */
        private boolean valid = true;

        public PacketHeader getPacketHeader() {
            return packetHeader;
        }

        public void setPacketHeader(PacketHeader packetHeader) {
            this.packetHeader = packetHeader;
        }

        public ByteBuffer getContent() {
            return content;
        }

        public void setContent(ByteBuffer content) {
            this.content = content;
        }

        public String getHexByteStr() {
            return hexByteStr;
        }

        public void setHexByteStr(String hexByteStr) {
            this.hexByteStr = hexByteStr;
        }

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean valid) {
            this.valid = valid;
        }
    }

    /**
     * Returns the checksum of the last frame whose check passed, or 0 before any has.
     */
    public int getCrc() {
        return crc;
    }

    public void setCrc(short crc) {
        this.crc = crc;
    }
}
