// Stand-in for the platform's Redis settings API (the platform component library is not available).
package com.dap.component.redis.api;

import java.util.Properties;

/** Supplies the Redis connection settings (keys host, port); the host registers one as a platform bean. */
public interface RedisPropertiesProvider {

    Properties get();
}
