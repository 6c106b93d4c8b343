/*
 * One entry of a history video source list: its begin time, end time and file size.
 */
package com.valdanix.vehic.multimedia.data.dto;

/** One history video source: its time span and size. */
public class VideoSourceDto {

    /**
     * These three fields are boxed Longs, so each stays null when the JSON leaves it out.
     */
    private Long beginTime;
    private Long endTime;
    private Long fileSize;

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }
}
