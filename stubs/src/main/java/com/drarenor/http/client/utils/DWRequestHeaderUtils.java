// Stand-in for the platform HTTP client's header utility (the platform library is not available).
package com.drarenor.http.client.utils;

import com.drarenor.app.service.DWServiceContext;
import com.drarenor.host.DWHost;

import java.util.HashMap;
import java.util.Map;

public class DWRequestHeaderUtils {

    private DWRequestHeaderUtils() {
    }

    /** A new, changeable map of the headers a DAP API call needs: the app token and the caller's token. */
    public static Map<String, String> getDapApiRequiredHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("digi-middleware-auth-app", DWHost.get().setting("iamApToken"));
        String token = DWServiceContext.getContext().getToken();
        if (token != null) {
            headers.put("digi-middleware-auth-user", token);
        }
        return headers;
    }
}
