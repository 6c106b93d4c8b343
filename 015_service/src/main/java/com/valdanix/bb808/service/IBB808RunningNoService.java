package com.valdanix.bb808.service;

/** The platform's running numbers (011's runningNo/generateRunningNo). */
public interface IBB808RunningNoService {

	int generateRunningNo();
}
