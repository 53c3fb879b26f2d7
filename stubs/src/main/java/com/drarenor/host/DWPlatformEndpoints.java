// Part of the host stand-in: the platform paths the host serves besides the services (test echo,
// the IAM sign-in stand-in and the DMC login stand-in).
package com.drarenor.host;

import com.drarenor.app.common.DWPropertiesUtils;
import com.drarenor.dmc.sdk.util.AESCipher;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class DWPlatformEndpoints {

    private static final String JSON = "application/json;charset=UTF-8";

    private DWPlatformEndpoints() {
    }

    /** The answer for a path that is not a service path, or null when the path is not one of these. */
    public static DWHttpAnswer handle(String verb, String path, Map<String, String> query, Map<String, String> headers, String body) {
        Map<String, String> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (headers != null) {
            h.putAll(headers);
        }
        DWHost host = DWHost.get();
        if (path.equals("/testResponse")) {
            return testResponse(verb, query, body);
        }
        if (path.equals(host.setting("iam.apiPath.userTokenAnalyze"))) {
            String token = h.containsKey("digi-middleware-auth-user") ? h.get("digi-middleware-auth-user") : h.get("token");
            Map<String, Object> profile = token == null ? null : host.profileOfToken(token);
            return profile == null ? answer(401, "message", "unknown token") : new DWHttpAnswer(200, JSON, new Gson().toJson(profile));
        }
        if (path.startsWith("/api/iam/")) {
            return answer(404, "message", "unknown IAM path: " + path);
        }
        String dmcUrl = host.setting("dmcUrl");
        if (dmcUrl != null && path.equals(URI.create(dmcUrl).getPath() + "/api/dmc/v1/auth/login") && "POST".equalsIgnoreCase(verb)) {
            return dmcLogin(h, body);
        }
        return null;
    }

    /** Waits `sleep` ms, then answers status `returnStatus` (query string or JSON body) with what it was given. */
    private static DWHttpAnswer testResponse(String verb, Map<String, String> query, String body) {
        Map<String, Object> given = new LinkedHashMap<>();
        if (query != null) {
            given.putAll(query);
        }
        if (body != null && !body.isBlank()) {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                json.getAsJsonObject().entrySet().forEach(e -> given.put(e.getKey(),
                        e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            }
        }
        int status = Integer.parseInt(String.valueOf(given.getOrDefault("returnStatus", "200")));
        long sleep = Long.parseLong(String.valueOf(given.getOrDefault("sleep", "0")));
        try {
            Thread.sleep(sleep);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("method", verb);
        result.put("returnStatus", status);
        result.put("sleep", sleep);
        result.put("request", given);
        return new DWHttpAnswer(status, JSON, new Gson().toJson(result));
    }

    /**
     * DMC login: the app token header must be setting iamApToken, and tenantId/username/pwdhash must
     * match an account of config/dmc-accounts.properties ("tenantId/username=password", the hash is
     * SHA-256 of the password).
     */
    private static DWHttpAnswer dmcLogin(Map<String, String> headers, String body) {
        DWHost host = DWHost.get();
        if (!host.setting("iamApToken").equals(headers.get("Digi-Middleware-Auth-App"))) {
            return answer(401, "message", "unknown application token");
        }
        JsonObject login = JsonParser.parseString(body == null || body.isBlank() ? "{}" : body).getAsJsonObject();
        String tenantId = text(login, "tenantId");
        String username = text(login, "username");
        String password = DWPropertiesUtils.load(new File(host.appDir(), "config/dmc-accounts.properties"))
                .getProperty(tenantId + "/" + username);
        if (password == null || !AESCipher.getSHA256StrJava(password).equals(text(login, "pwdhash"))) {
            return answer(401, "message", "wrong tenant, user name or password");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("tenantId", tenantId);
        result.put("username", username);
        result.put("userToken", UUID.randomUUID().toString());
        return new DWHttpAnswer(200, JSON, new Gson().toJson(result));
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static DWHttpAnswer answer(int status, String key, String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", status);
        result.put(key, message);
        return new DWHttpAnswer(status, JSON, new Gson().toJson(result));
    }
}
