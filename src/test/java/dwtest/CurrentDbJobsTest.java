/*
 * Integration tests that post JSON bodies to the demo-dap-current services through HostTestBase
 * and check both the answers and the database rows left behind, read with direct SQL. The static
 * helpers unwrap answers: ok asserts a 200 and returns the response, and call and data take its
 * data field. fails asserts an error status and a text in statusDescription, and table, first, col
 * and find pick tables, rows and columns out of the parsed maps. Each test runs after reloadSeed,
 * and its fixed ids and counts assume that seeded state. The last tests check refusals of invalid
 * datasets and queries, stale versions and referenced rows.
 */
package dwtest;

import static org.junit.jupiter.api.Assertions.*;

import com.drarenor.dwsampleapp1.demodapcurrent.service.IDemoDaoFeaturesService;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The demo-dap-current data services, then the rules they rest on. */
@SuppressWarnings({"unchecked", "rawtypes"})
class CurrentDbJobsTest extends HostTestBase {

    // Every path is M plus a service name and a method; ORDERS and DATASET_DAO are two of those
    // service names.
    static final String M = "demo-dap-current/";
    static final String ORDERS = "IDemoDWDataSetFeaturesService/";
    static final String DATASET_DAO = "IDemoDWDataSetDaoFeaturesService/";

    // Several tests insert, update and delete rows, so reseeding before each one keeps the
    // expected counts from depending on test order.
    @BeforeEach
    void seed() throws Exception {
        reloadSeed();
    }

    /** The response of a 200 answer (token null: an anonymous call). */
    static Object ok(String token, String path, Object body) throws Exception {
        Answer a = post(M + path, body, token);
        // The message carries the path, body and answer text, so a failed assertion shows what was
        // sent and what came back.
        assertEquals(200, a.status(), path + " " + body + ": " + a.text());
        return a.response();
    }

    static Object call(String token, String path, Object body) throws Exception {
        // Assumes a map answer with a data field; any other shape throws a ClassCastException
        // here.
        return ((Map) ok(token, path, body)).get("data");
    }

    static Object data(String path, Object body) throws Exception {
        return call(TOKEN, path, body);
    }

    /** Asserts an error answer whose description names the reason. */
    static void fails(int status, String path, Object body, String reason) throws Exception {
        Answer a = post(M + path, body, TOKEN);
        assertEquals(status, a.status(), path + " " + body + ": " + a.text());
        // String.valueOf turns a missing description into the text null, so the check fails as an
        // assertion instead of with a NullPointerException.
        assertTrue(String.valueOf(a.json().get("statusDescription")).contains(reason), a.text());
    }

    static List<Map<String, Object>> table(Object dataSet, String name) {
        return (List) ((Map) dataSet).get(name);
    }

    static List<Map<String, Object>> first(Object dataSet) {
        // Takes whichever table the map yields first, so it suits answers that hold a single
        // table.
        return (List) ((Map) dataSet).values().iterator().next();
    }

    static List<Map<String, Object>> list(Object o) {
        return (List) o;
    }

    static List<Object> col(List<Map<String, Object>> rows, String column) {
        return rows.stream().map(r -> r.get(column)).collect(Collectors.toList());
    }

    static Set<Object> colSet(List<Map<String, Object>> rows, String column) {
        return new HashSet<>(col(rows, column));
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, String column, Object value) {
        // Throws NoSuchElementException when nothing matches; equals also compares type, so an
        // Integer 1 does not match a Long 1.
        return rows.stream().filter(r -> value.equals(r.get(column))).findFirst().orElseThrow();
    }

    static double num(Object o) {
        // Widens any number to double, so Integer, Long and Double answers compare alike, e.g. a
        // count of 3 equals 3.0.
        return ((Number) o).doubleValue();
    }

    static double count(Object result, String kind) {
        return num(((Map) result).get(kind + "Count"));
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Reads key, value pairs, and an odd count throws ArrayIndexOutOfBoundsException. Unlike
        // Map.of, this keeps insertion order, accepts null values and returns a map that can still
        // be changed.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ds(String table, Object... rows) {
        // E.g. ds("t", r) gives {"dataset": {"t": [r]}}; List.of refuses null rows.
        return row("dataset", Map.of(table, List.of(rows)));
    }

    static List<Map<String, Object>> db(String sql, Object... args) throws Exception {
        return rows("dw", sql, args);
    }

    static Object one(String sql, Object... args) throws Exception {
        List<Map<String, Object>> r = db(sql, args);
        // Returns the first value of the first row, or null when there is no row, so a null column
        // value and an empty result look the same.
        return r.isEmpty() ? null : r.get(0).values().iterator().next();
    }

