/*
 * Boots the Spring application and turns on scheduling, which the periodic refresh of the device
 * cache relies on.
 */
package com.valdanix.bb808.cmd.to.fcytj;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Desc: bb808转发协议指令下发到车端设备
 *  简易版
 */
@SpringBootApplication
@EnableScheduling
public class BB808CmdSendApplication {
    public static void main(String[] args) {
        SpringApplication.run(BB808CmdSendApplication.class, args);
    }

}
