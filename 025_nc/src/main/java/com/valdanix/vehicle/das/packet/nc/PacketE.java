/*
 * Parses a fixed-width digit string into an oil rate record, storing the rate divided by 10000, a
 * timestamp, a unit label and a business data type through the parent's put.
 */
package com.valdanix.vehicle.das.packet.nc;

import com.valdanix.das.common.BusinessDataEnum;
import com.valdanix.das.common.util.BusinessDataEnumUtil;
import com.valdanix.vehicle.das.packet.PacketLiquidNanCe;

import java.util.Date;

/**
 * 油倍率参数
 */
public class PacketE extends PacketLiquidNanCe {

    @Override
    protected void unpack0(String element) {
        // The first five characters hold the rate as digits; for example, 12500 is stored as 1.25,
        // and any non-digit text throws NumberFormatException.
        Integer rate = Integer.valueOf(element.substring(0, 5));
        Integer speedV = Integer.valueOf(element.substring(5, 9));
        Integer oilV = Integer.valueOf(element.substring(9, 15));
        // These slices are not stored, but any element shorter than 19 characters throws here.
        element.substring(15, 16);//占位
        element.substring(16, 19);//占位
        super.put("subProtocolTime",new Date());
        // Dividing by the float literal keeps the fraction that integer division would drop.
        super.put("actualVal",rate/10000f);
        super.put("remainUnit","倍数");
        super.put("businessDataType", BusinessDataEnumUtil.joinType(
                BusinessDataEnum.VEHICLE_OIL_WATER));
    }
}
