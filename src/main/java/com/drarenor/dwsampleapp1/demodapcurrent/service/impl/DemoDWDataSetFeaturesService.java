/*
 * Builds demonstration queries on one order table. Each query method changes the caller's
 * DWQueryInfo in place, setting the table, select fields, conditions, joins, grouping, ordering or
 * unions. It then makes one dao call with a DWDataSetOperationOption and wraps the returned data
 * set or page. A string type argument picks which variant of the query is built. The only state
 * shared across calls is the injected dao. getWithDWDataSet builds a three-table DWDataSet in
 * memory and returns it without a query.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.impl;

import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.DWOnColumn;
import com.drarenor.app.dao.DWOnCondition;
import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.dao.DWPaginationQueryResult;
import com.drarenor.app.dao.DWPlainTextConditionValue;
import com.drarenor.app.dao.DWQueryCondition;
import com.drarenor.app.dao.DWQueryGroupBy;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWQueryJoinOperator;
import com.drarenor.app.dao.DWQueryJoinRelation;
import com.drarenor.app.dao.DWQueryJoinTable;
import com.drarenor.app.dao.DWQueryOrderby;
import com.drarenor.app.dao.DWQueryValueOperator;
import com.drarenor.app.dao.DWServiceResultBuilder;
import com.drarenor.app.dao.DWSubQueryInfo;
import com.drarenor.app.dao.DWSubQueryJoin;
import com.drarenor.app.dao.DWUnionOperator;
import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.data.DWDataRowState;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.app.data.DWDataTable;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.app.service.DWServiceResult;
import com.drarenor.dwsampleapp1.demodapcurrent.service.IDemoDWDataSetFeaturesService;
import com.drarenor.utils.DWTenantUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Demo service for the query builder. Every method except getWithDWDataSet starts from
 * MAIN_TABLE_NAME, runs one dao.select or selectWithPage, and wraps the result with
 * DWServiceResultBuilder.
 */
public class DemoDWDataSetFeaturesService implements IDemoDWDataSetFeaturesService {

	/**
	 * Every query method sends its finished query through this dao, looked up by the "dw-dao"
	 * qualifier.
	 */
	@Autowired
	@Qualifier("dw-dao")
	DWDao dao;
	
	/**
	 * Table used as the main query target, as the source of every subquery, and as the left side
	 * of the joins.
	 */
	private static final String MAIN_TABLE_NAME = "dappratice1_order";
	
	
	/**
	 * dataSet数据集对象，类似于多个resultSet的集合
	 * 		维护一个tablelist
	 */
	@Override
	public DWServiceResult getWithDWDataSet(Map<String, Object> params) {
		//table>>row>>data：对比resultset游标
		DWDataSet dataSet = new DWDataSet();
		
		// Each newTable call adds a table under its own name, and the rows made through newRow
		// belong to that table.
		DWDataTable table_1 = dataSet.newTable("dappratice1_order_1");
		
			DWDataRow datarow1 = table_1.newRow();
			// Only the first row gets an order_id, a fresh random UUID string on each call. The
			// rows in the second and third tables leave it out, and the third also leaves out
			// org_id, so the three tables carry different column sets.
			datarow1.set("order_id", UUID.randomUUID().toString())
						.set("order_date", new Date())
						.set("salesman_id", "999")
						.set("org_id", "123")
						.set("amount", 12)
						.set("data_modify_time", new Date())
						.set("data_modify_by", "test");
			
		DWDataTable table_2 = dataSet.newTable("dappratice1_order_2");
		
			  DWDataRow datarow2 = table_2.newRow();
			  datarow2.set("order_date", new Date())
						.set("salesman_id", "999")
						.set("org_id", "123")
						.set("amount", 12)
						.set("data_modify_time", new Date())
						.set("data_modify_by", "test");
		
		DWDataTable table_3 = dataSet.newTable("dappratice1_order_3");
		
			DWDataRow datarow3 = table_3.newRow();
			datarow3.set("order_date", new Date())
						.set("salesman_id", "999")
						.set("amount", 12)
						.set("data_modify_time", new Date())
						.set("data_modify_by", "test");
			
			// 可以放置数据集
			datarow3.set("child", new DWDataSet());
			// A row value may itself be a container: a nested data set, a table, a map or a list.
			datarow3.set("child2", new DWDataTable());
			datarow3.set("child3", new HashMap<String, Object>());
			datarow3.set("child4", new ArrayList<String>());
			
		// dataSet可以存储不同的操作状态，根据不同的状态，dao会处理不同的sql
		DWDataRowState.setRowState(datarow3, "C");// 相当于datarow3.set("$state", "C");
		datarow3.set("$state", "C");
		
		// dataSet内部拆解
		datarow3.getData();
		
		dataSet.getTables();
		
		table_3.getRows();
		table_3.getColumns();
		
		// The data set returned holds all three tables, one row each, with the third row marked
		// "C".
		return DWServiceResultBuilder.build(dataSet);
	}
	
