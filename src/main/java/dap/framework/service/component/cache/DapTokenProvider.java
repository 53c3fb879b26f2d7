/*
 * Hands the cache component the token held by the service context.
 */
package dap.framework.service.component.cache;

import com.dap.component.cache.api.TokenProvider;
import com.drarenor.app.service.DWServiceContext;

public class DapTokenProvider  implements TokenProvider{
    @Override
    public String get() {
        // Looked up on each call, so this class stores no token of its own.
        return DWServiceContext.getContext().getToken();
    }
}
