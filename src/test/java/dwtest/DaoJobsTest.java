/*
 * Drives the Basic and DEMO_DAP database services through the host with HTTP posts, then checks
 * what they did by counting or reading rows in the dw and basic databases directly. Small static
 * helpers cast the decoded JSON answer into maps and lists, unwrap the data member of a 200
 * answer, and turn a count query into an int. The transactional helper runs each named method
 * twice, once normally and once asking it to throw, so the failing run can be checked for leaving
 * zero rows. Each test uses its own id prefix so that row counts of different tests stay apart in
 * the shared tables.
 */
package dwtest;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The database jobs of Basic and DEMO_DAP through the host. */
class DaoJobsTest extends HostTestBase {

    /**
     * Unchecked cast of a decoded JSON object; anything that is not a map fails here with
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Object o) {
        return (List<Map<String, Object>>) o;
    }

    /**
     * Asserts 200 first, with the answer text as the message, so a failing service shows its body
     * instead of failing later on a missing data member.
     */
    static Map<String, Object> data(Answer a) {
        assertEquals(200, a.status(), a.text());
        return map(map(a.response()).get("data"));
    }

    /**
     * JSON numbers may decode as Integer, Long or Double, so going through Number lets all of them
     * be compared as a long.
     */
    static long n(Object o) {
        return ((Number) o).longValue();
    }

    /**
     * The sql argument is everything after "from", so callers pass a table plus an optional where
     * or join; count("dw", "employee") runs "select count(*) n from employee" and reads the alias
     * n from the single result row.
     */
    static int count(String db, String sql, Object... args) throws Exception {
        return ((Number) rows(db, "select count(*) n from " + sql, args).get(0).get("n")).intValue();
    }

    /** Each method once without and once with a throw; the rows of the first stay, the second leaves none. */
    static void transactional(String db, String service, String prefix, String... methods) throws Exception {
        for (int i = 0; i < methods.length; i++) {
            for (boolean fail : new boolean[] {false, true}) {
                // Passing and failing runs get different ids: with prefix "b04" and i = 1 they are
                // "b041" and "b04x1", so the failing run cannot see rows left by the passing one.
                String id = prefix + (fail ? "x" : "") + i;
                Answer a = post("Basic/" + service + "/" + methods[i], Map.of("params", Map.of("orderId", id, "isThrowException", fail)));
                assertEquals(fail ? 500 : 200, a.status(), a.text());
                // Master and detail rows are summed, so the check holds however the rows split
                // between the two tables.
                int n = count(db, "ordermaster where orderid = ?", id) + count(db, "orderdetail where orderid = ?", id);
                // Expected totals are 0 for any failing run, 2 for addOrderDetail and 3 for every
                // other method.
                assertEquals(fail ? 0 : methods[i].equals("addOrderDetail") ? 2 : 3, n, service + "." + methods[i]);
            }
        }
    }

    @Test
    void singleDataSourceTransactions() throws Exception {
        // The second service is checked in the basic database, the other two in dw.
        transactional("dw", "IDBTransactionOrderService", "b04", "addOrder", "addOrderMaster", "addOrderDetail");
        transactional("basic", "IDBTransactionOrderSingleDataSourceUseModuleDaoService", "b07", "addOrder", "addOrderMaster", "addOrderDetail");
        transactional("dw", "IDBTransactionOrderSingleDataSourceUsePlatformDaoService", "b08", "addOrder", "addOrderMaster", "addOrderDetail");
    }

    @Test
    void masterAndDetailThroughOtherServices() throws Exception {
        transactional("dw", "IDBTransactionOrderMasterService", "b05", "addOrderMaster", "addOrderMasterAndInvokeDetail",
                "addOrderMasterAndCrossModuleInvokeDetail", "addOrderMasterAndCrossModuleInvokeDem");
    }

