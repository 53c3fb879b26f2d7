/*
 * Calls services of the Basic module without a token and checks the settings, texts, resources and
 * timings they return. call and value both post under Basic/ and fail unless the status is 200;
 * call also casts the response to a map. millis reads the elapsed time a service reports, so the
 * task tests can check how long sequential and parallel runs took.
 */
package dwtest;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import org.junit.jupiter.api.Test;

/** Settings, bundles, resources and the container's service calls. */
class UtilJobsTest extends HostTestBase {

    /**
     * The body most of these services take: an empty params object.
     */
    private static final Map<String, Object> NO_PARAMS = Map.of("params", Map.of());

    @SuppressWarnings("unchecked")
    private Map<String, Object> call(String path, Object body) throws Exception {
        Answer a = post("Basic/" + path, body);
        assertEquals(200, a.status(), a.text());
        return (Map<String, Object>) a.response();
    }

    private Object value(String path, Object body) throws Exception {
        Answer a = post("Basic/" + path, body);
        assertEquals(200, a.status(), a.text());
        return a.response();
    }

    @Test
    void configs() throws Exception {
        Map<String, Object> r = call("IConfigService/getConfigs", NO_PARAMS);
        assertEquals("DWSampleApp1", r.get("appId"));
        assertTrue(r.get("jdbcUrl").toString().startsWith("jdbc:mariadb://"), r.toString());
        // The current jdbcUrl must be the same as the configured one.
        assertEquals(r.get("jdbcUrl"), r.get("current_jdbcUrl"));
    }

    @Test
    void echoAndLongAndShortTests() throws Exception {
        assertEquals("hello", value("IEchoService/execute", Map.of("message", "hello", "seconds", 1)));
        long start = System.currentTimeMillis();
        assertEquals("OK", value("ILongTestService/getMyTest", Map.of("params", Map.of("sleep", 1))));
        // A sleep of 1 must delay the answer by at least 1000 ms, so the value is taken as
        // seconds.
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertEquals("OK", value("IMyTestService/getMyTest", NO_PARAMS));
    }

    @Test
    void messagesAndModuleLib() throws Exception {
        Map<String, Object> r = call("IMessageResourceBundleService/getMessageResourcesBundle", NO_PARAMS);
        assertEquals("資料新增成功", r.get("m_10001"));
        assertEquals("資料刪除成功", r.get("m_10002"));
        assertEquals("Basic 模組訊息一", r.get("current_module_key1"));
        assertEquals("Basic 模組訊息二", r.get("module_key2"));
        assertEquals(Boolean.TRUE, call("IModuleLibService/invoke", NO_PARAMS).get("success"));
    }

    private static long millis(Map<String, Object> r) {
        String t = r.get("Executing time").toString();
        // Takes the text between ms= and the last character, which is dropped whatever it is; for
        // a value ending in ms=31234 plus one closing character it gives 31234.
        return Long.parseLong(t.substring(t.indexOf("ms=") + 3, t.length() - 1));
    }

    @Test
    void multipleTasks() throws Exception {
        String svc = "IMultipleTaskService/";
        Map<String, Object> seq = call(svc + "executeSyncTasks", NO_PARAMS);
        assertEquals("First call success", seq.get("firstCallResult"));
        assertEquals("Thrid call success", seq.get("thirdCallResult"));
        // Run in sequence, the tasks take at least 30 s; both executor variants must finish in 15
        // to 20 s, so their tasks overlap, and the list variant must finish under 20 s.
        assertTrue(millis(seq) >= 30000, seq.toString());
        for (String m : List.of("executeAsyncTasksByExecutorService", "executeAsyncTasksByDWExecutorService")) {
            Map<String, Object> r = call(svc + m, NO_PARAMS);
            assertEquals("Second call success", r.get("secondCallResult"), m);
            assertTrue(millis(r) >= 15000 && millis(r) < 20000, r.toString());
        }
        Map<String, Object> list = call(svc + "executeAsyncTasksByDWExecutorServiceByList", NO_PARAMS);
        assertEquals("Thrid call success", list.get("Th3 CallResult"));
        assertTrue(millis(list) < 20000, list.toString());
    }

    @Test
    void propertiesBundlesResources() throws Exception {
        Map<String, Object> p = call("IPropertiesService/getProperties", NO_PARAMS);
        // The expected URLs name port 8085 whatever port the host actually runs on.
        assertEquals("http://localhost:8085/restful/service/Basic/IMyTestService/getMyTest", p.get("test_url"));
        assertEquals("http://localhost:8085/restful/service/Basic", p.get("testmodule_url"));
        assertEquals("jdbc:mariadb://127.0.0.1:3306/basic", p.get("basic_module_jdbcUrl"));

        Map<String, Object> b = call("IResourceBundleService/getResourcesBundle", NO_PARAMS);
        assertEquals("Welcome, Mr. Smith", b.get("title"));
        assertEquals("Content: no_content", b.get("content"));
        assertEquals("Basic module greets Miss Taylor", b.get("current_module_title"));
        assertEquals("Basic module content for {0} at {1}", b.get("current_module_content"));
        assertEquals(b.get("current_module_title"), b.get("module_title"));

        Map<String, Object> r = call("IResourceService/getResources", NO_PARAMS);
        // The resource names must match exactly, so an extra or missing resource fails the test.
        assertEquals(Set.of("banner", "dwsys_module_properties", "metadata", "info", "finance"), r.keySet());
        // The expected texts end each line with a carriage return alone.
        assertEquals("Basic module information\rsample services of the Basic module\r", r.get("info"));
        assertTrue(r.get("finance").toString().contains("currency=TWD\r"));
    }
}