    static Map<String, Object> q(Object... kv) {
        // Wraps the pairs as the queryInfo field, e.g. pageSize and pageNumber.
        return Map.of("queryInfo", row(kv));
    }

    // ---- customer and employee services (anonymous reads; employee writes need a token)

    @Test
    void customers() throws Exception {
        // Customer writes pass a null writer token, so they run anonymously; 3 is the row count
        // before the insert.
        crud("IDemoCustomerService/", "demo_customer", "customerid", "customername", "c02", "Customer 02", 3, null);
    }

    @Test
    void employees() throws Exception {
        crud("IDemoEmployeeService/", "demo_employee", "employeeid", "employeename", "e02", "Bob", 2, TOKEN);
        // Without a token the same kind of insert is refused with 401.
        assertEquals(401, post(M + "IDemoEmployeeService/post", ds("demo_employee", row("employeeid", "x91")), null).status());
    }

    private void crud(String svc, String tbl, String key, String name, String id, String value, int seeded, String writer) throws Exception {
        // The read is anonymous even when writes need a token.
        List<Map<String, Object>> got = table(call(null, svc + "get", Map.of("id", id)), tbl);
        assertEquals(List.of(value), col(got, name));
        assertEquals(1, count(call(writer, svc + "post", ds(tbl, row(key, "x90", name, "New"))), "insert"));
        // The put marks the row with $state U, and the rename is then checked in the table
        // directly.
        assertEquals(1, count(call(writer, svc + "put", ds(tbl, row(key, "x90", name, "Renamed", "$state", "U"))), "update"));
        assertEquals("Renamed", one("select " + name + " from " + tbl + " where " + key + " = ?", "x90"));
        Map page = (Map) call(null, svc + "getList", q("pageSize", 2, "pageNumber", 2));
        // With one row added, rowCount is seeded + 1, and page 2 of size 2 holds rows 3 onwards.
        // For customers that is 3 + 1 = 4 rows, so 2 on that page; for employees it is 3 rows, so
        // 1.
        assertEquals(seeded + 1, num(page.get("rowCount")));
        assertEquals(seeded + 1 - 2, table(page.get("dataSet"), tbl).size());
        assertEquals(1, count(call(writer, svc + "delete", ds(tbl, row(key, "x90", "$state", "D"))), "delete"));
        assertNull(one("select " + key + " from " + tbl + " where " + key + " = ?", "x90"));
        fails(400, svc + "get", Map.of("id", ""), "id is null or empty");
    }

    // ---- given SQL through the basic DAO calls

    @Test
    void basicDao() throws Exception {
        String s = "IDemoDWBasicDaoFeaturesService/";
        // The get type returns rows keyed by column name, checked by order_id.
        List<Map<String, Object>> r = list(data(s + "getWithException", Map.of("params", Map.of(), "type", "get")));
        assertEquals(Set.of("1608779663473", "1608779663481"), colSet(r, "order_id"));
        fails(500, s + "getWithException", Map.of("params", Map.of(), "type", "throw_exception"), "xxx");
        // The update type reports one changed row, and the order table is then checked for the
        // org_id it wrote.
        assertEquals(1, num(data(s + "update", Map.of("params", Map.of(), "type", "update"))));
        assertEquals("456", one("select org_id from dappratice1_order where order_id = ?", "1608779663473"));
    }

    // ---- dataset DAO features

    @Test
    void cascadeQuery() throws Exception {
        // The same checks run for three types. Only addCascadeQueryInfoCondition narrows the
        // detail lists, so only it drops seq 1 and empties the details of order 456.
        for (String type : List.of("get", "maxCascadeQueryMaxSeq", "addCascadeQueryInfoCondition")) {
            boolean filtered = type.equals("addCascadeQueryInfoCondition");
            List<Map<String, Object>> orders = first(data(DATASET_DAO + "getWithCascadeQuery", Map.of("queryInfo", Map.of(), "type", type)));
            assertEquals(5, orders.size(), type);
            Map<String, Object> o = find(orders, "order_id", "1608779663481");
            assertEquals(filtered ? List.of(2L) : List.of(1L, 2L), col(list(o.get("dappratice1_order_detail")), "seq"), type);
            assertEquals(filtered ? 0 : 1, list(find(orders, "order_id", "456").get("dappratice1_order_detail")).size());
            if (type.equals("maxCascadeQueryMaxSeq")) {
                // $maxSeq maps each detail table to its highest seq, here 2, matching the seq list
                // 1, 2 above.
                assertEquals(2, num(((Map) o.get("$maxSeq")).get("dappratice1_order_detail")));
            }
        }
    }

