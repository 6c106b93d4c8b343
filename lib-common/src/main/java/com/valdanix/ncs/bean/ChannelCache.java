package com.valdanix.ncs.bean;

import io.netty.channel.Channel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

/** The open channels, by the id of the device or peer at their other end. */
@Component
public class ChannelCache {

    private final Map<String, Channel> channels = new ConcurrentHashMap<>();

    public Channel get(String id) {
        return channels.get(id);
    }

    public void put(String id, Channel channel) {
        channels.put(id, channel);
    }

    public void remove(String id) {
        if (id != null) {
            channels.remove(id);
        }
    }
}
