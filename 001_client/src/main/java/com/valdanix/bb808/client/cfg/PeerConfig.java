package com.valdanix.bb808.client.cfg;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * The peer platform the client logs its terminals in to, from bb808.client.peer.*: its id and
 * address (default 127.0.0.1 and the DAS's terminal port).
 */
@Configuration
@ConfigurationProperties(prefix = "bb808.client.peer")
public class PeerConfig {

    private String id;

    private String ip = "127.0.0.1";

    private int port = 7611;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