	@Override
	public DWServiceResult getWithPage(DWPagableQueryInfo queryInfo) {
		// Replaces any table name the caller set. Page number and page size still come from the
		// caller's object.
		queryInfo.setTableName(MAIN_TABLE_NAME);
		
		// selectWithPage returns a pagination result instead of a DWDataSet, and the builder wraps
		// that.
		DWPaginationQueryResult queryResult = dao.selectWithPage(queryInfo);
		 
		return DWServiceResultBuilder.build(queryResult);
	}
	
	@Override
	public DWServiceResult getWithColumns(DWQueryInfo queryInfo, String type) {
		// 指定主表格
		queryInfo.setTableName(MAIN_TABLE_NAME);
		
		// The option starts with default settings, and only the "indicate" and "subquery" branches
		// change it.
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		
		// 去重
		queryInfo.setDistinct(true);
		
		// Type is matched ignoring case. A null or unknown type matches no branch, so the query
		// keeps only what the caller set, plus the table name and distinct.
		if("all".equalsIgnoreCase(type)) {//select *
			queryInfo.setSelectAll(true);
			
		}else if("indicate".equalsIgnoreCase(type)) {//select field1,field1...fieldN
			
			// 要查询哪些字段
			queryInfo.addSelectField("tenantsid t1", "order_id as t2","order_date","salesman_id");
			
			// 启用版本字段查询
			option.setSelectVersionFieldEnabled(true);
			
		}else if("subquery".equalsIgnoreCase(type)) {
			// Select fields may carry an alias, with or without "as".
			queryInfo.addSelectField("tenantsid t1", "order_id as t2");
			
			// 构建子查询主要查询信息
			DWSubQueryInfo subQueryInfo = new DWSubQueryInfo(MAIN_TABLE_NAME);
			// Names the scalar subquery's value amount_avg in the outer select list.
			subQueryInfo.alias("amount_avg");
			
			//select field
			subQueryInfo.addSelectField("avg(amount) amount");
			
			// 主查询信息增加子查询对象
			queryInfo.addSelectField(subQueryInfo);
			
			// This turns off the automatic tenantsid filter for this table. The avg subquery
			// therefore covers every tenant's orders, not just the current one; the outer query
			// is kept to the current tenant's orders by its own condition.
			option.setTenantDisabledTableNames(MAIN_TABLE_NAME);
			// The tenant id is read from the current service context profile. The filter is added
			// only when tenancy is enabled and an id is present. Otherwise the outer query is not
			// held to one tenant either.
			Object tenantSid = DWServiceContext.getContext().getProfile().get("tenantSid");
			if (DWTenantUtils.isTenantenabled() && tenantSid != null) {
				queryInfo.addEqualInfo("tenantsid", tenantSid);
			}
		}
		
		// Distinct was set before the branches, so it applies for every type.
		DWDataSet dataSet = dao.select(queryInfo,option);
		return DWServiceResultBuilder.build(dataSet);
	}
	
	
	@Override
	public DWServiceResult getWithFrom(DWQueryInfo queryInfo, String type) {
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		// In the "subquery" case the FROM source is a derived table aliased
		// dappratice1_order_alias, with four columns. Any other type, null included, reads the
		// table directly.
		if("subquery".equalsIgnoreCase(type)) {
			// 指定查询起点为子查询
			DWSubQueryInfo subQueryInfo = new DWSubQueryInfo(MAIN_TABLE_NAME);
			subQueryInfo.alias("dappratice1_order_alias");
			subQueryInfo.addSelectField("tenantsid t1", "order_id as t2","order_date","salesman_id");
			queryInfo.from(subQueryInfo);

		}else {
			queryInfo.setTableName(MAIN_TABLE_NAME);
		}
		DWDataSet dataSet = dao.select(queryInfo,option);
		return DWServiceResultBuilder.build(dataSet);
	}


