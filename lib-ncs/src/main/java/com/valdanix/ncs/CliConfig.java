/*
 * Reads das.node-id, which has no default, so the property must be set for the bean to be created.
 */
package com.valdanix.ncs;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/** This client node's settings. */
@Component
public class CliConfig {

    @Value("${das.node-id}")
    private String dasNodeId;

    public String getDasNodeId() {
        return dasNodeId;
    }
}
