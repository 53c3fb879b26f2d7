/*
 * Exercises host features that need no database: answer shapes (envelope, EAI, raw JSON, HTML,
 * XML), multipart files, headers both ways, restful paths and HTTP verbs, sign-in, injected
 * services, JSON views, scheduled jobs, the startup hook and error statuses. Calls go through
 * post, multipart and request, carrying TOKEN only where sign-in matters, and answers are checked
 * by status, headers, decoded JSON or raw text. The schedule and on-load tests read the host's
 * console output, so they rely on what the host printed since it started.
 */
package dwtest;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Jobs the host serves with no database: envelope, raw and EAI answers, files, headers, restful paths, views, sign-in. */
class HostJobsTest extends HostTestBase {

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @Test
    void customResultsTakeTheirForms() throws Exception {
        Answer standard = post("Basic/ICustomResultService/getStandardResult", Map.of());
        // The envelope's status is read as a Number and compared as a double, so any numeric
        // decoding passes.
        assertEquals(200.0, ((Number) standard.json().get("status")).doubleValue());
        assertEquals("001", map(map(standard.response()).get("order")).get("orderid"));
        Map<String, Object> std = map(map(post("Basic/ICustomResultService/getStandardEAIResult", Map.of()).response()).get("std_data"));
        assertEquals(Map.of("code", "001", "sql_code", "002", "description", "OK"), std.get("execution"));
        assertEquals(Map.of("a", "01", "b", "02"), std.get("parameter"));
        // getCustomResult answers a plain JSON object with no envelope, so the whole body is
        // compared.
        assertEquals(Map.of("a", "01", "b", "02", "c", "03", "d", "04"), post("Basic/ICustomResultService/getCustomResult", Map.of()).json());
        Answer html = post("Basic/ICustomResultService/getHTMLResult", Map.of());
        assertTrue(html.headers().get("content-type").startsWith("text/html"));
        assertEquals("<html><body>html result</body></html>", html.text());
        Answer xml = post("Basic/ICustomResultService/getXMLResult", Map.of());
        assertTrue(xml.headers().get("content-type").startsWith("text/xml"));
        assertTrue(xml.text().startsWith("<response>"));
    }

    @Test
    void customerTexts() throws Exception {
        for (String m : List.of("searchCustomer", "addCustomer", "deleteCustomer", "verifyCustomerStatus")) {
            assertEquals(m + " success", post("Basic/ICustomerService/" + m, Map.of()).response());
        }
    }

    @Test
    void fileUploadAndEcho() throws Exception {
        // Each part is name, file name and content; a null file name makes a plain form field, and
        // size 5 is the byte length of "hello".
        Answer r = multipart("Basic/IFileService/upload", null, new String[]{"file", "a.txt", "hello"}, new String[]{"input", null, "x1"});
        assertEquals(200, r.status());
        assertTrue(r.text().contains("\"fileName\":\"a.txt\"") && r.text().contains("\"size\":5") && r.text().contains("\"input\":\"x1\""), r.text());
        // The test method echoes the posted map back under data.param.
        Map<String, Object> data = map(map(post("Basic/IFileService/test", Map.of("k", "v")).response()).get("data"));
        assertEquals(Map.of("k", "v"), data.get("param"));
    }

    @Test
    void headersGoBothWays() throws Exception {
        // As the calls in this class show, request takes the verb, the path, a query string, a
        // body, a token and extra headers; the body tells the service which content type and text
        // to answer with.
        Answer a = request("POST", "Basic/IHeaderService/execute", null, Map.of("contentType", "text/plain", "content", "body text"), null, Map.of("x-demo", "1"));
        assertEquals("abc", a.headers().get("test1"));
        assertEquals("123", a.headers().get("test2"));
        assertTrue(a.headers().get("content-type").startsWith("text/plain"));
        assertEquals("body text", a.text());
    }

