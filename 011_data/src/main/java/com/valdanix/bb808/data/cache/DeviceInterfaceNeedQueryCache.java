/*
 * Keeps String-keyed Boolean flags in memory; each entry expires five minutes after its last
 * write, and the least-used entries are evicted as the count nears 500000.
 */
package com.valdanix.bb808.data.cache;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Component;

@Component
public class DeviceInterfaceNeedQueryCache {
	private Cache<String, Boolean> cache;
	
	public DeviceInterfaceNeedQueryCache() {
		cache = CacheBuilder.newBuilder()
        .concurrencyLevel(16)
        .maximumSize(500000)
        .expireAfterWrite(5, TimeUnit.MINUTES)
        .build();
	}
	
	/**
	 * Returns null for a key never stored or already expired, so callers must treat null as
	 * unknown, not false.
	 */
	public Boolean get(String key) {
		return cache.getIfPresent(key);
	}
	
	public void put(String key, Boolean val) {
		cache.put(key, val);
	}
}
