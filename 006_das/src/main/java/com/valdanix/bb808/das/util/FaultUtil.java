/*
 * Builds a fault report stamped with the given time and turns each map entry into one item. The
 * item's code is the enum constant name, its name is the constant's text, and its value is the yes
 * or no fault constant.
 */
package com.valdanix.bb808.das.util;

import com.google.common.collect.Lists;
import com.valdanix.bb808.das.enums.AlarmEnum;
import com.valdanix.device.alarm.dto.DeviceFaultDto;
import com.valdanix.device.alarm.dto.DeviceFaultItemDto;

import java.util.List;
import java.util.Map;

public class FaultUtil {

    public static DeviceFaultDto get(
            Long time,
            Map<AlarmEnum, Boolean> map
    ) {
        DeviceFaultDto dto = new DeviceFaultDto();
        dto.setTime(time);
        List<DeviceFaultItemDto> itemList = Lists.newArrayList();
        dto.setItemList(itemList);

        DeviceFaultItemDto item = null;
        for (Map.Entry<AlarmEnum, Boolean> entry : map.entrySet()) {
            item = new DeviceFaultItemDto();
            item.setCode(entry.getKey().name());
            item.setName(entry.getKey().getText());
            // Unboxing the Boolean throws if an entry maps to null.
            item.setValue(entry.getValue() ? DeviceFaultItemDto.FAULT_YES : DeviceFaultItemDto.FAULT_NO);

            itemList.add(item);
        }
        return dto;
    }

}