    @Test
    void infoNeedsSignInAndGivesProfile() throws Exception {
        // Profile is refused without sign-in, then answers the signed-in user and tenant once
        // TOKEN is sent.
        assertEquals(401, post("Basic/IInfoService/profile", Map.of()).status());
        assertEquals("log success", post("Basic/IInfoService/log", Map.of(), TOKEN).response());
        Map<String, Object> data = map(map(post("Basic/IInfoService/profile", Map.of(), TOKEN).response()).get("data"));
        assertEquals("test01", data.get("userId"));
        assertEquals(28205582758464L, ((Number) data.get("tenantSid")).longValue());
        assertEquals("Test Tenant", data.get("tenantName"));
    }

    @Test
    void springBeansOfEachScope() throws Exception {
        Answer a = post("Basic/ISpringService/getBean", Map.of());
        assertEquals(200, a.status());
        assertEquals(Map.of(), a.response());
    }

    @Test
    void restfulPathsBindArguments() throws Exception {
        // Restful file paths bind the uploaded part and the input field to method arguments.
        Answer file = multipart("Basic/demo/file", null, new String[]{"file", "f.txt", "abc"}, new String[]{"input", null, "in"});
        assertTrue(file.text().contains("\"fileName\":\"f.txt\"") && file.text().contains("\"input\":\"in\""), file.text());
        // Named top-level members of the body are bound to separate arguments, and the paging map
        // keeps its pageSize.
        Map<String, Object> hello = map(map(post("Basic/demo/hello/input", Map.of("input", "n", "param", Map.of("k", 1), "paging", Map.of("pageSize", 20))).response()).get("data"));
        assertEquals("n", hello.get("input"));
        assertEquals(20L, ((Number) map(hello.get("paging")).get("pageSize")).longValue());
        assertEquals("t1", map(map(post("Basic/demo/test/t1", Map.of()).response()).get("data")).get("type"));
        // Several parts may share the name files and are bound together; the path without /input
        // works with no input field.
        Answer list = multipart("Basic/demo/file/list/input", null, new String[]{"files", "1.txt", "a"}, new String[]{"files", "2.txt", "bb"}, new String[]{"input", null, "i"});
        assertTrue(list.text().contains("1.txt") && list.text().contains("2.txt") && list.text().contains("\"input\":\"i\""), list.text());
        assertTrue(multipart("Basic/demo/file/list", null, new String[]{"files", "only.txt", "a"}).text().contains("only.txt"));
        Answer duel = multipart("Basic/demo/file/duel/input", null, new String[]{"file1", "x.txt", "a"}, new String[]{"file2", "y.txt", "b"}, new String[]{"input", null, "d"});
        assertTrue(duel.text().contains("x.txt") && duel.text().contains("y.txt"), duel.text());
        duel = multipart("Basic/demo/file/duel", null, new String[]{"file1", "x.txt", "a"}, new String[]{"file2", "y.txt", "b"});
        // Without /input the answer must not mention input at all.
        assertTrue(duel.text().contains("x.txt") && duel.text().contains("y.txt") && !duel.text().contains("\"input\""), duel.text());
    }

    @Test
    void restfulVerbs() throws Exception {
        assertEquals("query success", request("GET", "Basic/user", null, null, null, Map.of()).response());
        // The query string values come back as the list [1,2].
        assertEquals("queryList success, result=[1,2]", request("GET", "Basic/user/list", "a=1&b=2", null, null, Map.of()).response());
        assertEquals("insertUser success", request("PUT", "Basic/user/add", null, Map.of(), TOKEN, Map.of()).response());
        assertEquals("updateUser success", request("POST", "Basic/user/update", null, Map.of(), TOKEN, Map.of()).response());
        assertEquals("deleteUser success", request("DELETE", "Basic/user/delete", null, Map.of(), TOKEN, Map.of()).response());
        assertEquals("queryOptions", request("OPTIONS", "Basic/user/options", null, null, null, Map.of()).response());
        assertEquals("queryTrace", request("TRACE", "Basic/user/trace", null, null, null, Map.of()).response());
        // HEAD is checked by status only.
        assertEquals(200, request("HEAD", "Basic/user/head", null, null, null, Map.of()).status());
        assertEquals(404, request("GET", "Basic/user/nothing", null, null, null, Map.of()).status());
    }

