// Stand-in for the platform's tenant admin service client (the platform library is not available).
package com.drarenor.app.serviceclient;

import com.drarenor.app.queue.Command;
import com.drarenor.app.queue.DWQueueReceiver;

/** Registers the caller's gateways and binds receivers to them (answers are JSON with the gatewayId). */
public class TenantAdminServiceClient {

    public String simpleRegisterGateway(String name, String type) {
        return DWGatewayRegistry.json(DWGatewayRegistry.register(null, name, type, null).toMap());
    }

    /** Registers a gateway whose receiver gets every message sent to it. */
    public String registerGateway(String name, String type, DWQueueReceiver receiver) {
        synchronized (DWGatewayRegistry.class) {
            DWGatewayRegistry.Gateway g = DWGatewayRegistry.register(null, name, type, null);
            g.receiver = receiver;
            return DWGatewayRegistry.json(g.toMap());
        }
    }

    /** Registers a gateway for the account userId (the stand-in keeps the user id, not the password). */
    public String registerGateway(String userId, String password, String name, String type) {
        return DWGatewayRegistry.json(DWGatewayRegistry.register(null, name, type, userId).toMap());
    }

    /** Registers the gateway of this id again (e.g. after a restart), keeping its receivers. */
    public String reRegisterGateway(String gatewayId, String name, String type) {
        return DWGatewayRegistry.json(DWGatewayRegistry.register(gatewayId, name, type, null).toMap());
    }

    /** Binds the receiver to the command's messages sent to the gateway, replacing an earlier one. */
    public void registerTopic(String gatewayId, Command command, DWQueueReceiver receiver) throws Exception {
        synchronized (DWGatewayRegistry.class) {
            DWGatewayRegistry.get(gatewayId).topics.put(command, receiver);
        }
    }
}