    @Test
    void multipleDataSources() throws Exception {
        // Unlike transactional, the call carries TOKEN and the result is checked in both
        // databases, so each must show 3 rows on success and none after the throw.
        for (boolean fail : new boolean[] {false, true}) {
            String id = fail ? "b06x" : "b06";
            Answer a = post("Basic/IDBTransactionOrderMultipleDataSourceService/addOrderMaster", Map.of("params", Map.of("orderId", id, "isThrowException", fail)), TOKEN);
            assertEquals(fail ? 500 : 200, a.status(), a.text());
            for (String db : List.of("dw", "basic")) {
                assertEquals(fail ? 0 : 3, count(db, "ordermaster where orderid = ?", id) + count(db, "orderdetail where orderid = ?", id), db);
            }
        }
    }

    @Test
    void employeesOfDw() throws Exception {
        // This answer is a bare list rather than an envelope with data, and its size must match
        // the employee table of dw.
        Answer a = post("Basic/IDemoEmployeeService/getDemoEployee", Map.of("params", Map.of()));
        assertEquals(count("dw", "employee"), list(a.response()).size());
    }

    @Test
    void employeeRollbackOnlyWithTransaction() throws Exception {
        Map<String, Object> seven = Map.of("employeeid", "7", "employeename", "Seven", "gender", "M");
        // The same payload is posted with and without a transaction; both answer 500, but only the
        // call without a transaction leaves employee 7 behind.
        assertEquals(500, post("Basic/IEmployeeService/addWithTransaction", seven, TOKEN).status());
        // This zero must hold before the second call, otherwise the later count of 1 could not
        // tell which call inserted the row.
        assertEquals(0, count("basic", "employee where employeeid = ?", "7"));
        assertEquals(500, post("Basic/IEmployeeService/addWithoutTransaction", seven, TOKEN).status());
        assertEquals(1, count("basic", "employee where employeeid = ?", "7"));
    }

    @Test
    void orderQueries() throws Exception {
        List<Map<String, Object>> q = list(data(post("Basic/IOrderService/query", Map.of("params", Map.of()), TOKEN)).get("demo_order"));
        assertFalse(q.isEmpty());
        for (Map<String, Object> r : q) {
            assertEquals("c03", r.get("customerid"));
            // The pattern accepts only dates starting "2018-01-" or "2018-02-".
            assertTrue(((String) r.get("orderdate")).matches("2018-0[12]-.*"));
        }
        Map<String, Object> page = data(post("Basic/IOrderService/query2", Map.of("params", Map.of()), TOKEN));
        // query2 answers a page object whose default page size is 20, with the rows under dataSet.
        assertEquals(20, n(page.get("pageSize")));
        Map<String, Object> row = list(map(page.get("dataSet")).get("demo_order")).get(0);
        // Both orderid columns must come back under prefixed names, so the joined columns do not
        // overwrite each other in the row map.
        assertTrue(row.keySet().containsAll(List.of("order_orderid", "orderdate", "price", "orderdetail_orderid", "employeeid")), row.toString());
        Map<String, Object> page3 = data(post("Basic/IOrderService/query3", Map.of("params", Map.of()), TOKEN));
        // The expected count joins every order dated after the given day with every detail row,
        // since the join condition is only the date test.
        assertEquals(count("dw", "demo_order o join demo_orderdetail d on o.orderdate > ?", "1999-01-01"), n(page3.get("rowCount")));
    }

