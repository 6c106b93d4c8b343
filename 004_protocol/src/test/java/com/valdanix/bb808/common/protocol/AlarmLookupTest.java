/*
 * Checks the alarm and file-type lookups. Known codes map to their enum constants. Unmapped codes
 * give USER_DEFINED for three of the alarm lookups, but null for the lane-change and file-type
 * lookups.
 */
package com.valdanix.bb808.common.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AlarmLookupTest {

    @Test
    public void alarmCodesMapAndUnknownCodesFallBackToUserDefined() {
        assertEquals(Db32AlarmCodeEnum.FORWARD_COLLISION_WARNING, DriveAssistantAlarmUtil.get(0x01));
        assertEquals(Db32AlarmCodeEnum.ROAD_SIGN_RECOGNITION_EVENT, DriveAssistantAlarmUtil.get(0x10));
        // 0x09 lies between the mapped codes 0x01 and 0x10 and has no entry of its own, so it
        // falls back.
        assertEquals(Db32AlarmCodeEnum.USER_DEFINED, DriveAssistantAlarmUtil.get(0x09));
        assertEquals(Db32AlarmCodeEnum.DRIVER_CHANGE, DriveBehaviorMonitorAlarmUtil.get(0x11));
        assertEquals(Db32AlarmCodeEnum.USER_DEFINED, DriveBehaviorMonitorAlarmUtil.get(0));
        assertEquals(Db32AlarmCodeEnum.ENGINE_OVERSPEED, IntenseDriveAlarmUtil.get(0x07));
        assertEquals(Db32AlarmCodeEnum.USER_DEFINED, IntenseDriveAlarmUtil.get(0x08));
    }

    @Test
    public void laneChangeAndFileTypeLookupsHaveNoFallback() {
        assertEquals(Db32AlarmCodeEnum.RIGHT_REAR_APPROACH, LaneChangeAssistanceAlarmUtil.get(3));
        // With no fallback, callers of these two lookups must handle null.
        assertNull(LaneChangeAssistanceAlarmUtil.get(4));
        assertEquals(FileTypeEnum.PICTURE, FileTypeEnumUtil.get(0x00));
        assertEquals(FileTypeEnum.AUDIOVEDIO, FileTypeEnumUtil.get(0x02));
        assertNull(FileTypeEnumUtil.get(0x05));
    }
}
