/*
 * Supplies the URL that CmdSendService posts commands to, read from the cmdSendUrl property.
 */
package com.valdanix.bb808.cmd.to.fcytj.cfg;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CmdSendConfig {

    @Value("${cmdSendUrl}")
    private String cmdSendUrl;

    public String getCmdSendUrl() {
        return cmdSendUrl;
    }
}