	@Override
	public DWServiceResult getWithCondition(DWQueryInfo queryInfo, String type1, String type2) {
		// 指定主表格
		queryInfo.setTableName(MAIN_TABLE_NAME);
		
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		
		//toOR
		if("toOR".equalsIgnoreCase(type1)) {
			// The caller's condition list switches from AND to OR joining. This happens before any
			// branch below adds to that same top-level condition.
			queryInfo.toOR();
		}
		//exists or not exists
		if("exists".equalsIgnoreCase(type2)) {
			// This subquery refers to no column of the outer row, so EXISTS gives the same answer
			// for every row. All rows come back if any order of salesman s001 has an amount from
			// 30 to 40, and none come back otherwise.
			DWQueryCondition condition = queryInfo.getCondition();
			
			DWSubQueryInfo subQueryInfo = new DWSubQueryInfo(MAIN_TABLE_NAME);
			subQueryInfo.addEqualInfo("salesman_id", "s001");
			subQueryInfo.addBetweenInfo("amount", 30, 40);
			
			condition.addExists(subQueryInfo);
			
		}else if("NotExists".equalsIgnoreCase(type2)){
			DWQueryCondition condition = queryInfo.getCondition();
			
			DWSubQueryInfo subQueryInfo = new DWSubQueryInfo(MAIN_TABLE_NAME);
			subQueryInfo.addEqualInfo("salesman_id", "s001");
			subQueryInfo.addBetweenInfo("amount", 30, 40);
			
			condition.addNotExists(subQueryInfo);
		}else {
		
			//where salesman_id = 's001' and amount between 30 and 40 and org_id in ('o001', '123')
			queryInfo.addEqualInfo("salesman_id", "s001");
			// In SQL, BETWEEN includes both bounds, so amounts of 30 and 40 both match.
			queryInfo.addBetweenInfo("amount", 30, 40);
			queryInfo.addFieldInfo("org_id", DWQueryValueOperator.In, "o001","123");
			
			/**
			 * 如果查询条件非常复杂。可以使用条件分组，括号控制层级
			 */
			// (salesman_id ='s001' or (amount between 30 and 40 ) or  org_id in ('o001','123'))
			//main condition
			DWQueryCondition condition = queryInfo.getCondition();
			
			//child condition
			DWQueryCondition condition2 = new DWQueryCondition(DWQueryJoinOperator.OR);
			// condition2 was built with OR, so its three tests are ORed together. It is then added
			// to the main condition as one bracketed term.
			condition2.addEqualInfo("salesman_id", "s001");
			condition2.addBetweenInfo("amount", 30, 40);
			condition2.addFieldInfo("org_id", DWQueryValueOperator.In, "o001","123");
			condition.addCondition(condition2);
			
			// 固定查询条件
			DWQueryCondition fixedCondition = new DWQueryCondition();
			// This goes in through setFixedCondition, not through getCondition(), so it is kept
			// apart from the tree that toOR and addCondition change.
			fixedCondition.addEqualInfo("salesman_id", "s001");
			queryInfo.setFixedCondition(fixedCondition);
		}
		DWDataSet dataSet = dao.select(queryInfo,option);
		return DWServiceResultBuilder.build(dataSet);
	}


	/**
	 * Groups orders by org_id and keeps a group only if its sum is greater than 40. For example,
	 * org 123 with amounts 12 and 30 sums to 42 and is kept, while a group summing to exactly 40
	 * is dropped because GreaterThan is strict.
	 */
	@Override
	public DWServiceResult getWithGroupByAndHaving(DWQueryInfo queryInfo, String type1) {
		// 指定主表格
		queryInfo.setTableName(MAIN_TABLE_NAME);
		
		// 要查询哪些字段(查询内容中带有计算式)
		queryInfo.addSelectField("org_id", "sum(amount) as amount");
		
		//group by org_id having sum(amount) > 40
		
		// 分组查询
		DWQueryGroupBy fields = queryInfo.addGroupFields("org_id");
		
		// 分组的having条件
		fields.addHavingFieldInfo("sum(amount)", DWQueryValueOperator.GreaterThan, 40);
		
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		
		DWDataSet dataSet = dao.select(queryInfo,option);
		return DWServiceResultBuilder.build(dataSet);
	}