    private Object postType(String type) throws Exception {
        // The body carries an empty dataset; the type alone picks the server-side scenario.
        return data(DATASET_DAO + "post", Map.of("dataset", Map.of(), "type", type));
    }

    @Test
    void postEachType() throws Exception {
        // A select prefix whose column list is filled in by formatted.
        String v2 = "select %s from dappratice1_order_v2 where ";
        // The steps share dappratice1_order_v2 and each asserts on rows that earlier steps left,
        // so their order cannot change.
        assertEquals("OK", postType("insert"));
        assertEquals(20, count(postType("batch"), "insert"));
        assertEquals(23L, one("select count(*) from dappratice1_order_v2"));
        assertEquals(1, count(postType("insert_default_value"), "insert"));
        // Compares values in select-list order, so it needs the row maps db returns to keep column
        // order.
        assertEquals(List.of("none", "none", 10.0), new ArrayList<>(db(v2.formatted("salesman_id, org_id, amount") + "salesman_id = ?", "none").get(0).values()));
        postType("insert_sub_query_with_column");
        assertEquals(50.0, one(v2.formatted("amount") + "org_id = ? and salesman_id = ?", "s002", "s001"));
        postType("insert_sub_query_with_row");
        assertEquals(row("tenantsid", 28205582758464L, "salesman_id", "s002", "org_id", "o001", "amount", 20.0),
                db(v2.formatted("tenantsid, salesman_id, org_id, amount") + "order_id = ?", "fac1051b-1498-4718-9f67-6417be11e8a0").get(0));
        postType("insert_autoincrement_copy");
        List<Map<String, Object>> link = db("select m.order_id mo, d.order_id dor, d.quantity from dappratice1_order_detail_v2 d"
                + " join dappratice1_order_v2 m on m.id = d.parent_id");
        assertEquals(1, link.size());
        // The copied detail is joined to its master through parent_id, and both carry the same
        // order_id.
        assertEquals(link.get(0).get("mo"), link.get(0).get("dor"));
        assertEquals(3, link.get(0).get("quantity"));
        assertEquals(1, count(postType("update_sub_query_with_column"), "update"));
        assertEquals(50.0, one(v2.formatted("amount") + "id = ?", 1));
        assertEquals(2, count(postType("update_by_condition"), "update"));
        assertEquals(Set.of(0.0), colSet(db(v2.formatted("amount") + "salesman_id = ?", "s009"), "amount"));
        assertEquals(2, count(postType("delete_by_condition"), "delete"));
        assertEquals(0L, one(v2.formatted("count(*)") + "salesman_id = ?", "s009"));
        // Only a lower bound is checked here; the query below confirms that order 456 is gone from
        // both the order and the detail table.
        assertTrue(count(postType("cascade_delete"), "delete") >= 1);
        assertNull(one("select order_id from dappratice1_order where order_id = ? union select order_id from dappratice1_order_detail where order_id = ?", "456", "456"));
        assertEquals(1, num(postType("custom_sql")));
        assertFalse(String.valueOf(one("select expiry_date from product_part")).startsWith("2030"));
        // lock and delete_data_check: staleVersionFailsAndReferencedRowIsNotDeleted
    }

    // ---- the query builder over dappratice1_order