    @Test
    void products() throws Exception {
        // Keys are sent out of order; the answer must be sorted by productid and contain no row
        // named "abc".
        List<Map<String, Object>> p = list(data(post("Basic/IProductService/getProduct", Map.of("pids", List.of("p03", "p01", "p02")))).get("demo_product"));
        assertFalse(p.isEmpty());
        String last = "";
        for (Map<String, Object> r : p) {
            assertNotEquals("abc", r.get("productname"));
            // A strict less-than also rejects a repeated productid.
            assertTrue(last.compareTo((String) r.get("productid")) < 0);
            last = (String) r.get("productid");
        }
        // getProduct2 puts a list straight under data instead of a map of tables.
        assertEquals("p01", list(map(post("Basic/IProductService/getProduct2", Map.of("params", Map.of("productId", "p01"))).response()).get("data")).get(0).get("productid"));
        // The first add reports 1 written row; the identical second call must answer 500, so these
        // two posts must stay in this order.
        Answer add = post("Basic/IProductService/addProduct", Map.of("params", Map.of()), TOKEN);
        assertEquals(1, n(map(add.response()).get("data")), add.text());
        assertEquals(500, post("Basic/IProductService/addProduct", Map.of("params", Map.of()), TOKEN).status());
        // no keys select no rows
        assertTrue(list(data(post("Basic/IProductService/getProduct", Map.of("pids", List.of()))).get("demo_product")).isEmpty());
    }

    @Test
    void ordersOfDemoService() throws Exception {
        // One master row marked with $state "C" and two detail rows; insertCount 3 counts all
        // three.
        Map<String, Object> ds = Map.of("ordermaster", List.of(Map.of("orderid", "d01", "$state", "C")),
                "orderdetail", List.of(Map.of("orderid", "d01", "seq", 1), Map.of("orderid", "d01", "seq", 2)));
        assertEquals(3, n(data(post("DEMO_DAP/IDemoService/excuteOrder", Map.of("dataSet", ds))).get("insertCount")));
        // An equal condition on orderid, reused for the master query and the master-with-detail
        // query.
        Map<String, Object> byId = Map.of("queryInfo", Map.of("conditions", List.of(Map.of("name", "orderid", "operator", "equal", "value", "d01"))));
        assertEquals("d01", map(data(post("DEMO_DAP/IDemoService/getOrderMaster", byId)).get("ordermaster")).get("orderid"));
        // getOrderDetail is not wrapped in data; its rows sit under orderdetail inside
        // orderdetail.
        Map<String, Object> detail = map(post("DEMO_DAP/IDemoService/getOrderDetail", Map.of("tableName", "orderdetail", "masterPK", "d01")).response());
        assertEquals(2, list(map(detail.get("orderdetail")).get("orderdetail")).size());
        Answer both = post("DEMO_DAP/IDemoService/getOrderMasterWithDetail", byId);
        assertEquals(2, list(map(data(both).get("ordermaster")).get("orderdetail")).size());
        assertNotNull(map(both.response()).get("message"));
        // With pageSize 1 the dataSet holds a single row while rowCount still reports the whole
        // ordermaster table.
        Map<String, Object> page = data(post("DEMO_DAP/IDemoService/queryOrderWithPage", Map.of("pagableQueryInfo", Map.of("pageSize", 1))));
        assertEquals(count("dw", "ordermaster"), n(page.get("rowCount")));
        assertEquals(1, list(map(page.get("dataSet")).get("ordermaster")).size());
    }

    @Test
    void autoIncrementKeysCopied() throws Exception {
        Map<String, Object> ds = Map.of("test_ai_a", List.of(Map.of("name", "d03a")), "test_ai_b", List.of(Map.of("name", "d03b")),
                "test_ai_c", List.of(Map.of("name", "d03c")));
        assertEquals(200, post("DEMO_DAP/IDemoServiceA/testAutoIncrement", Map.of("dataset", ds)).status());
        // The three name values pick out the rows just posted; get(0) fails if the join finds no
        // row.
        Map<String, Object> c = rows("dw", "select a.aid, b.bid, c.aid caid, c.bid cbid from test_ai_a a join test_ai_b b on b.aid = a.aid"
                + " join test_ai_c c on c.bid = b.bid where a.name = ? and b.name = ? and c.name = ?", "d03a", "d03b", "d03c").get(0);
        // Table c must hold the aid generated for a and the bid generated for b.
        assertEquals(c.get("aid"), c.get("caid"));
        assertEquals(c.get("bid"), c.get("cbid"));
    }

