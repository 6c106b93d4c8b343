package com.valdanix.bb808.data;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Scans every com.valdanix package, so beans from the shared libraries are picked up.
 */
@SpringBootApplication(scanBasePackages = "com.valdanix")
public class Bb808DataDispatchApplication {
    public static void main(String[] args) {
        SpringApplication.run(Bb808DataDispatchApplication.class, args);
    }
}