    @Test
    void dataSetFeatures() throws Exception {
        Map mem = (Map) data(ORDERS + "getWithDWDataSet", Map.of("params", Map.of()));
        // Compares the key order of the answer, so the three tables must come back in this order.
        assertEquals(List.of("dappratice1_order_1", "dappratice1_order_2", "dappratice1_order_3"), new ArrayList<>(mem.keySet()));
        Map<String, Object> r3 = table(mem, "dappratice1_order_3").get(0);
        assertEquals(List.of("C", "test"), List.of(r3.get("$state"), r3.get("data_modify_by")));
        assertTrue(r3.keySet().containsAll(List.of("child", "child2", "child3", "child4")));

        // Sorted by order_id, page 2 of size 2 holds the third and fourth of the five orders.
        Map page = (Map) data(ORDERS + "getWithPage", q("pageSize", 2, "pageNumber", 2, "orderfields", List.of("order_id")));
        assertEquals(5, num(page.get("rowCount")));
        assertEquals(List.of("1609926000000", "456"), col(first(page.get("dataSet")), "order_id"));

        assertEquals(5, select("getWithColumns", "all").size());
        Map<String, Object> ind = select("getWithColumns", "indicate").get(0);
        assertTrue(ind.keySet().containsAll(List.of("t1", "t2", "order_date", "salesman_id", "version")) && !ind.containsKey("amount"), ind.toString());
        // Every row carries the same average, so the set has one element.
        assertEquals(Set.of(29.0), colSet(select("getWithColumns", "subquery"), "amount_avg"));
        List<Map<String, Object>> from = select("getWithFrom", "subquery");
        assertEquals(5, from.size());
        assertTrue(from.get(0).containsKey("t2") && !from.get(0).containsKey("amount"), from.toString());
        assertEquals(5, select("getWithFrom", "table").size());

        // Changing type1 to toOR widens the match from one order to two; type2 exists keeps all
        // five rows and NotExists none.
        assertEquals(List.of("1608779663481"), col(condition("", ""), "order_id"));
        assertEquals(Set.of("1608779663473", "1608779663481"), colSet(condition("toOR", ""), "order_id"));
        assertEquals(5, condition("", "exists").size());
        assertEquals(0, condition("", "NotExists").size());

        List<Map<String, Object>> groups = select("getWithGroupByAndHaving", null);
        // toMap throws on a repeated org_id, so this also asserts one row per org.
        assertEquals(Map.of("o001", 55.0, "o002", 50.0), groups.stream().collect(Collectors.toMap(r -> r.get("org_id"), r -> num(r.get("amount")))));
        assertEquals(List.of("1608779663481", "1608779663473", "fac1051b-1498-4718-9f67-6417be11e8a0", "456", "1609926000000"),
                col(select("getWithOrderBy", null), "order_id"));
        assertEquals(10, select("getWithUnion", null).size());

        // Each entry is method, type and expected row count split on spaces, so a type must not
        // contain a space.
        String[] joins = {"getWithJoinOnColumn have_relation_table_name 3", "getWithJoinOnColumn alias_have_relation_table_name 3",
            "getWithJoinOnColumn other_condition 1", "getWithJoinOnColumn none 5", "getWithJoinOnCondition have_relation_table_name 5",
            "getWithJoinOnCondition none 5", "getWithJoinOnSubQuery none 10"};
        for (String j : joins) {
            String[] m = j.split(" ");
            List<Map<String, Object>> rows = select(m[0], m[1]);
            assertEquals(Integer.parseInt(m[2]), rows.size(), j);
            assertTrue(rows.get(0).keySet().containsAll(List.of("order_id", "salesman_id", "amount")), j);
        }
        // the subquery's average covers every tenant, its outer rows only the current one
        db("insert into dappratice1_org (tenantsid, org_id) values (?, ?) returning org_id", 7, "o7");
        db("insert into dappratice1_order (tenantsid, order_id, org_id, amount) values (?, ?, ?, ?) returning order_id", 7, "t7", "o7", 29);
        assertEquals(5, select("getWithColumns", "subquery").size());
    }

    private List<Map<String, Object>> select(String method, String type) throws Exception {
        // Built with row, not Map.of, because type may be null and Map.of refuses null values.
        return first(data(ORDERS + method, row("queryInfo", Map.of(), "type", type, "type1", type)));
    }

    private List<Map<String, Object>> condition(String type1, String type2) throws Exception {
        return first(data(ORDERS + "getWithCondition", Map.of("queryInfo", Map.of(), "type1", type1, "type2", type2)));
    }

    // ---- bean results

