/*
 * Decodes an ASCII frame by taking the command character at index 3 and the body between index 6
 * and the last three characters, then loads the subclass in the nc subpackage named Packet plus
 * that command. It lets that subclass parse the body in unpack0 and copies the subclass's
 * parameters into this packet's map. pack returns an empty array.
 */
package com.valdanix.vehicle.das.packet;

import com.valdanix.das.common.ByteUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketLiquidNanCe extends AbstractSubPacket {

    private static final Logger logger = LoggerFactory.getLogger(PacketLiquidNanCe.class);
    public static final byte[] HEADER = { '@' };

    private String head;
    private short id;
    private String cmd;
    private short contentLength;
    private String content;
    private String crc;
    private String tail;

    private boolean passCrcCheck = false;
    private PacketLiquidNanCe packet;

    public PacketLiquidNanCe() {
        super("WaterAndElectricity");
    }

    @Override
    public byte[] pack() {
        return ByteUtil.EMPTY_BYTE;
    }

    @Override
    public void unpack(byte[] content) {
        String str = ByteUtil.getAsciiString(content);
        // A frame whose fourth character is E resolves to nc.PacketE.
        this.cmd = str.substring(3, 4);
        this.content = str.substring(6, str.length() - 3);

        String className = PacketLiquidNanCe.class.getPackage().getName() + ".nc." + "Packet" + cmd;
        try {
            // If no matching subclass exists or it is not a PacketLiquidNanCe, the error is logged
            // and no parameters are added.
            packet = (PacketLiquidNanCe) Class.forName(className).newInstance();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return;
        }
        packet.unpack0(this.content);
        super.getParamMap().putAll(packet.getParamMap());
    }

    /**
     * Empty here; each command subclass overrides it.
     */
    protected void unpack0(String content) {

    }
}
