/*
 * Starts the Spring Boot application for this module, passing the command-line arguments to
 * SpringApplication.run.
 */
package com.valdanix.bb808.staff.data;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;

@VortexApplication
public class Bb808StaffDataApplication {

	public static void main(String[] args) {
		SpringApplication.run(Bb808StaffDataApplication.class, args);
	}

}
