/*
 * Stores each value in Redis as its fastjson text under the given key and reads it back by parsing
 * that text into the requested class. No expiry is set on any key.
 */
package com.valdanix.util.redis;

import com.alibaba.fastjson.JSON;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/** The central cache on Redis (spring.redis.*), each value stored as its JSON text. */
@Service
public class RedisCentralCacheService implements ICentralCacheService {

    @Autowired
    private StringRedisTemplate redisTemplate;

    @Override
    public void putObject(String key, Object value) {
        redisTemplate.opsForValue().set(key, JSON.toJSONString(value));
    }

    @Override
    public <T> T getObject(String key, Class<T> type) {
        String json = redisTemplate.opsForValue().get(key);
        // A missing key gives null rather than a parse attempt.
        return json == null ? null : JSON.parseObject(json, type);
    }

    @Override
    public boolean containsKey(String key) {
        // hasKey returns a Boolean that may be null, and Boolean.TRUE.equals turns that into
        // false.
        return Boolean.TRUE.equals(redisTemplate.hasKey(key));
    }

    @Override
    public void removeObject(String key) {
        redisTemplate.delete(key);
    }
}
