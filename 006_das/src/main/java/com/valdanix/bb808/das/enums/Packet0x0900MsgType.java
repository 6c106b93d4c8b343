package com.valdanix.bb808.das.enums;

/**
 * @Title: Packet0x0900MsgType.java
 * @Description: 数据透传 保留 自定义
 */
public interface Packet0x0900MsgType {

    // 取值范围: 0x00~0x0F、0x40~0xFF
    int RFID = 0xF0;//驾驶员身份信息采集上报

    int WEIGHT = 0xF1;//超限数据 rfid错误时，质量信息上传

    int OIL = 0xF2; // 油量透传

    int WATER = 0xF3;

    int SAO_MA = 0xF4;//第三方扫码枪 设备数据

    int UNMANNED_OPERATION = 0xF5;//车头控制数据

    /**
     * All codes 0xF0 to 0xFE fall in the 0x40~0xFF range noted above.
     */
    int NEC = 0xFE;//redis 数据

}