    @Test
    void genericDao() throws Exception {
        String s = "IDemoDWGenericDaoFeaturesService/";
        Set<String> s001 = Set.of("1608779663473", "1608779663481");
        // Each case is a mapping type and the salesmanId it yields; RowProcessor wraps the id in
        // parentheses.
        for (String[] t : new String[][] {{"CamelCase", "s001"}, {"RowProcessor", "(s001)"}}) {
            List<Map<String, Object>> beans = list(data(s + "get", Map.of("params", Map.of(), "type", t[0])));
            assertEquals(s001, colSet(beans, "orderId"), t[0]);
            assertEquals(List.of(t[1], t[1]), col(beans, "salesmanId"), t[0]);
            assertEquals(Set.of(25.0, 35.0), colSet(beans, "amount"));
        }
        // the bean mapping that CamelCaseFalse turns off on dw-dao is turned on again by the query info selects below
        List<Map<String, Object>> raw = list(data(s + "get", Map.of("params", Map.of(), "type", "CamelCaseFalse")));
        assertEquals(s001, colSet(raw, "order_id"));
        assertEquals(List.of("s001", "s001"), col(raw, "salesman_id"));
        Map page = (Map) data(s + "getByQueryInfo", Map.of("params", Map.of(), "type", "Pagable"));
        assertEquals(5, num(page.get("rowCount")));
        assertEquals(5, colSet(list(page.get("data")), "orderId").size());
        Map bean = (Map) data(s + "getByQueryInfo", Map.of("params", Map.of(), "type", "selectOne"));
        // selectOne returns a single bean as a map, not a list.
        assertEquals(List.of("1608779663481", 35.0, "o001", "s001"), List.of(bean.get("orderId"), bean.get("amount"), bean.get("orgId"), bean.get("salesmanId")));
        assertEquals(5, colSet(list(data(s + "getByQueryInfo", Map.of("params", Map.of(), "type", "list"))), "orderId").size());
        assertEquals(42, num(ok(TOKEN, s + "getValidationTest", Map.of("vo3", Map.of("age", 42)))));
        // An age of 200 is refused with 400 naming the field age.
        fails(400, s + "getValidationTest", Map.of("vo3", Map.of("age", 200)), "age");
    }

    // ---- every DAO example with its SQL

    @Test
    void daoExamples() throws Exception {
        String s = "IDemoDaoFeaturesService/";
        // Maps each example name to its sql, result and exception; there must be exactly 16.
        Map<String, Map<String, Object>> all = (Map) data(s + "executeAllExamples", Map.of());
        assertEquals(16, all.size(), all.keySet().toString());
        all.forEach((k, ex) -> {
            assertNull(ex.get("exception"), k);
            assertFalse(String.valueOf(ex.get("sql")).isBlank(), k);
        });
        // Examples are picked by name prefix through ex and orderIds.
        assertEquals(List.of("test005", "test006"), orderIds(all, "1"));
        assertEquals(3, orderIds(all, "2").size());
        assertEquals(3, count(ex(all, "3.1.1 A"), "insert"));
        assertEquals(2, count(ex(all, "3.1.1 B"), "insert"));
        assertEquals(1, count(ex(all, "3.2.2 Update Set With"), "update"));
        assertEquals("F", one("select status from demo_order where orderid = ?", "1"));
        assertEquals(2, count(ex(all, "3.2.2 Update Set SubQuery"), "update"));
        // After the subquery update both rows hold the same total.
        assertEquals(List.of(740, 740), col(db("select totalcount from demo_order_forTest order by orderid"), "totalcount"));
        assertEquals(List.of("test003"), orderIds(all, "3.4.1.1"));
        assertEquals(List.of("test001", "test005"), orderIds(all, "3.4.1.2"));
        assertEquals(8, orderIds(all, "3.4.1.3").size());
        List<Map<String, Object>> avg = first(ex(all, "3.4.2").get("dataSet"));
        assertEquals(4, avg.size());
        // Only the first row's values are searched for 93.75.
        assertTrue(avg.get(0).values().contains(93.75), avg.toString());
        assertEquals(6, orderIds(all, "3.4.3").size());
        Map<String, Object> joined = find(first(ex(all, "3.4.4 A").get("dataSet")), "orderid", "test002");
        assertEquals(List.of("Customer 03", "Bob"), List.of(joined.get("customername"), joined.get("ename")));
        assertEquals(8, orderIds(all, "3.4.4 B").size());
        assertEquals(8, orderIds(all, "Join Example 1").size());
        assertEquals(3, first(ex(all, "Join Example 2").get("dataSet")).size());
        // Calls every other public method of the interface by name with an empty body, so a new
        // method is covered without editing this test. Each must answer a non-empty map whose
        // entries hold sql and result.
        for (java.lang.reflect.Method em : IDemoDaoFeaturesService.class.getMethods()) {
            if (!em.getName().equals("executeAllExamples")) {
                Map<String, Map> r = (Map) ok(TOKEN, s + em.getName(), Map.of());
                assertFalse(r.isEmpty(), em.getName());
                r.values().forEach(v -> assertTrue(v.containsKey("sql") && v.containsKey("result"), em.getName() + ": " + v));
            }
        }
    }

    /** The result of the example whose name starts with the prefix. */
    private static Map ex(Map<String, Map<String, Object>> all, String prefix) {
        // Returns the result of the first example whose name starts with the prefix, in the map's
        // order, and throws when none does; a prefix such as 3.4.1 would match several.
        return (Map) all.entrySet().stream().filter(e -> e.getKey().startsWith(prefix)).findFirst().orElseThrow().getValue().get("result");
    }

