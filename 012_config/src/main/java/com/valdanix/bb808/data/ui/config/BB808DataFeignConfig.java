package com.valdanix.bb808.data.ui.config;

import org.springframework.cloud.netflix.hystrix.EnableHystrix;
import org.springframework.cloud.netflix.zuul.EnableZuulProxy;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Configuration;

/**
 * Feign clients outside com.valdanix.bb808.data.ui are not registered; Zuul proxying and Hystrix are
 * enabled too.
 */
@Configuration
@EnableZuulProxy
@EnableHystrix
@EnableFeignClients(basePackages= {"com.valdanix.bb808.data.ui"})
public class BB808DataFeignConfig {

}
