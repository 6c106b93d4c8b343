/*
 * Defines the map keys for DB32 message parameters: server address, alarm identification,
 * attachment file lists, upload results with packets to resend, and file data chunks.
 */
package com.valdanix.bb808.common.protocol;

/**
 * @Description: DB32消息参数
 */
public  interface DB32MsgParam {
    String IP ="ip";                  //服务器 IP
    String TCP_PORT ="tcpPort";       //服务器端口 TCP
    String UDP_PORT ="udpPort";       //服务器端口 UDP
    /**
     * Shares its key string with DB32AlarmConstants.ALARM_IDENTIFICATION_HEX64.
     */
    String ALARM_IDENTIFICATION_HEX64 ="alarmIdentificationHex";      // 报警标识号
    String ALARM_CODE ="alarmCode";                                    //报警编号
    String INFO_TYPE ="infoType";                                      //信息类型

    String FILE_NUMBER ="fileNumber";
    String FILE_INFO_LIST ="fileInfoList";
    String FILE_NAME_LENGTH ="fileNameLength";
    String FILE_NAME ="fileName";                 //文件名称
    String FILE_SIZE = "fileSize";                 //文件大小
    String FILE_TYPE = "fileType";                 //文件类型

    String UP_RESULT ="upResult";                         //结果
    String SUPPLEMENTARY_PACKET_NUMBER ="supplementaryPacketNumber";     //补传分包数量
    String SUPPLEMENTARY_PACKET_MAP ="supplementaryPacketMap";     //补传分包列表

    /**
     * Keys for a single chunk of file data: its offset, its length and its body.
     */
    String DATA_OFFSET ="dataOffset";                      // 偏移量
    String DATA_LENGTH ="dataLength";                      // 数据长度
    String DATA_BODY ="dataBody";         // 数据体
}
