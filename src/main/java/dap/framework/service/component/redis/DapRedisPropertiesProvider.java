/*
 * Gives the Redis component its settings, read from the application's dw-redis.properties
 * resource.
 */
package dap.framework.service.component.redis;

import com.dap.component.redis.api.RedisPropertiesProvider;
import com.drarenor.app.common.DWPropertiesUtils;

import java.util.Properties;

public class DapRedisPropertiesProvider implements RedisPropertiesProvider {

    @Override
    public Properties get() {
        // Looked up again on every call and returned as is, with no defaults or overrides added
        // here.
        Properties properties = DWPropertiesUtils.getApplicationProperties("dw-redis.properties");
        return properties;
    }

}
