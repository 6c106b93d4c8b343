package com.valdanix.bb808.data;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;

/**
 * bb808交互协议数据处理入口
 */
@EnableEurekaClient
@SpringBootApplication(scanBasePackages = { "com.valdanix" })
public class Bb808DataApplication {
	// Scans all of com.valdanix, so beans from shared libraries under that package are loaded too.
	public static void main(String[] args) {
		SpringApplication.run(Bb808DataApplication.class, args);
	}
}