	@Override
	public DWServiceResult getWithOrderBy(DWQueryInfo queryInfo, String type1) {
		// 指定主表格
		queryInfo.setTableName(MAIN_TABLE_NAME);
		
		// 排序字段：order_date, amount
		queryInfo.addOrderBy("order_date");
		// order_date is added first, so it is the main sort key, and amount only orders rows that
		// share a date.
		queryInfo.addOrderBy("amount", false);
		
		// The three objects below end up alike, each with name order_date and ascending sort. They
		// are built through setters, through the one-argument constructor plus a setter, and
		// through the two-argument constructor.
		List<DWQueryOrderby> orderbys = new ArrayList<DWQueryOrderby>();
		
		DWQueryOrderby orderby = new DWQueryOrderby();
		orderby.setName("order_date");
		orderby.setOrderby(DWQueryOrderby.SORT_ASCENDING);
		
		DWQueryOrderby orderby2 = new DWQueryOrderby("order_date");
		orderby2.setOrderby(DWQueryOrderby.SORT_ASCENDING);

		DWQueryOrderby orderby3 = new DWQueryOrderby("order_date", DWQueryOrderby.SORT_ASCENDING);
		 
		orderbys.add(orderby);
		orderbys.add(orderby2);
		orderbys.add(orderby3);
		
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		DWDataSet dataSet = dao.select(queryInfo,option);
		return DWServiceResultBuilder.build(dataSet);
	}


	@Override
	public DWServiceResult getWithUnion(DWQueryInfo queryInfo, String type1) {
		// 指定主表格
		queryInfo.setTableName(MAIN_TABLE_NAME);
		
		// The second query has no conditions of its own, and UnionAll keeps duplicates. If five
		// rows are visible and two match the caller's filter on queryInfo, seven rows come back.
		DWQueryInfo queryInfo2 = new DWQueryInfo();
		queryInfo2.setTableName(MAIN_TABLE_NAME);
		
		//select * from table A union/union all select * from table B
		queryInfo.addUnion(queryInfo2, DWUnionOperator.UnionAll);
		
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		
		DWDataSet dataSet = dao.select(queryInfo,option);
		return DWServiceResultBuilder.build(dataSet);
	}


	@Override
	public DWServiceResult getWithJoinOnColumn(DWQueryInfo queryInfo, String type) {
		// 指定主表格
		queryInfo.setTableName(MAIN_TABLE_NAME);
		
		// 要查询哪些字段
		queryInfo.addSelectField("tenantsid", "order_id", "order_date","salesman_id","org_id","amount");
		
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		
		// A switch on a String throws NullPointerException when type is null. Any other unmatched
		// value adds no join.
		switch (type) {
		case "have_relation_table_name": 
			/*
			 * SELECT  tenantsid, order_id, order_date, salesman_id, org_id, amount 
			 * FROM  `dappratice1_order`  
			 * INNER JOIN `dappratice1_order_detail`
			 * on dappratice1_order_detail.order_id = dappratice1_order.order_id 
			 * WHERE dappratice1_order.tenantsid = 1 
			 * AND dappratice1_order`.`data_disabled` = '0'
			 * AND `dappratice1_order_detail`.`tenantsid` = 1 
			 * AND `dappratice1_order_detail`.`data_disabled` = '0'
			 * 【连接别名不支持】
			 */
			queryInfo.setJoinOnColumn(DWQueryJoinRelation.InnerJoin, "dappratice1_order_detail", MAIN_TABLE_NAME, new DWOnColumn[] {
					new DWOnColumn("order_id", DWQueryValueOperator.Equals, "order_id")
			});
			
			break;
		// Wrapping the joined table in DWQueryJoinTable lets it carry the alias "detail". The main
		// table is wrapped with no alias.
		case "alias_have_relation_table_name": 
			/*
			 * SELECT tenantsid, order_id, order_date, salesman_id, org_id, amount 
			 * FROM `dappratice1_order`  
			 * INNER JOIN `dappratice1_order_detail` `detail`  
			 * ON `dappratice1_order_detail`.`order_id` = `dappratice1_order`.`order_id` 
			 * WHERE detail.tenantsid = 1
			 * AND detail.data_disabled = '0'
			 * AND dappratice1_order.tenantsid = 1
			 * AND dappratice1_order.data_disabled = '0'
			 */
			queryInfo.setJoinOnColumn(DWQueryJoinRelation.InnerJoin, 
					new DWQueryJoinTable("dappratice1_order_detail", "detail"), 
					new DWQueryJoinTable(MAIN_TABLE_NAME), 
					new DWOnColumn[] {
					new DWOnColumn("order_id", DWQueryValueOperator.Equals, "order_id")
			});
			
			break;
		// This form passes no left-table argument. The text after the right column name, "and
		// detail.quantity= 10", ends up inside the ON clause, as the SQL sketch above shows.
		case "other_condition": 
			/*
			 * SELECT * 
			 * FROM `dappratice1_order` 
			 * INNER JOIN `dappratice1_order_detail` 
			 * ON `detail`.`order_id` = `dappratice1_order`.`order_id` and detail.quantity= 10 
			 * WHERE detail.tenantsid = 1 
			 * AND detail.data_disabled = '0' 
			 * AND `dappratice1_order`.`tenantsid` = 1 
			 * AND `dappratice1_order`.`data_disabled` = '0'
			 */
			// 指定副表别名
			queryInfo.setJoinOnColumn(DWQueryJoinRelation.InnerJoin, 
					new DWQueryJoinTable("dappratice1_order_detail", "detail"), 
					new DWOnColumn[] {
					new DWOnColumn("order_id", DWQueryValueOperator.Equals, "order_id and detail.quantity= 10")
			});
			
			break;
		default:
			break;
		}
		
		
		DWDataSet dataSet = dao.select(queryInfo,option);
		 
		return DWServiceResultBuilder.build(dataSet);
	}