    private static List<Object> orderIds(Map<String, Map<String, Object>> all, String prefix) {
        return col(first(ex(all, prefix).get("dataSet")), "orderid");
    }

    // ---- management fields

    @Test
    void mgmtFields() throws Exception {
        String s = "IDemoMgmtFieldService/";
        assertEquals(3, num(((Map) data(s + "getList", q("pageSize", 10))).get("rowCount")));
        assertEquals(List.of("memo 1", "memo 2"), col(table(data(s + "get", Map.of("oids", List.of(1, 2))), "demo_mgmt_fields"), "memo"));
        // Each case is the method, memo, id to update (null for post) and whether management
        // fields are enabled; disabled cases add mgmtFieldEnabled false to the body.
        for (Object[] c : new Object[][] {{"post", "on", null, true}, {"post", "off", null, false}, {"put", "put on", 2, true}, {"put", "put off", 1, false}}) {
            Map<String, Object> body = ds("demo_mgmt_fields", c[2] == null ? row("memo", c[1]) : row("id", c[2], "memo", c[1], "$state", "U"));
            if (!(Boolean) c[3]) {
                // ds builds the body with row, so it can still take this extra field.
                body.put("mgmtFieldEnabled", false);
            }
            data(s + c[0], body);
        }
        // Each case is memo, addTag and disableInOptionsOrTag; the first keeps the fields on,
        // while the others turn them off by option or by tag.
        for (Object[] c : new Object[][] {{"sql on", true, false}, {"sql off by option", false, true}, {"sql off by tag", false, false}}) {
            assertEquals(1, num(data(s + "postByCustomSQL", Map.of("memo", c[0], "addTag", c[1], "disableInOptionsOrTag", c[2]))));
        }
        assertEquals(1, num(data(s + "putByCustomSQL", Map.of("id", 3, "memo", "custom put"))));
        // toMap throws on a repeated memo, so every memo written above must be unique.
        Map<Object, Map<String, Object>> byMemo = db("select * from demo_mgmt_fields").stream().collect(Collectors.toMap(r -> r.get("memo"), r -> r));
        for (String memo : List.of("on", "sql on", "put on", "custom put")) {
            // Rows from put carry the modify fields and the others carry the create fields, all
            // written as test01.
            String kind = memo.contains("put") ? "modify" : "create";
            assertEquals("test01", byMemo.get(memo).get("data_" + kind + "_by"), memo);
            assertNotNull(byMemo.get(memo).get("data_" + kind + "_time"), memo);
        }
        for (String memo : List.of("off", "sql off by option", "sql off by tag", "put off")) {
            assertNull(byMemo.get(memo).get("data_create_by"), memo);
            assertNull(byMemo.get(memo).get("data_modify_by"), memo);
        }
        // Row 3 is the one the custom put changed.
        assertEquals(1, count(data(s + "delete", Map.of("oids", List.of(3))), "delete"));
        assertNull(one("select id from demo_mgmt_fields where id = ?", 3));
    }

    // ---- orders with details

    @Test
    void orderCustFields() throws Exception {
        orders("IDemoOrderCustFieldService/", TOKEN);
        // The SQL is run as given and returns its rows together with the custom field
        // configuration.
        Map r = (Map) ok(TOKEN, "IDemoOrderCustFieldService/getList", Map.of("sql", "select orderid, cust_field from demo_order where customerid = 'c03'"));
        assertEquals(List.of("test002", "test003", "test007"), col(list(r.get("data")), "orderid"));
        Map cfg = (Map) r.get("$custFieldsConfig");
        assertEquals("cust_field", cfg.get("columnName"));
        assertEquals(List.of("color", "weight", "deliveryDate"), col(list(cfg.get("fields")), "fieldName"));
        fails(500, "IDemoOrderCustFieldService/getList", Map.of("sql", "delete from demo_order where orderid = 'test001'"), "READ ONLY");
    }

    @Test
    void orders() throws Exception {
        orders("IDemoOrderService/", null);
    }

