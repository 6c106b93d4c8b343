/*
 * Holds 1078 message IDs as four-character hex strings; the DOWN constants start with 9 and the UP
 * constants with 1.
 */
package com.valdanix.bb808.common.protocol;

/**
 * @Description: 1078相关消息编号
 */
public interface BB1078MsgCode {
     // 9205,1205,文件信息查询
     String MULTIMEDIA_RESOURCE_LIST_DOWN ="9205";
     String MULTIMEDIA_RESOURCE_LIST_UP ="1205";
     // 1206,文件上传完成
     String FILE_UPLOAD_COMPLETION_NOTIFICATION ="1206";
     // 9F01,1F01,实时音视频传输请求
     String STREAM_TIME_UP ="1F01";
     String STREAM_TIME_DOWN ="9F01";
}