    @Test
    void injectedServicesGreetInTurn() throws Exception {
        // Service D calls C, which calls B, so the answers nest as lists; the words are separated
        // by the full-width space U+3000.
        assertEquals(List.of("I'm Demo\u3000Service\u3000D.", "call C", List.of("I'm Demo\u3000Service\u3000C.", "call B", "I'm Demo\u3000Service\u3000B.")),
                post("DEMO_DAP/IDemoServiceD/sayHello", Map.of()).response());
        List<?> a = (List<?>) post("DEMO_DAP/IDemoServiceA/sayHello", Map.of()).response();
        assertEquals("call C", a.get(1));
        // A also calls C, so its third element is C's three-item list.
        assertEquals(3, ((List<?>) a.get(2)).size());
        assertEquals("I'm Demo\u3000Service\u3000B.", post("DEMO_DAP/IDemoServiceB/sayHello", Map.of()).response());
        assertEquals("test", post("DEMO_DAP/IDemoServiceA/getTest", Map.of(), TOKEN).response());
        assertEquals("test", post("DEMO_DAP/IDemoServiceA/sayTest", Map.of(), TOKEN).response());
    }

    private static String view(String name) throws Exception {
        // The digi-json-view header names the view that filters the answer.
        return request("POST", "demo-dap-current/ITestInitService/test", null, Map.of(), TOKEN, Map.of("digi-json-view", name)).text();
    }

    @Test
    void jsonViewsFilterTheAnswer() throws Exception {
        // The view name "none" leaves the answer unfiltered, giving the baseline for the views
        // below.
        String plain = view("none");
        assertTrue(plain.contains("\"scheduleId\"") && plain.contains("\"name\""), plain);
        String v1 = view("test-view-1");
        assertTrue(v1.contains("\"scheduleName\"") && !v1.contains("scheduleId"), v1);
        String v2 = view("test-view-2");
        assertTrue(v2.contains("\"id\"") && !v2.contains("\"name\"") && !v2.contains("scheduleId"), v2);
        String v3 = view("test-view-3");
        assertTrue(v3.contains("\"scheduleName\"") && !v3.contains("scheduleId") && v3.contains("\"uuid\""), v3);
        String v4 = view("test-view-4");
        assertTrue(v4.contains("\"pojo\"") && v4.contains("\"id\"") && !v4.contains("\"name\"") && !v4.contains("scheduleId"), v4);
        // View 5 filters out every field.
        assertEquals("{}", view("test-view-5"));
    }

    @Test
    void jobsRunOnScheduleAndOnCall() throws Exception {
        // the scheduler's first runs, 5 s after start: the hello line and the end of the 10 s delay job
        for (int i = 0; i < 60 && !(console().contains("[DemoHelloJob]測試排程:Hello") && console().contains("[DemoDelayJob]測試排程:開始結束...")); i++) {
            Thread.sleep(500);
        }
        assertTrue(console().contains("[DemoHelloJob]測試排程:Hello") && console().contains("[DemoDelayJob]測試排程:開始結束..."));
        for (String job : List.of("IDemoHelloJob", "IDemoDelayJob")) {
            // The same jobs can also be started on call and report completed.
            assertEquals("completed", map(post("Basic/" + job + "/executeJob", Map.of(), TOKEN).response()).get("executeStatus"));
        }
    }

    @Test
    void onLoadRanOnceAtStartAndIsCallable() throws Exception {
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts occurrences
        // even when the message ends the console text; one occurrence gives two pieces and so 1.
        assertEquals(1, console().split("DWOnLoad test, OnLoad Service execute", -1).length - 1);
        assertEquals("OK", post("Basic/IOnLoadService/onLoad", Map.of()).response());
    }

    @Test
    void errorsMapToStatuses() throws Exception {
        Answer unknown = post("Basic/INoService/nothing", Map.of());
        assertEquals(404, unknown.status());
        Answer argument = post("demo-dap-current/IDemoCustomerService/get", Map.of("id", ""));
        assertEquals(400, argument.status());
        // An empty id is refused with 400, and the reason comes back in statusDescription.
        assertEquals("id is null or empty!", argument.json().get("statusDescription"));
        // A JSON array where the service expects an object is refused with 400.
        assertEquals(400, post("Basic/ICustomerService/searchCustomer", "[1]").status());
    }
}
