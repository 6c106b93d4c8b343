package com.valdanix.bb808.data;

import com.valdanix.util.mongo.BaseMongoRepositoryImpl;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.data.mongodb.repository.config.EnableMongoRepositories;

/**
 * bb808交互协议数据处理入口
 */
@EnableEurekaClient
@EnableMongoRepositories(repositoryBaseClass = BaseMongoRepositoryImpl.class)
@SpringBootApplication(scanBasePackages = { "com.valdanix" })
public class Bb808DataApplication {
	// Scans all of com.valdanix, so beans from shared libraries under that package are loaded too.
	public static void main(String[] args) {
		SpringApplication.run(Bb808DataApplication.class, args);
	}
}