	@Override
	public DWServiceResult getWithJoinOnCondition(DWQueryInfo queryInfo, String type) {
		// 指定主表格
		queryInfo.setTableName(MAIN_TABLE_NAME);
		
		// 要查询哪些字段
		queryInfo.addSelectField("tenantsid", "order_id", "order_date","salesman_id","org_id","amount");
		
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		
		// The ON condition tests only the detail table's quantity and links no column to the order
		// table. Each order is therefore paired with every detail row whose quantity is 10.
		switch (type) {
		case "have_relation_table_name": 
			/*
			 * SELECT * 
			 * FROM `dappratice1_order` 
			 * INNER JOIN `dappratice1_order_detail` 
			 * ON `dappratice1_order_detail`.quantity =10
			 * WHERE `dappratice1_order`.`tenantsid` = 1 
			 * AND `dappratice1_order`.`data_disabled` = '0'
			 * AND `dappratice1_order_detail`.`tenantsid` = 1 
			 * AND `dappratice1_order_detail`.`data_disabled` = '0'
			 * 【连接别名不支持】
			 */
			queryInfo.setJoinOnCondition(DWQueryJoinRelation.InnerJoin, "dappratice1_order_detail", new DWOnCondition[] {
			new DWOnCondition("dappratice1_order_detail", "quantity", DWQueryValueOperator.Equals, 10)
			});
			
			break;
		default:
			break;
		}
		
		
		DWDataSet dataSet = dao.select(queryInfo,option);
		 
		return DWServiceResultBuilder.build(dataSet);
	}


	@Override
	public DWServiceResult getWithJoinOnSubQuery(DWQueryInfo queryInfo, String type) {
		// 指定主表格
		queryInfo.setTableName(MAIN_TABLE_NAME);
		
		// 要查询哪些字段
		queryInfo.addSelectField("tenantsid", "order_id", "order_date","salesman_id","org_id","amount");
		
		// A LEFT JOIN keeps every order row. The ON test, c.amount = 10, does not refer to the
		// order table, so each order pairs with every row of c that has amount 10, or with nulls
		// when c has none.
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		
		/**
		 *  select * 
		 *  from `dappratice1_order` 
		 *  left join (select * from `dappratice1_order_detail`)  as `c` 
		 *  on c.amount= 10 
		 *  where `dappratice1_order`.`tenantsid` = 1 
		 *  and `dappratice1_order`.`data_disabled` = '0'
		 */
		// 组合查询，指定一个子查询出来的集合视作表格
		DWSubQueryJoin subQueryJoin = new DWSubQueryJoin(DWQueryJoinRelation.LeftJoin, new DWSubQueryInfo("dappratice1_order_detail","c"));
		
		// 指定子查询的连接条件
		subQueryJoin.getJoinCondition().addEqualInfo("c.amount", DWPlainTextConditionValue.create("10"));
		
		// 指定JOIN 子查询
		queryInfo.setJoin(subQueryJoin);
		
		DWDataSet dataSet = dao.select(queryInfo,option);
		 
		return DWServiceResultBuilder.build(dataSet);
	}

}
