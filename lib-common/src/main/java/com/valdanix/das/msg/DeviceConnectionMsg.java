/*
 * A DeviceMsg whose type is always DeviceConnection. It adds whether the device is connected, the
 * DAS node id and the terminal's IP.
 */
package com.valdanix.das.msg;

/** A device connected to or disconnected from a DAS. */
public class DeviceConnectionMsg extends DeviceMsg {

    /**
     * False until setConnected(true) is called.
     */
    private boolean connected;
    private String dasNodeId;
    private String terminalIp;

    /**
     * Passes DeviceConnection to the protected constructor of DeviceMsg, because msgType is final
     * there.
     */
    public DeviceConnectionMsg() {
        super(MsgType.DeviceConnection);
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public String getDasNodeId() {
        return dasNodeId;
    }

    public void setDasNodeId(String dasNodeId) {
        this.dasNodeId = dasNodeId;
    }

    public String getTerminalIp() {
        return terminalIp;
    }

    public void setTerminalIp(String terminalIp) {
        this.terminalIp = terminalIp;
    }
}