    /** The order services; get(ids) and getList(queryInfo) of the custom-field service need a token. */
    private void orders(String svc, String token) throws Exception {
        // The custom-field service also returns cust_field, which the checks below expect only for
        // it.
        boolean cust = svc.contains("CustField");
        Map<String, Object> order = row("orderid", "o90", "orderdate", "2018-07-01 10:00:00", "customerid", "c02", "totalcount", 5,
                "demo_orderdetail", List.of(row("seq", 1, "price", 1.5), row("seq", 2, "price", 2.5)));
        // One order and two details give three inserts.
        assertEquals(3, count(call(token, svc + "post", ds("demo_order", order)), "insert"));
        assertEquals(2L, one("select count(*) from demo_orderdetail where orderid = ?", "o90"));
        // In one put the master is updated, seq 3 created, seq 1 updated and seq 2 deleted. That
        // gives two updates, one insert and one delete, leaving seqs 1 and 3.
        Map<String, Object> change = row("orderid", "o90", "totalcount", 7, "$state", "U", "demo_orderdetail", List.of(
                row("orderid", "o90", "seq", 3, "price", 3, "$state", "C"), row("orderid", "o90", "seq", 1, "price", 9, "$state", "U"),
                row("orderid", "o90", "seq", 2, "$state", "D")));
        Object put = call(token, svc + "put", ds("demo_order", change));
        assertEquals(List.of(2.0, 1.0, 1.0), List.of(count(put, "update"), count(put, "insert"), count(put, "delete")));
        assertEquals(7, one("select totalcount from demo_order where orderid = ?", "o90"));
        assertEquals(List.of(1, 3), col(db("select seq from demo_orderdetail where orderid = ? order by seq", "o90"), "seq"));

        // get is called with TOKEN for both services.
        List<Map<String, Object>> got = table(call(TOKEN, svc + "get", Map.of("oids", List.of("test001", "o90"))), "demo_order");
        assertEquals("Customer 02", find(got, "orderid", "o90").get("customername"));
        Map<String, Object> t1 = find(got, "orderid", "test001");
        assertEquals(List.of("Customer 01", 1.0, 2.0, cust), List.of(t1.get("customername"), num(t1.get("version")),
                num(((Map) t1.get("$maxSeq")).get("demo_orderdetail")), t1.containsKey("cust_field")));
        assertEquals(List.of(1L, 2L), col(list(t1.get("demo_orderdetail")), "seq"));

        Map<String, Object> g1 = table(call(token, svc + "get1", Map.of("id", "test001")), "demo_order").get(0);
        assertEquals(List.of("Customer 01", 2), List.of(g1.get("customername"), list(g1.get("demo_orderdetail")).size()));
        Map<String, Object> g2 = table(call(token, svc + "get2", Map.of("id", "test003")), "demo_order").get(0);
        assertEquals("Customer 03", table(g2.get("customer"), "demo_customer").get(0).get("customername"));
        Map<String, Object> g3 = table(call(token, svc + "get3", Map.of("id", "test001")), "demo_order").get(0);
        assertEquals(List.of(2, "Customer 01"), List.of(list(g3.get("demo_orderdetail")).size(), list(g3.get("demo_customer")).get(0).get("customername")));

        // Page 1 of size 4 still counts o90, which is deleted only at the end.
        Map page = (Map) call(TOKEN, svc + "getList", q("pageSize", 4, "pageNumber", 1));
        assertEquals(9, num(page.get("rowCount")));
        List<Map<String, Object>> pageRows = table(page.get("dataSet"), "demo_order");
        assertEquals(List.of(4, cust), List.of(pageRows.size(), pageRows.get(0).containsKey("cust_field")));

        // One condition, seq equal 2, limits the detail rows returned with test001.
        Map<String, Object> seq2 = row("tableName", "demo_orderdetail", "conditions", List.of(row("name", "seq", "operator", "equal", "value", 2)));
        Object withInfos = call(token, svc + "get", Map.of("oids", List.of("test001"), "detailQueryInfos", List.of(seq2)));
        assertEquals(List.of(2L), col(list(table(withInfos, "demo_order").get(0).get("demo_orderdetail")), "seq"));
        Map details = (Map) call(token, svc + "getDetail", Map.of("oid", Map.of("orderid", "test001"),
                "detailQueryInfo", Map.of("tableName", "demo_orderdetail", "pageSize", 10)));
        assertEquals(2, num(details.get("rowCount")));

        // deleteDataset takes rows in state D and delete takes ids; the delete count for test004
        // is only a lower bound.
        assertEquals(1, count(call(token, svc + "deleteDataset", ds("demo_order", row("orderid", "o90", "$state", "D"))), "delete"));
        assertTrue(count(call(token, svc + "delete", Map.of("oids", List.of("test004"))), "delete") >= 1);
        // A right join from the details counts detail rows whose order id is o90 or test004; zero
        // means the details went too.
        assertEquals(0L, one("select count(*) from demo_order o right join demo_orderdetail d on d.orderid = o.orderid where d.orderid in (?, ?)", "o90", "test004"));
        assertNull(one("select orderid from demo_order where orderid in (?, ?)", "o90", "test004"));
        fails(400, svc + "get1", Map.of("id", ""), "id is null or empty");
        // o91 points at customer c99, and get1 still returns the order, just with a null
        // customername.
        db("insert into demo_order (orderid, customerid) values (?, ?) returning orderid", "o91", "c99");
        assertNull(table(call(token, svc + "get1", Map.of("id", "o91")), "demo_order").get(0).get("customername"));
    }

