/*
 * Boots the DAS as a Spring Boot application carrying @VortexApplication.
 */
package com.valdanix.bb808.das;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;

@VortexApplication
public class Bb808DasApplication {

	public static void main(String[] args) {
		SpringApplication.run(Bb808DasApplication.class, args);
	}
}
