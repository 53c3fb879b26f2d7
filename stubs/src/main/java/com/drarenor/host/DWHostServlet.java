// Part of the host stand-in: the HTTP front of the services (the platform's gateway is not available).
package com.drarenor.host;

import com.drarenor.app.container.exceptions.DWArgumentException;
import com.drarenor.app.json.gson.DWGsonProvider;
import com.drarenor.app.json.strategy.DWViewFieldFilter;
import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.app.service.DWEAIResult;
import com.drarenor.app.service.DWFile;
import com.drarenor.app.service.DWResult;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.app.service.restful.DWRequestMapping;
import com.drarenor.app.service.restful.DWRestfulRequest;
import com.drarenor.app.service.restful.DWRestfulService;
import com.drarenor.app.service.view.DWViewConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.Part;
import jakarta.validation.ConstraintViolationException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import java.io.IOException;
import java.lang.reflect.Parameter;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * Serves {@code /restful/service/{module}/{IService}/{method}} and the restful paths of
 * {@code @DWRestfulService} interfaces; any other path goes to {@link DWPlatformEndpoints}.
 */
class DWHostServlet extends HttpServlet {

    private static final Log log = LogFactory.getLog(DWHostServlet.class);
    private static final String PREFIX = "/restful/service/";

    private final DWHost host;

    DWHostServlet(DWHost host) {
        this.host = host;
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = URLDecoder.decode(req.getRequestURI(), StandardCharsets.UTF_8);
        Map<String, String> headers = new LinkedHashMap<>();
        for (String name : Collections.list(req.getHeaderNames())) {
            headers.put(name.toLowerCase(), req.getHeader(name));
        }
        boolean multipart = req.getContentType() != null && req.getContentType().startsWith("multipart/");
        String body = multipart ? "" : new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!path.startsWith(PREFIX)) {
            Map<String, String> query = new LinkedHashMap<>();
            req.getParameterMap().forEach((k, v) -> query.put(k, v[0]));
            DWHttpAnswer answer = DWPlatformEndpoints.handle(req.getMethod(), path, query, headers, body);
            if (answer == null) {
                answer = new DWHttpAnswer(404, "application/json", "{\"status\":404,\"statusDescription\":\"Not Found: " + path + "\"}");
            }
            resp.setStatus(answer.status());
            resp.setContentType(answer.contentType());
            resp.getOutputStream().write(answer.body().getBytes(StandardCharsets.UTF_8));
            return;
        }
        long start = System.currentTimeMillis();
        DWServiceContext context = new DWServiceContext();
        context.setRequestHeader(new LinkedHashMap<>(headers));
        DWServiceContext.setContext(context);
        DWHostMethod method = null;
        try {
            Map<String, Object> params = params(req, body, multipart);
            String[] segments = path.substring(PREFIX.length()).split("/", 2);
            String module = segments[0];
            String rest = segments.length > 1 ? segments[1] : "";
            String[] parts = rest.split("/");
            if (parts.length == 2) {
                method = host.find(module, parts[0], parts[1], params.keySet());
            }
            if (method == null) {
                method = restful(module, req.getMethod(), rest, params);
            }
            if (method == null) {
                throw new NotFound("No service " + module + "/" + rest);
            }
            for (Parameter p : method.getImplMethod().getParameters()) {
                if (p.getType() == DWRestfulRequest.class) {
                    params.put(p.getName(), new DWRestfulRequest(req.getMethod(), rest, new LinkedHashMap<>(headers), new LinkedHashMap<>(params), body));
                }
            }
            String token = headers.get("token");
            Map<String, Object> profile = host.profileOfToken(token);
            if (profile == null && method.annotation(AllowAnonymous.class) == null) {
                throw new Unauthorized(token == null ? "Missing token" : "Unknown token");
            }
            context.setToken(token);
            context.setProfile(profile == null ? new HashMap<>() : profile);
            Object result = method.invoke(params);
            write(resp, method, context, result, start);
        } catch (Exception e) {
            Exception error = DWHost.unwrap(e);
            int status = error instanceof NotFound ? 404 : error instanceof Unauthorized ? 401
                    : error instanceof DWArgumentException || error instanceof ConstraintViolationException
                    || error instanceof IllegalArgumentException && method == null ? 400 : 500;
            if (status == 500) {
                log.error("Service call " + path + " failed", error);
            }
            Map<String, Object> envelope = envelope(status, String.valueOf(error.getMessage()), null, context, start);
            resp.setStatus(status);
            resp.setContentType("application/json;charset=UTF-8");
            resp.getOutputStream().write(DWGsonProvider.getGson().toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } finally {
            DWServiceContext.setContext(null);
        }
    }


