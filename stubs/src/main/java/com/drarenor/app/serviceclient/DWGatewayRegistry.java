// Part of the stand-in for the platform's tenant/SaaS admin service clients (the platform library is not available).
package com.drarenor.app.serviceclient;

import com.dap.component.cache.api.TokenProvider;
import com.drarenor.app.container.exceptions.DWBusinessException;
import com.drarenor.app.queue.Command;
import com.drarenor.app.queue.DWQueueReceiver;
import com.drarenor.host.DWHost;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/** The in-memory registry of gateways (id, name, type, tenant) and the receivers bound to them. */
final class DWGatewayRegistry {

    static final class Gateway {
        String gatewayId;
        String name;
        String type;
        String tenantId;
        String userId;
        DWQueueReceiver receiver;
        final Map<Command, DWQueueReceiver> topics = new LinkedHashMap<>();

        boolean online() {
            return receiver != null || !topics.isEmpty();
        }

        List<DWQueueReceiver> receivers() {
            List<DWQueueReceiver> all = new ArrayList<>(topics.values());
            if (receiver != null) {
                all.add(receiver);
            }
            return all;
        }

        Map<String, Object> toMap() {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("gatewayId", gatewayId);
            map.put("name", name);
            map.put("type", type);
            map.put("tenantId", tenantId);
            map.put("userId", userId);
            map.put("online", online());
            return map;
        }
    }

    private static final Map<String, Gateway> GATEWAYS = new LinkedHashMap<>();

    private DWGatewayRegistry() {
    }

    /** The caller's token, read through the platform's TokenProvider bean. */
    static String callerToken() {
        return DWHost.get().platformContext().getBean(TokenProvider.class).get();
    }

    /** The tenant of the caller's token (null for an anonymous caller). */
    static String callerTenant() {
        Map<String, Object> profile = DWHost.get().profileOfToken(callerToken());
        return profile == null ? null : (String) profile.get("tenantId");
    }

    /** Registers a gateway under the caller's tenant; an existing id is registered again with the new name and type. */
    static synchronized Gateway register(String gatewayId, String name, String type, String userId) {
        String id = gatewayId != null ? gatewayId : UUID.randomUUID().toString();
        Gateway g = GATEWAYS.computeIfAbsent(id, k -> new Gateway());
        g.gatewayId = id;
        g.name = name;
        g.type = type;
        g.tenantId = callerTenant();
        if (userId != null) {
            g.userId = userId;
        }
        return g;
    }

    /** The gateway of this id under the caller's tenant; an unknown one is an error. */
    static synchronized Gateway get(String gatewayId) throws DWBusinessException {
        Gateway g = GATEWAYS.get(gatewayId);
        if (g == null || !Objects.equals(g.tenantId, callerTenant())) {
            throw new DWBusinessException("unknown gateway: " + gatewayId);
        }
        return g;
    }

    static synchronized List<Gateway> underCallerTenant(String type) {
        String tenant = callerTenant();
        List<Gateway> list = new ArrayList<>();
        for (Gateway g : GATEWAYS.values()) {
            if (Objects.equals(g.tenantId, tenant) && (type == null || type.equals(g.type))) {
                list.add(g);
            }
        }
        return list;
    }

    static String json(Object value) {
        return new Gson().toJson(value);
    }
}
