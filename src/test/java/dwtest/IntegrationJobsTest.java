/*
 * Drives services of several modules end to end through the shared host, checking their replies
 * and, in places, their effects in Redis or on the console. Replies are unwrapped with ok, which
 * fails on any status other than 200, and with map, which walks nested maps by key. Asynchronous
 * work is observed by noting the console length before a call and then polling the text printed
 * after it with waitFor; espLogs picks the logged ESP requests out of that text. Some checks hold
 * only when the host listens on port 8085, and these are skipped or cut short otherwise.
 */
package dwtest;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.drarenor.host.DWHost;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import redis.clients.jedis.Jedis;

/** Redis, tenant and SaaS gateways, EAI, ESP, call-backs into the host, data permission, DMC login, HTTP retries and the rules they rest on. */
class IntegrationJobsTest extends HostTestBase {

    /** IAM and DMC are served by this host: point them at its port when it is not the default. */
    @BeforeAll
    static void pointAtHost() {
        // Uses the host's actual port; an iamUrl or dmcUrl already set, for example on the command
        // line, is kept, because the current value is passed as the default.
        String here = "http://127.0.0.1:" + DWHost.get().port();
        System.setProperty("iamUrl", System.getProperty("iamUrl", here));
        System.setProperty("dmcUrl", System.getProperty("dmcUrl", here));
    }

    private static Answer ok(Answer a) {
        // The body text is the failure message, so a failed assertion shows the service's error.
        assertEquals(200, a.status(), a.text());
        return a;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o, String... path) {
        // Each key goes one level deeper; a missing key gives null, and the next step then throws
        // NullPointerException, while a value that is not a map throws ClassCastException.
        Map<String, Object> m = (Map<String, Object>) o;
        for (String key : path) {
            m = (Map<String, Object>) m.get(key);
        }
        return m;
    }

    private static int num(Object o) {
        // JSON numbers may come back as any Number type, so they are compared as int.
        return ((Number) o).intValue();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times with 100 ms sleeps, about ten seconds in all, then asserts once
        // more so a condition that never turns true fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void redisAndPropertiesProvider() throws Exception {
        // A random key keeps runs apart from each other and from earlier data.
        String key = "integ-" + UUID.randomUUID();
        assertEquals(true, ok(post("Basic/IDemoEmployeeService/setRedisValue", Map.of("key", key, "value", "v1"))).response());
        assertEquals("v1", ok(post("Basic/IDemoEmployeeService/getRedisValue", Map.of("key", key))).response());
        // A key never set reads as null.
        assertNull(ok(post("Basic/IDemoEmployeeService/getRedisValue", Map.of("key", key + "-none"))).response());
        Properties p = new Properties();
        // Host and port come from the same properties file, read relative to the working
        // directory. The TTL is then checked directly in Redis and must lie in (290, 300] seconds,
        // which leaves a few seconds between the set and this read.
        try (java.io.FileReader in = new java.io.FileReader("app/config/dw-redis.properties")) {
            p.load(in);
        }
        try (Jedis jedis = new Jedis(p.getProperty("host"), Integer.parseInt(p.getProperty("port")))) {
            long ttl = jedis.ttl(key);
            assertTrue(ttl > 290 && ttl <= 300, "ttl " + ttl);
        }
    }

    private static String gatewayId(Answer a) {
        // The response is a JSON string, not an object, so it is parsed again to read gatewayId.
        return new JSONObject((String) ok(a).response()).getString("gatewayId");
    }

    @Test
    void tenantGatewaysTopicAndSaas() throws Exception {
        // Four gateways are registered with the test token; reRegisterGateway is given the id to
        // use, and its reply must echo it.
        String simple = gatewayId(post("Basic/ITenantService/simpleRegisterGateway", Map.of(), TOKEN));
        String tenant = gatewayId(post("Basic/ITenantService/registerGateway", Map.of(), TOKEN));
        String v01 = gatewayId(post("Basic/IV01TenantService/registerGateway", Map.of(), TOKEN));
        String again = gatewayId(post("Basic/IV01TenantService/reRegisterGateway", Map.of("gatewayId", "gw-integ"), TOKEN));
        assertEquals("gw-integ", again);

        // queryRegister must list the three registered gateways of the caller's tenant but not the
        // simple one, which only queryRegisterAll lists; without a token it must list nothing.
        Set<String> online = ids(post("Basic/ISaasService/queryRegister", Map.of(), TOKEN));
        assertTrue(online.containsAll(List.of(tenant, v01, again)) && !online.contains(simple), online.toString());
        assertTrue(ids(post("Basic/ISaasService/queryRegisterAll", Map.of(), TOKEN)).contains(simple));
        assertTrue(ids(post("Basic/ISaasService/queryRegister", Map.of())).isEmpty(), "other tenant sees none");

        assertEquals("result", ok(post("Basic/ISaasService/broadcast", Map.of(), TOKEN)).response());
        // A send reply is the receiving tenant's label followed by the message as JSON, and the
        // message must carry the command and the caller's token.
        String reply = (String) ok(post("Basic/ISaasService/send", Map.of("gatewayId", tenant), TOKEN)).response();
        assertTrue(reply.startsWith("[AppTenant1]{"), reply);
        JSONObject message = new JSONObject(reply.substring("[AppTenant1]".length()));
        assertEquals("INVOKE_TENANT_DAP_SERVICE", message.getString("command"));
        assertEquals(TOKEN, message.getString("token"), "token read through the TokenProvider");
        reply = (String) ok(post("Basic/ISaasService/sendError", Map.of("gatewayId", v01), TOKEN)).response();
        assertTrue(reply.startsWith("[AppTenant1V01] ") && reply.contains("\"method\":\"ooxx\""), reply);
        assertTrue(((String) ok(post("Basic/ISaasService/send", Map.of("gatewayId", again), TOKEN)).response()).startsWith("[AppTenant1V01] "));

        // An unknown id and the simple gateway must both give HTTP 500; the first must name the id
        // in statusDescription.
        Answer unknown = post("Basic/ISaasService/send", Map.of("gatewayId", "no-such-gateway"), TOKEN);
        assertEquals(500, unknown.status());
        assertEquals("unknown gateway: no-such-gateway", unknown.json().get("statusDescription"));
        assertEquals(500, post("Basic/ISaasService/send", Map.of("gatewayId", simple), TOKEN).status(), "no receiver");
    }

