package com.valdanix.util.redis;

/**
 * The central cache that the programs share: values by key, kept as JSON.
 */
public interface ICentralCacheService {

    void putObject(String key, Object value);

    <T> T getObject(String key, Class<T> type);

    boolean containsKey(String key);

    void removeObject(String key);
}
