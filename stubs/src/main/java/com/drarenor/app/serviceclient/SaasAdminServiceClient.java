// Stand-in for the platform's SaaS admin service client (the platform library is not available).
package com.drarenor.app.serviceclient;

import com.drarenor.app.queue.DWQueueReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Queries the caller's gateways and broadcasts to them. */
public class SaasAdminServiceClient {

    /** JSON array of the caller's gateways of this type that have a receiver bound. */
    public String queryRegisterUnderCurrentTenantId(String type) {
        return queryRegisterUnderCurrentTenantId(type, false);
    }

    /** As above; with all, also the gateways registered without a receiver. */
    public String queryRegisterUnderCurrentTenantId(String type, boolean all) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (DWGatewayRegistry.Gateway g : DWGatewayRegistry.underCallerTenant(type)) {
            if (all || g.online()) {
                list.add(g.toMap());
            }
        }
        return DWGatewayRegistry.json(list);
    }

    /** Delivers the message to every receiver of the caller's gateways; their replies are printed. */
    public void broadcast(String message) {
        List<DWQueueReceiver> receivers = new ArrayList<>();
        for (DWGatewayRegistry.Gateway g : DWGatewayRegistry.underCallerTenant(null)) {
            receivers.addAll(g.receivers());
        }
        for (DWQueueReceiver receiver : receivers) {
            System.out.println("broadcast reply: " + receiver.deliver(message));
        }
    }
}