    // ---- the schedule-record service with the EAI-shaped answer

    @Test
    void initGetList() throws Exception {
        // Called through post rather than ok because this answer has std_data in place of the
        // usual response.
        Answer a = post(M + "ITestInitService/getList", Map.of("map", Map.of()), null);
        assertEquals(200, a.status(), a.text());
        Map std = (Map) a.json().get("std_data");
        assertEquals(Map.of("code", "0", "sql_code", "123", "description", "success"), std.get("execution"));
        assertEquals("123456", ((Map) std.get("parameter")).get("order_id"));
        // The call also leaves one schedule record in dw_schedule_record.
        assertEquals(List.of(row("schedule_id", "test", "job_name", "test", "tenantsid", 99990000L)),
                db("select schedule_id, job_name, tenantsid from dw_schedule_record"));
    }

    // ---- rules: validation refusals, optimistic lock, delete refused by a reference

    @Test
    void datasetAndQueryValidationRefusals() throws Exception {
        // Each case is the path, the body and the text the 400 description must contain: a wrong
        // table, a row state the method does not take, or an unknown detail table.
        Object[][] cases = {
            {"IDemoOrderService/post", ds("demo_customer", row("customerid", "c99")), "table demo_customer"},
            {"IDemoOrderService/post", ds("demo_order", row("orderid", "o99", "$state", "U")), "row state U"},
            {"IDemoOrderCustFieldService/post", ds("demo_order", row("orderid", "o99", "demo_orderdetail", List.of(row("seq", 1, "$state", "D")))), "row state D"},
            {"IDemoOrderService/put", ds("demo_order", row("orderid", "test001", "$state", "C")), "row state C"},
            {"IDemoOrderCustFieldService/put", ds("demo_orderdetail", row("orderid", "test001", "seq", 1, "$state", "U"), row("orderid", "test001", "$state", "X")), "row state X"},
            {"IDemoMgmtFieldService/post", ds("demo_mgmt_fields", row("id", 1, "$state", "D")), "row state D"},
            {"IDemoMgmtFieldService/put", ds("demo_order", row("orderid", "test001", "$state", "U")), "table demo_order"},
            {"IDemoOrderService/get", Map.of("oids", List.of("test001"), "detailQueryInfos", List.of(Map.of("tableName", "demo_orderdetail"), Map.of("tableName", "demo_user"))), "demo_user"},
            {"IDemoOrderCustFieldService/getDetail", Map.of("oid", Map.of("orderid", "test001"), "detailQueryInfo", Map.of("tableName", "demo_customer")), "demo_customer"}};
        for (Object[] c : cases) {
            fails(400, (String) c[0], c[1], (String) c[2]);
        }
        // None of the refused requests wrote anything: o99 is absent, test001 keeps status N and
        // version 1, and demo_mgmt_fields still has three rows.
        assertNull(one("select orderid from demo_order where orderid = ?", "o99"));
        assertEquals(List.of("N", 1), new ArrayList<>(db("select status, version from demo_order where orderid = ?", "test001").get(0).values()));
        assertEquals(3L, one("select count(*) from demo_mgmt_fields"));
    }

    @Test
    void staleVersionFailsAndReferencedRowIsNotDeleted() throws Exception {
        // The first lock update succeeds; repeating the same request is refused with a message
        // mentioning version, and the version stays as the first update left it.
        assertEquals(1, count(postType("lock"), "update"));
        fails(500, DATASET_DAO + "post", Map.of("dataset", Map.of(), "type", "lock"), "version");
        assertEquals(3, one("select version from dappratice1_order_v2 where id = ?", 2));
        // The delete check refuses to remove org o000 while dappratice1_order refers to it, and
        // the org row remains.
        fails(500, DATASET_DAO + "post", Map.of("dataset", Map.of(), "type", "delete_data_check"), "dappratice1_order");
        assertEquals("Org 000", one("select org_name from dappratice1_org where org_id = ?", "o000"));
    }
}
