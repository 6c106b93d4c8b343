/*
 * Declares a service contract with one operation returning a string list.
 */
package com.valdanix.bb808.service;

import java.util.List;

public interface IBB808RegisterInfoService {

	/**
	 * The contract sets no ordering, emptiness or null rule.
	 */
	public List<String> getNeedRegisterDeviceIdList();

}
