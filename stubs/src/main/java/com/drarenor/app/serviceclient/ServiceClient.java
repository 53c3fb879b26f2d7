// Stand-in for the platform's tenant service client (the platform library is not available).
package com.drarenor.app.serviceclient;

import com.drarenor.app.container.exceptions.DWBusinessException;
import com.drarenor.app.queue.Command;
import com.drarenor.app.queue.DWQueueReceiver;

import java.util.LinkedHashMap;
import java.util.Map;

/** Calls a DAP service through a tenant's gateway: the message goes to the gateway's receiver, whose reply is the answer. */
public class ServiceClient {

    public String invokeTenantDapService(String gatewayId, String type, String module, String service, String method,
                                         Map<String, Object> parameters) throws Exception {
        DWQueueReceiver receiver;
        synchronized (DWGatewayRegistry.class) {
            DWGatewayRegistry.Gateway g = DWGatewayRegistry.get(gatewayId);
            if (!g.type.equals(type)) {
                throw new DWBusinessException("gateway " + gatewayId + " is of type " + g.type + ", not " + type);
            }
            receiver = g.topics.getOrDefault(Command.INVOKE_TENANT_DAP_SERVICE, g.receiver);
        }
        if (receiver == null) {
            throw new DWBusinessException("gateway " + gatewayId + " has no receiver");
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("command", Command.INVOKE_TENANT_DAP_SERVICE.name());
        message.put("gatewayId", gatewayId);
        message.put("module", module);
        message.put("service", service);
        message.put("method", method);
        message.put("parameters", parameters);
        message.put("token", DWGatewayRegistry.callerToken());
        return receiver.deliver(DWGatewayRegistry.json(message));
    }
}
