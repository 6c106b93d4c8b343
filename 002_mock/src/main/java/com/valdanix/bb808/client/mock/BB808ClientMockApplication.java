/*
 * Launches the Spring Boot application for this module by passing this class and the command-line
 * arguments to SpringApplication.run.
 */
package com.valdanix.bb808.client.mock;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;

/**
 * 808客户端模拟
 */
@VortexApplication
public class BB808ClientMockApplication {
	
	public static void main(String[] args) {
		SpringApplication.run(BB808ClientMockApplication.class, args);
	}
	
}
