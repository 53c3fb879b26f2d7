// Stand-in for the platform's Redis service bean (the platform library is not available).
package com.drarenor.app.redis.service;

import com.dap.component.redis.api.RedisPropertiesProvider;
import org.springframework.beans.factory.annotation.Autowired;
import redis.clients.jedis.JedisPooled;

import java.util.Properties;

/** Strings in Redis over Jedis; host and port come from the platform's RedisPropertiesProvider. */
public class DWRedisService {

    @Autowired
    private RedisPropertiesProvider propertiesProvider;

    private JedisPooled jedis;

    private synchronized JedisPooled jedis() {
        if (jedis == null) {
            Properties p = propertiesProvider.get();
            jedis = new JedisPooled(p.getProperty("host"), Integer.parseInt(p.getProperty("port")));
        }
        return jedis;
    }

    /** The value of the key, or null when there is none. */
    public Object get(String key) {
        return jedis().get(key);
    }

    /** Sets the key to the value, expiring after the given seconds; true when Redis accepted it. */
    public Boolean set(String key, String value, long seconds) {
        return "OK".equals(jedis().setex(key, seconds, value));
    }
}