    /**
     * Parses the JSON array in the response and collects each element's gatewayId; a duplicate id
     * counts once.
     */
    private static Set<String> ids(Answer a) {
        JSONArray list = new JSONArray((String) ok(a).response());
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.length(); i++) {
            ids.add(list.getJSONObject(i).getString("gatewayId"));
        }
        return ids;
    }

    @Test
    void eaiBusSyncFailureAsyncCallbacks() throws Exception {
        // eais1 with a token echoes its parameter, while eais2 without one reports failure as code
        // -1 inside a 200 reply rather than as an HTTP error.
        assertEquals(Map.of("s1", "s1"), map(ok(post("DEMO_DAP/IEAIClientService/eais1", Map.of(), TOKEN)).response(), "std_data").get("parameter"));
        Map<String, Object> failed = map(ok(post("DEMO_DAP/IEAIClientService/eais2", Map.of())).response(), "std_data", "execution");
        assertEquals("-1", failed.get("code"));
        assertEquals("s2", failed.get("description"));

        // The console length is taken before the asynchronous calls so that only output printed
        // after them is searched.
        int mark = console().length();
        Map<String, Object> accepted = map(ok(post("DEMO_DAP/IEAIClientService/eais3", Map.of())).response(), "std_data");
        assertEquals("accepted", map(accepted, "execution").get("description"));
        assertEquals("c1", map(accepted, "parameter").get("callback"));
        ok(post("DEMO_DAP/IEAIClientService/eais4", Map.of(), TOKEN));
        String nl = System.lineSeparator();
        // Each callback prints its name on one line and its result on the next, so each name must
        // be followed by the platform line separator and then the tripled text.
        waitFor(() -> console().substring(mark).contains("c1" + nl + "s3s3s3") && console().substring(mark).contains("c2" + nl + "s4s4s4"));
    }

    @Test
    void callsBackIntoTheHost() throws Exception {
        // On any other port the test is skipped, not failed.
        assumeTrue(DWHost.get().port() == 8085, "the code calls port 8085");
        Map<String, Object> r = map(ok(post("DEMO_DAP/INewUserService/invokeOtherServiceByDWIAM", Map.of())).response());
        assertNotNull(r.get("otherServiceResponseStatusCode"));
        assertTrue(map(r, "otherServiceResponse").containsKey("statusDescription"), r.toString());
        r = map(ok(post("DEMO_DAP/INewUserService/invokeOtherService", Map.of())).response());
        assertEquals(404, num(r.get("otherServiceResponseStatusCode")));
    }

    /**
     * Row permission for sales01 must come back three ways: SQL with placeholders, its parameters
     * in order, and the same SQL with the values inlined. The reply's profile must still carry
     * userId test01 rather than sales01, and a user with no permission gives a present but null
     * user permission entry and no sql info.
     */
    @Test
    void dataPermission() throws Exception {
        Answer a = ok(post("demo-dap-current/IDataPermissionService/getRowPermission", Map.of("userId", "sales01"), TOKEN));
        Map<String, Object> data = map(a.response(), "data");
        assertEquals("(sales_area = ? AND status <> ?)", map(data, "sql info").get("sql"));
        assertEquals(List.of("north", "closed"), map(data, "sql info").get("parameters"));
        assertEquals("(sales_area = 'north' AND status <> 'closed')", data.get("sql contains values"));
        assertEquals("test01", map(a.json(), "profile").get("userId"), "caller restored");
        data = map(ok(post("demo-dap-current/IDataPermissionService/getRowPermission", Map.of("userId", "nobody"), TOKEN)).response(), "data");
        assertTrue(data.containsKey("user permission") && data.get("user permission") == null && !data.containsKey("sql info"));
        data = map(ok(post("demo-dap-current/IDataPermissionService/getFieldPermission", Map.of("userId", "x"), TOKEN)).response(), "data");
        assertEquals(Map.of("goods_name", "edit", "price", "read", "cost", "hidden"), data.get("fieldPermission"));
    }

    @Test
    void dmcLoginAndWrongPassword() throws Exception {
        Object token = map(ok(post("demo-dap-current/IDmcService/login", Map.of(), TOKEN)).response()).get("userToken");
        assertTrue(token instanceof String && ((String) token).length() > 20, String.valueOf(token));
        // A wrong password set through dmcPwd must give HTTP 500 with a 401 message; the property
        // is cleared in finally so that later logins use the normal password.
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
    void httpRetryCases() throws Exception {
        // The four results are taken in the order the response lists them. The last two must both
        // be 404, and the first two, 200 then 502, are checked only on port 8085.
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
    void testCallback() throws Exception {
        // The body field is passed as a JSON string, not as an object.
        Map<String, Object> r = map(ok(post("demo-dap-current/ITestInitService/testCallback",
                Map.of("headerInfo", Map.of("a", "b"), "body", "{}"), TOKEN)).response(), "std_data", "execution");
        assertEquals(Map.of("code", "000", "sql_code", "111", "description", "testCallback result"), r);
    }

    @Test
    void espLogsSyncAsyncAndChain() throws Exception {
        String base = "demo-dap-current/IESPTestService/";
        ok(post(base + "getResetLogCount", Map.of()));
        assertEquals(1, num(map(ok(post(base + "postEspTestingLog", Map.of("dataCount", 2), TOKEN)).response()).get("rec_count")));
        assertEquals(2, num(map(ok(post(base + "getEspTestingLog", Map.of())).response()).get("rec_count")));
        assertEquals("done!", ok(post(base + "getEspTestingLog2", Map.of())).response());
        assertEquals("before reset count = 2", ok(post(base + "getResetLogCount", Map.of())).response());

        // Three identical calls must give exactly one -1 code among them, whichever call it falls
        // on.
        List<Object> codes = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            codes.add(map(ok(post(base + "postEAIService", Map.of("serviceId", "falcon.test.001"), TOKEN)).response(), "std_data", "execution").get("code"));
        }
        assertEquals(1, codes.stream().filter("-1"::equals).count(), codes.toString());
        // With failed set, the failure is reported in digi-srvcode and the description while the
        // status is still 200.
        Map<String, Object> failed = map(ok(post(base + "postEAIService", Map.of("failed", true), TOKEN)).response());
        assertEquals("failure", failed.get("digi-srvcode"));
        assertEquals("test eai service failed!", map(failed, "std_data", "execution").get("description"));

        // Async calls are checked through the ESP log lines printed after this mark: first the
        // wait is for the two entries of 001, then for eight in total.
        int mark = console().length();
        ok(post(base + "postEAIService", Map.of("serviceId", "falcon.test.async.001"), TOKEN));
        waitFor(() -> espLogs(mark).size() >= 2);
        ok(post(base + "postEAIService", Map.of("serviceId", "falcon.test.async.00a"), TOKEN));
        waitFor(() -> espLogs(mark).size() >= 8);
        List<JSONObject> saved = espLogs(mark);
        // The whole list is compared, so any change in the order of entries fails the test; the
        // indexes used below refer to this order.
        assertEquals(List.of("falcon.test.async.001", "falcon.test.async.001-callback", "falcon.test.async.00a",
                        "falcon.test.async.00b", "falcon.test.async.00a1-callback", "falcon.test.async.00c",
                        "falcon.test.async.00a2-callback", "falcon.test.async.001-callback"),
                saved.stream().map(l -> l.getString("serviceName")).collect(Collectors.toList()));
        assertTrue(saved.get(1).getString("bodyJsonString").contains("dataValue2-1"));
        // The callback must carry the caller's token in digi-callback-token.
        assertEquals(TOKEN, saved.get(1).getJSONObject("headerMap").getString("digi-callback-token"));
        assertTrue(saved.get(4).getString("bodyJsonString").contains("provider4ChainParameter"), "chain parameter reaches 00a1");
        assertTrue(saved.get(6).getString("bodyJsonString").contains("postEAIAsyncService00a1Callback-p1"), "progress parameter reaches 00a2");
        assertTrue(saved.get(7).getString("bodyJsonString").contains("callback-a2 chainTotalResult"), "chain total reaches the caller's callback");
    }

    /** The requests of the ESP log entries printed after the mark. */
    private static List<JSONObject> espLogs(int mark) {
        List<JSONObject> requests = new ArrayList<>();
        // The match runs greedily to the last } on the same line, because . does not cross line
        // breaks, and only the request object of each entry is kept.
        Matcher m = Pattern.compile("ESP log saved: (\\{.*\\})").matcher(console().substring(mark));
        while (m.find()) {
            requests.add(new JSONObject(m.group(1)).getJSONObject("request"));
        }
        return requests;
    }
}
