package dwtest;

import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.DWDaoImpl;
import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.dao.DWPaginationQueryResult;
import com.drarenor.app.dao.DWPlainTextConditionValue;
import com.drarenor.app.dao.DWQueryCondition;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWQueryJoinOperator;
import com.drarenor.app.dao.DWQueryJoinRelation;
import com.drarenor.app.dao.DWQueryValueOperator;
import com.drarenor.app.dao.DWSubQueryInfo;
import com.drarenor.app.dao.DWSubQueryJoin;
import com.drarenor.app.dao.DWSqlInfo;
import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataSetBuilder;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.app.data.DWDataTable;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.host.DWHost;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The DAO rules the jobs rest on, on the host's dw-dao: conditions, paging count, tenant, optimistic lock, cascades. */
class DaoRulesTest extends HostTestBase {

    static DWDao dao() {
        return DWHost.get().platformContext().getBean("dw-dao", DWDao.class);
    }

    static void signIn(Object tenantSid) {
        Map<String, Object> profile = new HashMap<>();
        profile.put("tenantSid", tenantSid);
        profile.put("userId", "rules");
        DWServiceContext.getContext().setProfile(profile);
    }

    @AfterEach
    void signOut() {
        DWServiceContext.setContext(null);
    }

    static List<Object> ids(DWDataSet ds, String column) {
        return ids(ds.getTables().getPrimaryTable(), column);
    }

    static List<Object> ids(DWDataTable table, String column) {
        List<Object> ids = new ArrayList<>();
        table.getRows().forEach(r -> ids.add(r.get(column)));
        return ids;
    }

    @Test
    void conditionsBecomeParameterizedSql() throws Exception {
        DWQueryInfo q = new DWQueryInfo("demo_order");
        DWQueryCondition either = new DWQueryCondition(DWQueryJoinOperator.OR);
        either.addBetweenInfo("orderdate", "2018-01-01", "2018-01-31");
        either.addFieldInfo("customerid", DWQueryValueOperator.In, List.of("c02"));
        q.getCondition().addCondition(either);
        q.addFieldInfo("status", DWQueryValueOperator.NotEquals, "X");
        q.addFieldInfo("employeename", DWQueryValueOperator.Like, "A%");
        q.addEqualInfo("cust_field", null);
        q.addFieldInfo("employeeid", DWQueryValueOperator.Equals, DWPlainTextConditionValue.create("'e01'"));
        q.addOrderBy("orderid", false);
        List<Object> params = new ArrayList<>();
        DWSqlInfo st = ((DWDaoImpl) dao()).getDialect().parse(new DWDataSetOperationOption(), q, params);
        assertEquals("select * from `demo_order` where ((orderdate between ? and ? or customerid in (?)) and status <> ?"
                + " and employeename like ? and cust_field is null and employeeid = 'e01') order by orderid DESC", st.getSql());
        assertEquals(List.of("2018-01-01", "2018-01-31", "c02", "X", "A%"), params);
        List<Object> expected = new ArrayList<>();
        rows("dw", "select orderid from demo_order where (orderdate between '2018-01-01' and '2018-01-31' or customerid = 'c02')"
                + " and employeename like 'A%' and employeeid = 'e01' order by orderid desc").forEach(r -> expected.add(r.get("orderid")));
        assertFalse(expected.isEmpty());
        assertEquals(expected, ids(dao().select(q), "orderid"));

        DWQueryInfo none = new DWQueryInfo("demo_order");
        none.addFieldInfo("orderid", DWQueryValueOperator.In, new ArrayList<>());
        assertTrue(ids(dao().select(none), "orderid").isEmpty());
    }

    @Test
    void subQueryColumnIsNamedByItsAliasAndAJoinedSubQueryIsNotFiltered() throws Exception {
        signIn(28205582758464L);
        DWQueryInfo q = new DWQueryInfo("demo_order");
        q.addSelectField("orderid").addSelectField(new DWSubQueryInfo("demo_order").addSelectField("avg(totalcount) avgcount"));
        DWSubQueryJoin join = new DWSubQueryJoin(DWQueryJoinRelation.LeftJoin, new DWSubQueryInfo("demo_customer", "c"));
        join.getJoinCondition().addEqualInfo("demo_order.customerid", DWPlainTextConditionValue.create("c.customerid"));
        q.setJoin(join);
        assertEquals("select demo_order.orderid, (select avg(totalcount) avgcount from `demo_order` where demo_order.tenantsid = ?) `avgcount`"
                + " from `demo_order` left join (select * from `demo_customer`) `c` on (demo_order.customerid = c.customerid)"
                + " where demo_order.tenantsid = ?", ((DWDaoImpl) dao()).getDialect().parse(null, q, null).getSql());
        assertNotNull(dao().select(q).getTables().getPrimaryTable().getRow(0).get("avgcount"));
    }