    /** Query string, then the JSON object body or the multipart parts (files as DWFile, repeated parts as lists). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> params(HttpServletRequest req, String body, boolean multipart) throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        if (multipart) {
            for (Part part : req.getParts()) {
                Object value = part.getSubmittedFileName() != null
                        ? new DWFile(part.getSubmittedFileName(), part.getContentType(), part.getInputStream().readAllBytes())
                        : new String(part.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                Object old = params.get(part.getName());
                if (old instanceof List) {
                    ((List<Object>) old).add(value);
                } else {
                    params.put(part.getName(), old == null ? value : new ArrayList<>(List.of(old, value)));
                }
            }
            return params;
        }
        req.getParameterMap().forEach((k, v) -> params.put(k, v.length == 1 ? v[0] : Arrays.asList(v)));
        if (!body.isBlank()) {
            Object parsed = DWGsonProvider.getGson().fromJson(body, Object.class);
            if (!(parsed instanceof Map)) {
                throw new IllegalArgumentException("The body must be a JSON object keyed by parameter names");
            }
            params.putAll((Map<String, Object>) parsed);
        }
        return params;
    }

    /** The @DWRestfulService method whose verb and path template match; template values go into params. */
    private DWHostMethod restful(String module, String verb, String path, Map<String, Object> params) {
        String[] actual = path.split("/");
        for (DWHostMethod m : host.methods(module)) {
            DWRequestMapping mapping = m.annotation(DWRequestMapping.class);
            if (mapping == null || m.getServiceInterface().getAnnotation(DWRestfulService.class) == null
                    || !mapping.method().name().equals(verb)) {
                continue;
            }
            String[] template = mapping.path().replaceFirst("^/", "").split("/");
            if (template.length != actual.length) {
                continue;
            }
            Map<String, Object> values = new HashMap<>();
            boolean match = true;
            for (int i = 0; i < template.length && match; i++) {
                if (template[i].startsWith("{") && template[i].endsWith("}")) {
                    values.put(template[i].substring(1, template[i].length() - 1), actual[i]);
                } else {
                    match = template[i].equals(actual[i]);
                }
            }
            if (match) {
                params.putAll(values);
                return m;
            }
        }
        return null;
    }

    private void write(HttpServletResponse resp, DWHostMethod method, DWServiceContext context, Object result, long start) throws IOException {
        Object contentType = null;
        for (Map.Entry<String, Object> h : context.getResponseHeader().entrySet()) {
            if (h.getKey().equalsIgnoreCase("Content-Type")) {
                contentType = h.getValue();
            } else {
                resp.setHeader(h.getKey(), String.valueOf(h.getValue()));
            }
        }
        byte[] out;
        if (contentType != null && (result instanceof String || result instanceof byte[])) {
            resp.setContentType(String.valueOf(contentType));
            out = result instanceof String ? ((String) result).getBytes(StandardCharsets.UTF_8) : (byte[]) result;
        } else {
            Object answer;
            if (method.annotation(DWResult.class) != null) {
                answer = result instanceof DWEAIResult ? ((DWEAIResult) result).toStdData() : result;
            } else if (!context.isStandardResult()) {
                answer = result;
            } else {
                answer = envelope(200, "OK", result, context, start);
            }
            JsonElement tree = DWGsonProvider.getGson().toJsonTree(answer);
            DWViewConfig view = view(method, (String) context.getRequestHeader().get(DWViewFieldFilter.HEADER_KEY_DIGI_JSON_VIEW));
            if (view != null) {
                tree = filter(tree, new HashSet<>(Arrays.asList(view.include())), new HashSet<>(Arrays.asList(view.exclude())));
            }
            resp.setContentType(contentType != null ? String.valueOf(contentType) : "application/json;charset=UTF-8");
            out = DWGsonProvider.getGson().toJson(tree).getBytes(StandardCharsets.UTF_8);
        }
        resp.setStatus(200);
        resp.getOutputStream().write(out);
    }

    private Map<String, Object> envelope(int status, String description, Object response, DWServiceContext context, long start) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", status);
        envelope.put("statusDescription", description);
        envelope.put("response", response);
        envelope.put("profile", context.getProfile());
        envelope.put("uuid", UUID.randomUUID().toString());
        envelope.put("duration", System.currentTimeMillis() - start);
        return envelope;
    }

    /** The view of that name declared on the method (implementation first), or null. */
    private DWViewConfig view(DWHostMethod method, String name) {
        if (name == null) {
            return null;
        }
        for (java.lang.reflect.Method m : List.of(method.getImplMethod(), method.getInterfaceMethod())) {
            for (DWViewConfig v : m.getAnnotationsByType(DWViewConfig.class)) {
                if (v.name().equals(name)) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Keeps only included field names (when any are listed) and drops excluded ones, at every level. */
    private JsonElement filter(JsonElement e, Set<String> include, Set<String> exclude) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            e.getAsJsonArray().forEach(x -> out.add(filter(x, include, exclude)));
            return out;
        }
        if (!e.isJsonObject()) {
            return e;
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
            if ((include.isEmpty() || include.contains(f.getKey())) && !exclude.contains(f.getKey())) {
                out.add(f.getKey(), filter(f.getValue(), include, exclude));
            }
        }
        return out;
    }

    private static final class NotFound extends Exception {
        NotFound(String message) {
            super(message);
        }
    }

    private static final class Unauthorized extends Exception {
        Unauthorized(String message) {
            super(message);
        }
    }
}
