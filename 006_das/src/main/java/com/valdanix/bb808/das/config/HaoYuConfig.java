/*
 * Spring configuration exposing the haoYu property as a boolean flag.
 */
package com.valdanix.bb808.das.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * @Title: HaoYuConfig.java
 */
@Configuration
public class HaoYuConfig {

    /**
     * Reads false when the property is absent.
     */
    @Value("${haoYu:false}")
    private boolean haoYu;

    public boolean getHaoYu() {
        return haoYu;
    }

    public void setHaoYu(boolean haoYu) {
        this.haoYu = haoYu;
    }
}
