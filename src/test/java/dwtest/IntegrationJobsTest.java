package dwtest;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.dap.component.cache.api.TokenProvider;
import com.dap.component.redis.api.RedisPropertiesProvider;
import com.drarenor.athena.esp.sdk.dap.log.dto.DapLogDto;
import com.drarenor.athena.esp.sdk.dap.log.service.DapLogService;
import com.drarenor.athena.esp.sdk.model.RequestModel;
import com.drarenor.host.DWHost;
import com.drarenor.http.client.DWHttpClient;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import redis.clients.jedis.Jedis;

/** B10 (Redis), B27, B29, B32, D04, D06, C01, C12, C14, C15 testCallback, C16, P01 and the rules they rest on. */
class IntegrationJobsTest extends HostTestBase {

    /** IAM and DMC are served by this host: point them at its port when it is not the default. */
    @BeforeAll
    static void pointAtHost() {
        String here = "http://127.0.0.1:" + DWHost.get().port();
        System.setProperty("iamUrl", System.getProperty("iamUrl", here));
        System.setProperty("dmcUrl", System.getProperty("dmcUrl", here));
    }

    private static Answer ok(Answer a) {
        assertEquals(200, a.status(), a.text());
        return a;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o, String... path) {
        Map<String, Object> m = (Map<String, Object>) o;
        for (String key : path) {
            m = (Map<String, Object>) m.get(key);
        }
        return m;
    }

    private static int num(Object o) {
        return ((Number) o).intValue();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void b10RedisAndP01Provider() throws Exception {
        String key = "integ-" + UUID.randomUUID();
        assertEquals(true, ok(post("Basic/IDemoEmployeeService/setRedisValue", Map.of("key", key, "value", "v1"))).response());
        assertEquals("v1", ok(post("Basic/IDemoEmployeeService/getRedisValue", Map.of("key", key))).response());
        assertNull(ok(post("Basic/IDemoEmployeeService/getRedisValue", Map.of("key", key + "-none"))).response());
        Properties p = DWHost.get().platformContext().getBean(RedisPropertiesProvider.class).get();
        try (Jedis jedis = new Jedis(p.getProperty("host"), Integer.parseInt(p.getProperty("port")))) {
            long ttl = jedis.ttl(key);
            assertTrue(ttl > 290 && ttl <= 300, "ttl " + ttl);
        }
        assertTrue(DWHost.get().platformContext().getBean(TokenProvider.class).getClass().getName().endsWith("DapTokenProvider"));
    }

    private static String gatewayId(Answer a) {
        return new JSONObject((String) ok(a).response()).getString("gatewayId");
    }

    @Test
    void b29TenantGatewaysB32TopicAndB27Saas() throws Exception {
        String simple = gatewayId(post("Basic/ITenantService/simpleRegisterGateway", Map.of(), TOKEN));
        String tenant = gatewayId(post("Basic/ITenantService/registerGateway", Map.of(), TOKEN));
        String v01 = gatewayId(post("Basic/IV01TenantService/registerGateway", Map.of(), TOKEN));
        String again = gatewayId(post("Basic/IV01TenantService/reRegisterGateway", Map.of("gatewayId", "gw-integ"), TOKEN));
        assertEquals("gw-integ", again);

        Set<String> online = ids(post("Basic/ISaasService/queryRegister", Map.of(), TOKEN));
        assertTrue(online.containsAll(List.of(tenant, v01, again)) && !online.contains(simple), online.toString());
        assertTrue(ids(post("Basic/ISaasService/queryRegisterAll", Map.of(), TOKEN)).contains(simple));
        assertTrue(ids(post("Basic/ISaasService/queryRegister", Map.of())).isEmpty(), "other tenant sees none");

        assertEquals("result", ok(post("Basic/ISaasService/broadcast", Map.of(), TOKEN)).response());
        String reply = (String) ok(post("Basic/ISaasService/send", Map.of("gatewayId", tenant), TOKEN)).response();
        assertTrue(reply.startsWith("[AppTenant1]{"), reply);
        JSONObject message = new JSONObject(reply.substring("[AppTenant1]".length()));
        assertEquals("INVOKE_TENANT_DAP_SERVICE", message.getString("command"));
        assertEquals(TOKEN, message.getString("token"), "token read through the TokenProvider");
        reply = (String) ok(post("Basic/ISaasService/sendError", Map.of("gatewayId", v01), TOKEN)).response();
        assertTrue(reply.startsWith("[AppTenant1V01] ") && reply.contains("\"method\":\"ooxx\""), reply);
        assertTrue(((String) ok(post("Basic/ISaasService/send", Map.of("gatewayId", again), TOKEN)).response()).startsWith("[AppTenant1V01] "));

        Answer unknown = post("Basic/ISaasService/send", Map.of("gatewayId", "no-such-gateway"), TOKEN);
        assertEquals(500, unknown.status());
        assertEquals("unknown gateway: no-such-gateway", unknown.json().get("statusDescription"));
        assertEquals(500, post("Basic/ISaasService/send", Map.of("gatewayId", simple), TOKEN).status(), "no receiver");
    }

    private static Set<String> ids(Answer a) {
        JSONArray list = new JSONArray((String) ok(a).response());
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.length(); i++) {
            ids.add(list.getJSONObject(i).getString("gatewayId"));
        }
        return ids;
    }

