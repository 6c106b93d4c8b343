/*
 * Parses a liquid-level body by fixed character positions, then stores the parse time and the
 * percent field scaled down by 10000.
 */
package com.valdanix.vehicle.das.packet.nc;

import com.valdanix.vehicle.das.packet.PacketLiquidNanCe;

import java.util.Date;

/**
 * 液位数据包，按固定位置解析各字段
 */
public class PacketE extends PacketLiquidNanCe {

    private Integer percent;
    private Integer height;
    private Float val;
    private String fix;
    private String reserved;

    @Override
    protected void unpack0(String content) {
        // Integer.valueOf throws on non-digit text, and the caller does not catch it.
        this.percent = Integer.valueOf(content.substring(0, 5));
        this.height = Integer.valueOf(content.substring(5, 9));
        // Six digits 001234 give 12.34.
        this.val = Integer.valueOf(content.substring(9, 9 + 6)) / 100f;
        this.fix = content.substring(15, 16);
        this.reserved = content.substring(16, 19);

        super.put("subProtocolTime", new Date());
        // A percent field of 05000 stores 0.5.
        super.put("actualVal", percent / 10000f);
    }
}
