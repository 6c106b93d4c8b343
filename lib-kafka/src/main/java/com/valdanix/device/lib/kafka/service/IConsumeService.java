package com.valdanix.device.lib.kafka.service;

import com.valdanix.device.lib.kafka.listener.IKafkaMsgListener;

import java.util.List;

public interface IConsumeService {

    /** Starts a consumer named clientName in the group on the topics, handing each record to the listener. */
    void subscribeMessage(List<String> topics, String groupId, String clientName, IKafkaMsgListener listener);
}