    @Test
    void pagesCountAllRows() throws Exception {
        DWPagableQueryInfo q = new DWPagableQueryInfo("demo_order");
        q.addOrderBy("orderid");
        q.setPageSize(3);
        q.setPageNumber(2);
        DWPaginationQueryResult page = dao().selectWithPage(q);
        List<Object> all = new ArrayList<>();
        rows("dw", "select orderid from demo_order order by orderid").forEach(r -> all.add(r.get("orderid")));
        assertEquals(all.size(), page.getRowCount());
        assertEquals(all.subList(3, 6), ids(page.getDataSet(), "orderid"));
        assertEquals((all.size() + 2) / 3, page.getPageCount());

        DWPagableQueryInfo groups = new DWPagableQueryInfo("demo_order");
        groups.addSelectField("customerid", "count(*) n");
        groups.addGroupFields("customerid");
        groups.setPageSize(1);
        assertEquals(rows("dw", "select distinct customerid from demo_order").size(), dao().selectWithPage(groups).getRowCount());
    }

    @Test
    void tenantFilterAndFill() throws Exception {
        signIn(777L);
        DWDataSet ds = new DWDataSet();
        ds.newTable("demo_product").newRow().set("productid", "r777").set("productname", "Tenant 777");
        assertEquals(1, dao().execute(ds).getInsertCount());
        assertEquals(777L, ((Number) rows("dw", "select tenantsid from demo_product where productid = 'r777'").get(0).get("tenantsid")).longValue());
        DWQueryInfo q = new DWQueryInfo("demo_product");
        assertEquals(List.of("r777"), ids(dao().select(q), "productid"));
        assertEquals(1, dao().select("select * from demo_product where productname like ? ${tenantsid}", "%").size());

        int all = rows("dw", "select * from demo_product").size();
        DWDataSetOperationOption off = new DWDataSetOperationOption();
        off.setTenantEnabled(false);
        assertEquals(all, ids(dao().select(q, off), "productid").size());
        DWDataSetOperationOption table = new DWDataSetOperationOption();
        table.setTenantDisabledTableNames("demo_product");
        assertEquals(all, ids(dao().select(q, table), "productid").size());
        System.setProperty("dw.tenant.enabled", "false");
        try {
            assertEquals(all, ids(dao().select(q), "productid").size());
        } finally {
            System.clearProperty("dw.tenant.enabled");
        }
        DWServiceContext.setContext(null);
        assertEquals(all, ids(dao().select(q), "productid").size());
    }

    @Test
    void staleVersionIsRefused() throws Exception {
        DWQueryInfo q = new DWQueryInfo("demo_user");
        q.addEqualInfo("id", "u003");
        DWDataSetOperationOption version = new DWDataSetOperationOption();
        version.setSelectVersionFieldEnabled(true);
        DWDataSet first = dao().select(q, version);
        DWDataSet second = dao().select(q, version);
        assertNull(dao().select(q).getTables().getPrimaryTable().getRow(0).get("version"));
        first.getTables().getPrimaryTable().getRow(0).set("name", "First");
        assertEquals(1, dao().execute(first).getUpdateCount());
        second.getTables().getPrimaryTable().getRow(0).set("name", "Second");
        assertThrows(RuntimeException.class, () -> dao().execute(second));
        assertEquals(List.of(Map.of("name", "First", "version", 2)), rows("dw", "select name, version from demo_user where id = 'u003'"));
    }

    @Test
    void cascadesFollowForeignKeys() throws Exception {
        DWQueryInfo q = new DWQueryInfo("demo_order");
        q.addEqualInfo("orderid", "test001");
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        option.addCascadeQuery("demo_order", "demo_orderdetail").getQueryInfo().addOrderBy("seq", false);
        option.addCascadeQuery("demo_order", "demo_customer");
        DWDataRow order = dao().select(q, option).getTables().getPrimaryTable().getRow(0);
        assertEquals(List.of(2, 1), ids((DWDataTable) order.get("demo_orderdetail"), "seq"));
        assertEquals(List.of("c01"), ids((DWDataTable) order.get("demo_customer"), "customerid"));

        Map<String, Object> org = new HashMap<>(Map.of("tenantsid", 28205582758464L, "org_id", "o001"));
        DWDataSet refused = new DWDataSetBuilder().addTable("dappratice1_org").setDeletedOids(List.of(org)).createDataSet();
        assertThrows(RuntimeException.class, () -> dao().execute(refused));
        assertEquals(1, rows("dw", "select * from dappratice1_org where org_id = 'o001'").size());

        DWDataSet master = new DWDataSet();
        DWDataTable details = new DWDataTable("demo_orderdetail");
        details.newRow().set("seq", 1);
        details.newRow().set("seq", 2);
        master.newTable("demo_order").newRow().set("orderid", "r-cascade").set("demo_orderdetail", details);
        assertEquals(3, dao().execute(master).getInsertCount());
        DWDataSetOperationOption cascade = new DWDataSetOperationOption();
        cascade.addCascadeDeleting("demo_order", "demo_orderdetail");
        DWDataSet delete = new DWDataSetBuilder().addTable("demo_order").setDeletedOids(List.of("r-cascade")).createDataSet();
        assertEquals(3, dao().execute(delete, cascade).getDeleteCount());
        assertTrue(rows("dw", "select * from demo_orderdetail where orderid = 'r-cascade'").isEmpty());
    }
}
