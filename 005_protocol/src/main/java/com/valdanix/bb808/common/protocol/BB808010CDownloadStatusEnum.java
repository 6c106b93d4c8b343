package com.valdanix.bb808.common.protocol;

/** The result codes of a terminal's file download report (0x010C). */
public enum BB808010CDownloadStatusEnum {
    SUCCESS(0, "下载成功"),
    FAILED(1, "下载失败"),
    CANCELED(2, "下载取消");

    private final int code;
    private final String msg;

    BB808010CDownloadStatusEnum(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** The text of a result code; null for an unknown code. */
    public static String getResultMsg(int code) {
        for (BB808010CDownloadStatusEnum e : values()) {
            if (e.code == code) {
                return e.msg;
            }
        }
        return null;
    }
}
