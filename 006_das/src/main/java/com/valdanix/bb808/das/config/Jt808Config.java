/*
 * Binds properties under the bb808.das.protocol prefix to protocol flags, e.g.
 * bb808.das.protocol.enable2019 fills enable2019 through Spring Boot property binding.
 */
package com.valdanix.bb808.das.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * @Title: Jt808Config.java
 * @Description: 加载所需资源
 */
@Configuration
@ConfigurationProperties(prefix = "bb808.das.protocol")
public class Jt808Config {

    /**
     * Primitive flags read false when their property is not set.
     */
    private boolean enableAuthentication;

    private boolean enable2019;
    //是否开启状态字 bit24 当作0号开关处理
    private boolean enableStatusBit24AsSwitch0;

    /**
     * Boxed, so unlike the other flags it stays null when the property is not set; callers of
     * getEnable0x0801 must handle null before unboxing.
     */
    private Boolean enable0x0801;


    public boolean getEnableAuthentication() {
        return enableAuthentication;
    }

    public void setEnableAuthentication(boolean enableAuthentication) {
        this.enableAuthentication = enableAuthentication;
    }

    public boolean getEnable2019() {
        return enable2019;
    }

    public void setEnable2019(boolean enable2019) {
        this.enable2019 = enable2019;
    }

    public boolean getEnableStatusBit24AsSwitch0() {
        return enableStatusBit24AsSwitch0;
    }

    public void setEnableStatusBit24AsSwitch0(boolean enableStatusBit24AsSwitch0) {
        this.enableStatusBit24AsSwitch0 = enableStatusBit24AsSwitch0;
    }

    public Boolean getEnable0x0801() {
        return enable0x0801;
    }

    public void setEnable0x0801(Boolean enable0x0801) {
        this.enable0x0801 = enable0x0801;
    }
}