    @Test
    void users() throws Exception {
        String svc = "DEMO_DAP/INewUserService/";
        assertEquals(1, n(data(post(svc + "post", Map.of("dataset", Map.of("demo_user", List.of(Map.of("id", "d05", "name", "N", "password", "p1")))), TOKEN)).get("insertCount")));
        // The service stamps the new user with the same tenant sid that the profile in
        // HostJobsTest reports for the signed-in user.
        assertEquals(28205582758464L, ((Number) rows("dw", "select tenantsid from demo_user where id = ?", "d05").get(0).get("tenantsid")).longValue());
        assertEquals(1, n(data(post(svc + "put", Map.of("dataset", List.of(Map.of("id", "d05", "name", "M", "$state", "U"))), TOKEN)).get("updateCount")));
        // Changing p1 to p2 succeeds; the same call again fails because p1 is no longer the
        // current password.
        assertEquals(200, post(svc + "putPassword", Map.of("id", "d05", "oldPassword", "p1", "newPassword", "p2"), TOKEN).status());
        assertEquals(500, post(svc + "putPassword", Map.of("id", "d05", "oldPassword", "p1", "newPassword", "p3"), TOKEN).status());
        // Version reads 3 after the put and the password change.
        assertEquals(List.of(Map.of("name", "M", "password", "p2", "version", 3)), rows("dw", "select name, password, version from demo_user where id = ?", "d05"));
        // updateName answers a bare count, not an envelope.
        assertEquals(1, n(post(svc + "updateName", Map.of("id", "d05", "name", "K"), TOKEN).response()));
        // A seeded user whose answer nests call details, which in turn nest subdetails.
        Map<String, Object> user = list(data(post(svc + "get", Map.of("id", "20180608001"), TOKEN)).get("demo_user")).get(0);
        Map<String, Object> call = list(user.get("demo_calldetails")).get(0);
        assertFalse(list(call.get("demo_subdetails")).isEmpty());
        assertEquals(400, post(svc + "get", Map.of("id", ""), TOKEN).status());
        // A user of another tenant, written directly, so the list calls below can be checked to
        // leave it out.
        rows("dw", "insert into demo_user (id, name, version, tenantsid) values (?, ?, 1, ?) returning id", "d05-other", "Other", 7L);
        // Counted after that insert and before d05 is deleted, so it includes d05 and excludes the
        // other tenant's row.
        int ofTenant = count("dw", "demo_user where tenantsid = ?", 28205582758464L);
        Map<String, Object> page = data(post(svc + "getList", Map.of("queryInfo", Map.of("pageSize", 2)), TOKEN));
        assertEquals(2, list(map(page.get("dataSet")).get("demo_user")).size());
        assertEquals(ofTenant, n(page.get("rowCount")));
        // Listed users must not carry their password.
        assertFalse(list(map(page.get("dataSet")).get("demo_user")).get(0).containsKey("password"));
        assertEquals(ofTenant, list(data(post(svc + "getAllList", Map.of("queryInfo", Map.of()), TOKEN)).get("demo_user")).size());
        assertEquals(401, post(svc + "getAllList", Map.of("queryInfo", Map.of())).status());
        // An unsigned delete must be refused, which also keeps d05 for the signed delete below.
        assertEquals(401, post(svc + "deleteOids", Map.of("oids", List.of("d05"))).status());
        List<Map<String, Object>> menu = list(data(post(svc + "getMenu", Map.of(), TOKEN)).get("dw_menu"));
        // The menu nests three levels, each under a dw_menu key inside a dw_menu map.
        Map<String, Object> level2 = list(map(menu.get(0).get("dw_menu")).get("dw_menu")).get(0);
        assertFalse(list(map(level2.get("dw_menu")).get("dw_menu")).isEmpty());
        assertEquals(1, n(data(post(svc + "deleteOids", Map.of("oids", List.of("d05")), TOKEN)).get("deleteCount")));
        assertEquals(0, count("dw", "demo_user where id = ?", "d05"));
    }
}
