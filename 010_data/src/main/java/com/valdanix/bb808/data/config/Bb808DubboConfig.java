package com.valdanix.bb808.data.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;

/**
 * Dubbo配置类
 */
@ImportResource(value = { "classpath:dubbo-provider.xml" })
@Configuration  
public class Bb808DubboConfig {


}
