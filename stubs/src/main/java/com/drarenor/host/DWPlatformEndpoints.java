// Part of the host stand-in: the platform paths it serves besides the services.
package com.drarenor.host;

import com.drarenor.app.common.DWPropertiesUtils;
import com.drarenor.dmc.sdk.util.AESCipher;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** The test echo for the HTTP client, the IAM token check (sign-in stand-in) and the DMC login stand-in. */
public final class DWPlatformEndpoints {

    private static final String JSON = "application/json;charset=UTF-8";

    private DWPlatformEndpoints() {
    }

    /** The answer for a path that is not a service path, or null when the path is not one of these (header names in lower case). */
    public static DWHttpAnswer handle(String verb, String path, Map<String, String> query, Map<String, String> headers, String body) {
        DWHost host = DWHost.get();
        if (path.equals("/testResponse")) {
            return testResponse(verb, query, body);
        }
        if (path.equals(host.setting("iam.apiPath.userTokenAnalyze"))) {
            Map<String, Object> profile = host.profileOfToken(headers.get("digi-middleware-auth-user"));
            return profile == null ? answer(401, "unknown token") : new DWHttpAnswer(200, JSON, new Gson().toJson(profile));
        }
        if (path.equals(URI.create(host.setting("dmcUrl")).getPath() + "/api/dmc/v1/auth/login") && "POST".equals(verb)) {
            return dmcLogin(headers, body);
        }
        return null;
    }

    /** Waits `sleep` ms, then answers status `returnStatus` (query string or JSON body) with what it was given. */
    private static DWHttpAnswer testResponse(String verb, Map<String, String> query, String body) {
        Map<String, Object> given = new LinkedHashMap<>(query);
        if (!body.isBlank()) {
            JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> given.put(e.getKey(), e.getValue().getAsString()));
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
        if (!host.setting("iamApToken").equals(headers.get("digi-middleware-auth-app"))) {
            return answer(401, "unknown application token");
        }
        JsonObject login = JsonParser.parseString(body).getAsJsonObject();
        String tenantId = text(login, "tenantId");
        String username = text(login, "username");
        String password = DWPropertiesUtils.load(new File(host.appDir(), "config/dmc-accounts.properties"))
                .getProperty(tenantId + "/" + username);
        if (password == null || !AESCipher.getSHA256StrJava(password).equals(text(login, "pwdhash"))) {
            return answer(401, "wrong tenant, user name or password");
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

    private static DWHttpAnswer answer(int status, String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", status);
        result.put("message", message);
        return new DWHttpAnswer(status, JSON, new Gson().toJson(result));
    }
}
