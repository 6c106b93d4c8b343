/*
 * Spring configuration bean holding one boolean flag injected from the huabao property, exposed
 * through a getter and setter.
 */
package com.valdanix.bb808.das.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class HuaBaoConfig {
    /**
     * False when the huabao property is not set.
     */
    @Value("${huabao:false}")
    private boolean isHuaBao;

    public boolean isHuaBao() {
        return isHuaBao;
    }

    public void setHuaBao(boolean huaBao) {
        isHuaBao = huaBao;
    }
}
