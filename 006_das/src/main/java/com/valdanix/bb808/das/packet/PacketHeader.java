/*
 * Reads and writes the message header, keeping its fields in the packet's parameter map. unpack
 * reads the message ID and the attribute word, which parseMsgAttr splits into body length and
 * flags. It then reads the phone number in the 2013 or 2019 layout, the running number and the
 * optional sub-package fields. pack writes the header back, deriving the attribute word with
 * getMsgAttr and choosing the layout from headVersion or the phone length.
 */
package com.valdanix.bb808.das.packet;

import com.valdanix.bb808.common.protocol.RunningNumberFactory;
import com.valdanix.bb808.das.config.Jt808Config;
import com.valdanix.bb808.das.util.SpringContextHolder;
import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * phoneNo = headVersionEnabled == false ? 12 : 20
 */
public class PacketHeader extends Abstract808Packet {
	public final static int VERSION_2019=0x01;
	/**
	 * This is read once from Jt808Config in the static block. The Spring context must therefore be
	 * ready when this class is first loaded.
	 */
	private static boolean enable2019;
	static{
		Jt808Config config = SpringContextHolder.getBean(Jt808Config.class);
		enable2019 = config.getEnable2019();
	}
	
    public PacketHeader() {
        super("Header");
    }

    public void unpack(ByteBuf buf) {
        byte[] tmpBytes = new byte[2];
        buf.readBytes(tmpBytes);
        super.put("messageTag", ByteUtil.bytesToHexString(tmpBytes));// 消息ID

        int msgAttr = buf.readUnsignedShort();
        super.put("messageAttr", msgAttr);
        parseMsgAttr(msgAttr);// 消息属性

		// The 2019 layout is read only when the config enables it and attribute bit 14 is set.
		// With the config off, every header is read with a 6-byte phone number.
		if(enable2019){
	    	boolean versionEnabled=(boolean)super.get("headVersionEnabled");
			if(!versionEnabled){
	            parse2013(buf);
			}else{
	            parse2019(buf);
			}
		}else{
			parse2013(buf);
		}


        super.put("runningNo", buf.readUnsignedShort());// 消息流水号

        // 是否有分包。
        boolean splitEnabled = (Boolean) super.get("headSplitEnabled");
        // The sub-package count and index are present only when bit 13 is set. Otherwise the
        // message is recorded as part 1 of 1.
        if (splitEnabled) {
            super.put("messageTotalCount", buf.readUnsignedShort()); // 消息总包数
            super.put("messageIndex", buf.readUnsignedShort()); // 消息包序号
        } else {
            super.put("messageTotalCount", 1);
            super.put("messageIndex", 1);
        }
    }

    /**
     * Example: attr 0x4032 gives a body length of 50 from the low 10 bits, with no RSA, no split,
     * and the 2019 version flag set.
     */
    private void parseMsgAttr(int attr) {
        super.put("messagebodyLength", attr & 0x3ff);// 消息体长度

        // 是否需要加密。当为1时，表示消息体经过 RSA算法加密。0表示不加密。
        super.put("headAlgorithmRsa_ENABLED", (attr & 0x0400) > 0);

        // 是否分包。当为1时，消息头中带有分包信息。
        // bit 1 0 0 0 0 0 0 0 0 0 0 0 0 表示分包
        super.put("headSplitEnabled", (attr & 0x2000) == 8192);

        // 协议版本标识，当为1时，消息头为2019版本。
        super.put("headVersionEnabled", ((attr >> 14) & 0x01) == 0x01);
    }

    private void parse2013(ByteBuf buf) {
        byte[] tmpBytes = new byte[6];
        buf.readBytes(tmpBytes);
        String phoneNo = ByteUtil.bytesToHexString(tmpBytes);
        super.put("phoneNo", phoneNo);
    }
    /**
     * The 2019 layout reads one version byte and a 10-byte phone number, where the 2013 layout
     * reads 6 bytes.
     */
    private void parse2019(ByteBuf buf) {
    	super.put("headVersion", buf.readUnsignedByte());

        byte[] tmpBytes = new byte[10];
        buf.readBytes(tmpBytes);
        String phoneNo = ByteUtil.bytesToHexString(tmpBytes);
        super.put("phoneNo", phoneNo);
    }

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();

        buf.writeBytes(ByteUtil.hexStringToBytes((String) super.get("messageTag")));

        // An explicit headVersion wins. Otherwise a 20 digit phone number writes version 1, and
        // any other length writes no version byte. A header with the version byte sets bit 14.
        Number version = (Number)super.get("headVersion");
        String phoneNo = (String) super.get("phoneNo");
        boolean versionByte = version != null || phoneNo.length() == 20;

        // 消息属性
        buf.writeShort(versionByte ? getMsgAttr() | 0x4000 : getMsgAttr());

        if (version != null) {
        	 buf.writeByte(version.intValue());
        }
        else if(phoneNo.length() == 20) {// 20位手机号按2019版本写入版本号
        	 buf.writeByte(VERSION_2019);
        }
        buf.writeBytes(ByteUtil.hexStringToBytes(phoneNo));

        // A given cmdRunningNo is reused as is. Otherwise RunningNumberFactory supplies the next
        // number.
        if (super.get("cmdRunningNo") != null) {
            buf.writeShort((int) super.get("cmdRunningNo"));
        } else {
            buf.writeShort(RunningNumberFactory.getInstance().getRunningNumber());
        }

        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);

        super.setMessageBody(bytes);
        return bytes;
    }

    private int getMsgAttr() {
        int attr = ((Number) super.get("messagebodyLength")).intValue();

        Boolean enabled = (Boolean) super.get("headAlgorithmRsa_ENABLED");
        if (enabled != null && enabled) {
            // XOR works as setting the bit only while messagebodyLength stays within 0 to 1023, so
            // that no flag bit is already present in it.
            attr = attr ^ 0x0400;
        }

        enabled = (Boolean) super.get("headSplitEnabled");
        if (enabled != null && enabled) {
            attr = attr ^ 0x2000;
        }

        enabled = (Boolean) super.get("headVersionEnabled");
        if (enabled != null && enabled) {
            attr = attr ^ 0x4000;
        }

        return attr;
    }

}
