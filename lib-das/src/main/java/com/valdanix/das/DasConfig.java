package com.valdanix.das;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/** This DAS node: its id (das.node-id) names its downlink topic. */
@Component
public class DasConfig {

    @Value("${das.node-id:das1}")
    private String dasNodeId;

    public String getDasNodeId() {
        return dasNodeId;
    }
}
