package com.valdanix.device.config.api.dto;

/** A message left for a device while it was offline. */
public class DeviceOnlineMessageDto {

    private Long id;
    private String onlineMessage;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOnlineMessage() {
        return onlineMessage;
    }

    public void setOnlineMessage(String onlineMessage) {
        this.onlineMessage = onlineMessage;
    }
}
