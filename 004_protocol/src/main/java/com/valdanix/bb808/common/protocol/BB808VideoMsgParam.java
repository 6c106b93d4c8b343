package com.valdanix.bb808.common.protocol;

/**
 * @Description: 视频信息参数
 */
public  interface BB808VideoMsgParam {
    // 0x9101,实时视频传输请求 Live request video request //0x9205,资源列表查询
    String IP ="ip";//视频
    /**
     * These key strings equal DB32MsgParam's IP, TCP_PORT and UDP_PORT, so both interfaces address
     * the same map entries. Changing one set alone splits them.
     */
    String TCP_PORT ="tcpPort";//TCP端口
    String UDP_PORT ="udpPort";//UDP端口
    String CHANNEL_NO ="channelNo";//逻辑通道号 //0x9201 //0x9205,资源列表查询
    String DATA_TYPE ="dataType";//音视频类型
    String CODE_STREAM_TYPE ="codeStreamType";//码流类型

    // 9102,音视频实时传输控制Audio and video real-time transmission control
    String COMMAND_WORD ="commandWord";//控制指令
    String CLOSE_TYPE = "closeType";    // 关闭音视频类型及码流类型
    String MEMORY_TYPE = "memoryType";  // 主存或灾备类型

    // 0x9201 视频回放请求
    String REPLAY_MODE ="replayMode";//回放模式 //0x9202,视频实时播放控制
    String PLAY_MULTIPLE ="playMultiple";//快进或快退倍数
    String START_TIME ="startTime";//开始时间
    String END_TIME ="endTime";//结束时间

    // 0x9202,视频实时播放控制
    String REPLAY_TIME ="replayTime";//播放时间

    // 0x9205,资源列表查询
    String ALARM_FLAG ="alarmFlag";//报警标识
    String DATA_SIZE ="dataSize";//音视频资源类型

    // 0x9206,文件上传指令
    String STREAM_ID ="streamId";         // 流水号
    /**
     * Differs from DB32AlarmConstants.TIME, which is "alarmTime". With both interfaces in scope,
     * qualify TIME.
     */
    String TIME ="time";         //操作时间
    String USER_NAME ="userName";         //用户名
    String PASSWORD ="password";         //密码
    String FILE_UPLOAD_PATH ="fileUploadPath";         //文件上传路径
    String STORAGE_LOCATION ="storageLocation";         //存储位置
    String TASK_EXECUTION_CONDITIONS ="taskExecutionConditions";         //任务执行条件
    String UPLOAD_CONTROL ="uploadControl";         //上传控制（与文件个数有关）
}