    @Test
    void d04EaiBusSyncFailureAsyncCallbacks() throws Exception {
        assertEquals(Map.of("s1", "s1"), map(ok(post("DEMO_DAP/IEAIClientService/eais1", Map.of(), TOKEN)).response(), "std_data").get("parameter"));
        assertEquals(401, post("DEMO_DAP/IEAIClientService/eais1", Map.of()).status());
        Map<String, Object> failed = map(ok(post("DEMO_DAP/IEAIClientService/eais2", Map.of())).response(), "std_data", "execution");
        assertEquals("-1", failed.get("code"));
        assertEquals("s2", failed.get("description"));

        PrintStream out = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new TeeStream(out, seen), true, StandardCharsets.UTF_8));
        try {
            Map<String, Object> accepted = map(ok(post("DEMO_DAP/IEAIClientService/eais3", Map.of())).response(), "std_data");
            assertEquals("accepted", map(accepted, "execution").get("description"));
            assertEquals("c1", map(accepted, "parameter").get("callback"));
            ok(post("DEMO_DAP/IEAIClientService/eais4", Map.of(), TOKEN));
            String nl = System.lineSeparator();
            waitFor(() -> seen.toString(StandardCharsets.UTF_8).contains("c1" + nl + "s3s3s3")
                    && seen.toString(StandardCharsets.UTF_8).contains("c2" + nl + "s4s4s4"));
        } finally {
            System.setOut(out);
        }
    }

    @Test
    void d06CallsBackIntoTheHost() throws Exception {
        assumeTrue(DWHost.get().port() == 8085, "the code calls port 8085");
        Map<String, Object> r = map(ok(post("DEMO_DAP/INewUserService/invokeOtherServiceByDWIAM", Map.of())).response());
        assertNotNull(r.get("otherServiceResponseStatusCode"));
        assertTrue(map(r, "otherServiceResponse").containsKey("statusDescription"), r.toString());
        r = map(ok(post("DEMO_DAP/INewUserService/invokeOtherService", Map.of())).response());
        assertEquals(404, num(r.get("otherServiceResponseStatusCode")));
    }

    @Test
    void c01DataPermission() throws Exception {
        Answer a = ok(post("demo-dap-current/IDataPermissionService/getRowPermission", Map.of("userId", "sales01"), TOKEN));
        Map<String, Object> data = map(a.response(), "data");
        assertEquals("(sales_area = ? AND status <> ?)", map(data, "sql info").get("sql"));
        assertEquals(List.of("north", "closed"), map(data, "sql info").get("parameters"));
        assertEquals("(sales_area = 'north' AND status <> 'closed')", data.get("sql contains values"));
        assertEquals("test01", map(a.json(), "profile").get("userId"), "caller restored");
        data = map(ok(post("demo-dap-current/IDataPermissionService/getRowPermission", Map.of("userId", "test01"), TOKEN)).response(), "data");
        assertEquals("(goods_type IN ('food','drink') AND (price <= 500 OR supplier = 'O''Neil Foods'))", data.get("sql contains values"));
        data = map(ok(post("demo-dap-current/IDataPermissionService/getRowPermission", Map.of("userId", "nobody"), TOKEN)).response(), "data");
        assertTrue(data.containsKey("user permission") && data.get("user permission") == null && !data.containsKey("sql info"));
        data = map(ok(post("demo-dap-current/IDataPermissionService/getFieldPermission", Map.of("userId", "x"), TOKEN)).response(), "data");
        assertEquals(Map.of("goods_name", "edit", "price", "read", "cost", "hidden"), data.get("fieldPermission"));
    }

    @Test
    void c12DmcLoginAndWrongPassword() throws Exception {
        Object token = map(ok(post("demo-dap-current/IDmcService/login", Map.of(), TOKEN)).response()).get("userToken");
        assertTrue(token instanceof String && ((String) token).length() > 20, String.valueOf(token));
        System.setProperty("dmcPwd", "wrong-password");
        try {
            Answer a = post("demo-dap-current/IDmcService/login", Map.of(), TOKEN);
            assertEquals(500, a.status());
            assertTrue(a.json().get("statusDescription").toString().startsWith("HTTP 401: "), a.text());
        } finally {
            System.clearProperty("dmcPwd");
        }
    }

    @Test
    void c14HttpRetryCases() throws Exception {
        Map<String, Object> r = map(ok(post("demo-dap-current/ITestHttpRetryService/test", Map.of(), TOKEN)).response());
        List<Object> cases = new ArrayList<>(r.values());
        assertEquals(4, cases.size());
        for (Object iam : cases.subList(2, 4)) {
            assertEquals(404, num(map(iam).get("status")), String.valueOf(iam));
        }
        if (DWHost.get().port() == 8085) {
            assertEquals(200, num(map(cases.get(0), "data").get("returnStatus")), String.valueOf(cases.get(0)));
            assertEquals(502, num(map(cases.get(1), "data").get("returnStatus")), String.valueOf(cases.get(1)));
        }
    }

    @Test
    void retriesFailedSendsAnd502() throws Exception {
        DWHttpClient client = new DWHttpClient();
        try (FlakyServer server = new FlakyServer(4, "200 OK")) {
            HttpResponse response = client.execute(new HttpGet(server.url()), null, null, null);
            assertEquals(200, response.getStatusLine().getStatusCode());
            assertEquals(5, server.connections.get());
        }
        try (FlakyServer server = new FlakyServer(0, "502 Bad Gateway")) {
            HttpResponse response = client.execute(new HttpGet(server.url()), null, null, null);
            assertEquals(502, response.getStatusLine().getStatusCode());
            assertEquals(4, server.connections.get());
        }
    }

    @Test
    void c15TestCallback() throws Exception {
        Map<String, Object> r = map(ok(post("demo-dap-current/ITestInitService/testCallback",
                Map.of("headerInfo", Map.of("a", "b"), "body", "{}"), TOKEN)).response(), "std_data", "execution");
        assertEquals(Map.of("code", "000", "sql_code", "111", "description", "testCallback result"), r);
    }

    @Test
    void c16EspLogsSyncAsyncAndChain() throws Exception {
        String base = "demo-dap-current/IESPTestService/";
        ok(post(base + "getResetLogCount", Map.of()));
        assertEquals(1, num(map(ok(post(base + "postEspTestingLog", Map.of("dataCount", 2), TOKEN)).response()).get("rec_count")));
        assertEquals(2, num(map(ok(post(base + "getEspTestingLog", Map.of())).response()).get("rec_count")));
        assertEquals("done!", ok(post(base + "getEspTestingLog2", Map.of())).response());
        assertEquals("before reset count = 2", ok(post(base + "getResetLogCount", Map.of())).response());

        List<Object> codes = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            codes.add(map(ok(post(base + "postEAIService", Map.of("serviceId", "falcon.test.001"), TOKEN)).response(), "std_data", "execution").get("code"));
        }
        assertEquals(1, codes.stream().filter("-1"::equals).count(), codes.toString());
        Map<String, Object> failed = map(ok(post(base + "postEAIService", Map.of("failed", true), TOKEN)).response());
        assertEquals("failure", failed.get("digi-srvcode"));
        assertEquals("test eai service failed!", map(failed, "std_data", "execution").get("description"));

        DapLogService logs = new DapLogService();
        int mark = logs.getLogs().size();
        ok(post(base + "postEAIService", Map.of("serviceId", "falcon.test.async.001"), TOKEN));
        waitFor(() -> logs.getLogs().size() >= mark + 2);
        ok(post(base + "postEAIService", Map.of("serviceId", "falcon.test.async.00a"), TOKEN));
        waitFor(() -> logs.getLogs().size() >= mark + 8);
        List<RequestModel> saved = logs.getLogs().subList(mark, mark + 8).stream().map(DapLogDto::getRequest).collect(Collectors.toList());
        assertEquals(List.of("falcon.test.async.001", "falcon.test.async.001-callback", "falcon.test.async.00a",
                        "falcon.test.async.00b", "falcon.test.async.00a1-callback", "falcon.test.async.00c",
                        "falcon.test.async.00a2-callback", "falcon.test.async.001-callback"),
                saved.stream().map(RequestModel::getServiceName).collect(Collectors.toList()));
        assertTrue(saved.get(1).getBodyJsonString().contains("dataValue2-1"));
        assertEquals(TOKEN, saved.get(1).getHeaderMap().get("digi-callback-token"));
        assertTrue(saved.get(4).getBodyJsonString().contains("provider4ChainParameter"), "chain parameter reaches 00a1");
        assertTrue(saved.get(6).getBodyJsonString().contains("postEAIAsyncService00a1Callback-p1"), "progress parameter reaches 00a2");
        assertTrue(saved.get(7).getBodyJsonString().contains("callback-a2 chainTotalResult"), "chain total reaches the caller's callback");
    }

    /** Copies what is printed to a second stream. */
    private static final class TeeStream extends OutputStream {
        private final OutputStream a;
        private final OutputStream b;

        TeeStream(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public synchronized void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }
    }

    /** A local HTTP server that drops the first connections unanswered, then answers every request with one status. */
    private static final class FlakyServer implements AutoCloseable {
        final ServerSocket socket = new ServerSocket(0);
        final AtomicInteger connections = new AtomicInteger();

        FlakyServer(int drops, String status) throws java.io.IOException {
            Thread t = new Thread(() -> {
                while (!socket.isClosed()) {
                    try (Socket s = socket.accept()) {
                        s.getInputStream().read(new byte[8192]);
                        if (connections.incrementAndGet() > drops) {
                            s.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Length: 2\r\nConnection: close\r\n\r\n{}")
                                    .getBytes(StandardCharsets.US_ASCII));
                        }
                    } catch (java.io.IOException e) {
                        return;
                    }
                }
            });
            t.setDaemon(true);
            t.start();
        }

        String url() {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }

        @Override
        public void close() throws java.io.IOException {
            socket.close();
        }
    }
}
