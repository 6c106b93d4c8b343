/*
 * Host and port of one next DAS, bound per extended type from dispatch.das properties into
 * DispatchDasConfig.
 */
package com.valdanix.vehicle.config;

/**
 * Where a next DAS listens.
 */
public class Address {

    private String host;
    private int port;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
