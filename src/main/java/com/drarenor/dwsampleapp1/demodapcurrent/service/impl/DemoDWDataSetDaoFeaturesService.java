package com.drarenor.dwsampleapp1.demodapcurrent.service.impl;

import com.drarenor.app.dao.DWBatchCondition;
import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.DWQueryCondition;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWQueryValueOperator;
import com.drarenor.app.dao.DWSQLExecutionResult;
import com.drarenor.app.dao.DWServiceResultBuilder;
import com.drarenor.app.dao.DWSubQueryInfo;
import com.drarenor.app.dao.filter.DWSQLManagementFieldFilter;
import com.drarenor.app.data.DWAutoIncrementOption;
import com.drarenor.app.data.DWCascadeQueryInfo;
import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.data.DWDataRowCondition;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataSetBuilder;
import com.drarenor.app.data.DWDataSetInsertOption;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.app.data.DWDataTable;
import com.drarenor.app.data.DWDataTableStatementOption;
import com.drarenor.app.data.DWSQLOptionsBuilder;
import com.drarenor.app.service.DWServiceResult;
import com.drarenor.dwsampleapp1.demodapcurrent.service.IDemoDWDataSetDaoFeaturesService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 *  Example: Dao API features: table operation
 */
public class DemoDWDataSetDaoFeaturesService implements IDemoDWDataSetDaoFeaturesService {
    @Autowired
    @Qualifier("dw-dao")
    DWDao dao;
    private static final String MAIN_TABLE_NAME="dappratice1_order";
    private static final String DETAIL_TABLE_NAME="dappratice1_order_detail";
    private static final String MAIN_TABLE_NAME_V2="dappratice1_order_v2";
    private static final String DETAIL_TABLE_NAME_V2="dappratice1_order_detail_v2";
    private static final String ORG_TABLE_NAME="dappratice1_org";

    /**
     * Query Table, generate SQL through table query object.
     *
     * Demo Case:
     * http://localhost:8080/dw/app/demo-dap-current/dataset/getWithCascadeQuery?type=get //Query All Data
     * http://localhost:8080/dw/app/demo-dap-current/dataset/getWithCascadeQuery?type=maxCascadeQueryMaxSeq //Calculate the maximum seq value
     * http://localhost:8080/dw/app/demo-dap-current/dataset/getWithCascadeQuery?type=addCascadeQueryInfoCondition //Added a qualification for sub-tables
     */
    public DWServiceResult getWithCascadeQuery(DWQueryInfo queryInfo, String type) {
        // The table name is always overwritten, so a table name sent by the caller in queryInfo is
        // ignored.
        queryInfo.setTableName(MAIN_TABLE_NAME);

        DWDataSetOperationOption option = new DWDataSetOperationOption();

        // Only this type asks the dao to compute the maximum of the seq field. Other types leave
        // the option off.
        if ("maxCascadeQueryMaxSeq".equals(type)) {
            option.setCalculateMaxSeqEnabled(true);//开启计算最大seq值
            option.setCalculateMaxSeqFieldName("seq");//设定计算最大值的字段
        }

        //构建DWCascadeQueryInfo，以构建子查询
        DWCascadeQueryInfo cascadeQueryInfo = option.addCascadeQuery(MAIN_TABLE_NAME, DETAIL_TABLE_NAME);
        // The price >= 5 filter goes on the cascade query for the detail table, not on the main
        // order query.
        if ("addCascadeQueryInfoCondition".equals(type)) {
            cascadeQueryInfo.addFieldInfo("price", DWQueryValueOperator.GreaterThanOrEqualTo, 5);
        }

        DWDataSet result = this.dao.select(queryInfo, option);
        return DWServiceResultBuilder.build(true, "get", result);
    }
    /**
     * Demo Case:
     * http://localhost:8080/dw/app/demo-dap-current/dataset/post?type=insert //Default, returns OK without writing data
     * http://localhost:8080/dw/app/demo-dap-current/dataset/post?type=batch //Batch,Insert Some Data
     * http://localhost:8080/dw/app/demo-dap-current/dataset/post?type=insert_default_value //Inserting Column Default Value
     * http://localhost:8080/dw/app/demo-dap-current/dataset/post?type=insert_sub_query_with_column //Insert value for the field (single field) using query field value
     * http://localhost:8080/dw/app/demo-dap-current/dataset/post?type=insert_sub_query_with_row //Insert the value of multiple fields of the same row to be queried
     * http://localhost:8080/dw/app/demo-dap-current/dataset/post?type=insert_autoincrement_copy //Table Parent-Child Insert Auto Copy
     * http://localhost:8080/dw/app/demo-dap-current/dataset/post?type=update_sub_query_with_column //Updating Data
     * http://localhost:8080/dw/app/demo-dap-current/dataset/post?type=update_by_condition //Update data through DWQueryCondition
     * http://localhost:8080/dw/app/demo-dap-current/dataset/post?type=delete_by_condition //Delete data through DWBatchCondition
     * http://localhost:8080/dw/app/demo-dap-current/dataset/post?type=delete_data_check //Delete data with exception specified
     * http://localhost:8080/dw/app/demo-dap-current/dataset/post?type=cascade_delete //Table Parent-Child Deletion
     * http://localhost:8080/dw/app/demo-dap-current/dataset/post?type=lock //Lock,update data when locking version=2
     * http://localhost:8080/dw/app/demo-dap-current/dataset/post?type=custom_sql //Execute SQL statements, support SQLExt (added ext field), SQLM (business management field)
     */
    @Transactional(propagation = Propagation.REQUIRED, rollbackForClassName = "Exception")
    public DWServiceResult post(DWDataSet dataset, String type) {
        // One option object serves whichever branch runs. All branches share the method's
        // transaction, so an exception from the dao rolls back that call's writes.
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        if ("batch".equals(type)) {		//Batch,Insert Several Rows of Data
            DWDataSet batchDataSet = new DWDataSet();
            DWDataTable batchTable = batchDataSet.newTable(MAIN_TABLE_NAME_V2);
            // Inserts 20 rows. salesman_id and org_id are plain string joins, so i=3 gives "s003"
            // but i=12 gives "s0012". amount runs 0 to 19. Only i=9 yields "s009", the value the
            // update and delete by condition branches match.
            for (int i = 0; i < 20; i++) {
                batchTable.newRow().set("order_id", UUID.randomUUID().toString())
                        .set("order_date", new Date())
                        .set("salesman_id", "s00" + i)
                        .set("org_id", "o00" + i)
                        .set("amount", i);
            }
            //Enable JDBC batch mode for the table
            DWDataTableStatementOption statementOption = new DWDataTableStatementOption();
            statementOption.enableBatchMode(MAIN_TABLE_NAME_V2);
            // Both calls name the same table. The second also asks for generated keys to be
            // returned with the batch.
            statementOption.enableBatchModeAndReturnGeneratedKeys(MAIN_TABLE_NAME_V2);

            // The statement option takes effect only once it is stored in the operation option
            // under this key.
            option.set(DWSQLOptionsBuilder.OPTION_TABLE_STATEMENT_OPTION, statementOption);
            DWSQLExecutionResult result = this.dao.execute(batchDataSet, option);
            return DWServiceResultBuilder.build(true, type, result);
        } else if ("insert_default_value".equals(type)) {//Inserting Column Default Value
            DWDataSet dataSet = new DWDataSet();
            DWDataTable dataTable = dataSet.newTable(MAIN_TABLE_NAME_V2);
            dataTable.newRow().set("order_id", UUID.randomUUID().toString())
                    .set("order_date", new Date())
                    .set("salesman_id", null)
                    .set("org_id", null)
                    .set("amount", 10);
            DWSQLExecutionResult result = this.dao.execute(dataSet, option);
            return DWServiceResultBuilder.build(true, type, result);
        }else if ("insert_sub_query_with_column".equals(type)) {// Insert field value (single field) using query field value
            DWDataSet dataSet = new DWDataSet();
            DWDataTable dataTable = dataSet.newTable(MAIN_TABLE_NAME_V2);
            DWSubQueryInfo subQueryInfo = new DWSubQueryInfo("dappratice1_order");//The target of the query && here may fill in the table name to be queried
            subQueryInfo.addSelectField("max(amount)");//The value to be queried is generally maximum, minimum, average

            dataTable.newRow().set("order_id", UUID.randomUUID().toString())
                    .set("order_date", new Date())
                    .set("salesman_id", "s001")
                    .set("org_id", "s002")
                    .set("amount", subQueryInfo);
            DWSQLExecutionResult result = this.dao.execute(dataSet, option);
            return DWServiceResultBuilder.build(true, type, result);
        }else if ("insert_sub_query_with_row".equals(type)) {// Inserting values of multiple fields of the same row to be queried
            DWDataSet dataSet = new DWDataSet();
            DWDataTable dataTable = dataSet.newTable(MAIN_TABLE_NAME_V2);
            //Query the data of this row
            DWSubQueryInfo subQueryInfo = new DWSubQueryInfo("dappratice1_order");//The target of the query & here you need to write the table name
            subQueryInfo.addSelectField("tenantsid","order_id", "order_date", "salesman_id", "org_id", "amount");
            subQueryInfo.addEqualInfo("order_id", "fac1051b-1498-4718-9f67-6417be11e8a0");//Query qualification, but make sure that there is no more than one qualified data

            DWDataRow dataRow = dataTable.newRow();
            // These are the same six columns as the subquery's select list, in the same order.
            // setInsertFrom takes their values from the one matched row, so the nulls are not what
            // gets inserted.
            dataRow.set("tenantsid", null).set("order_id", null).set("order_date", null)
                    .set("salesman_id", null).set("org_id", null).set("amount", null);

            DWDataRowCondition.setInsertFrom(dataRow, subQueryInfo);//Copy the query into the new value

            DWSQLExecutionResult result = this.dao.execute(dataSet, option);
            return DWServiceResultBuilder.build(true, type, result);
        }else if ("insert_autoincrement_copy".equals(type)) {//Insert parent and child rows, copying the parent's auto-increment key into the child's parent_id
            DWDataSet dataSet = new DWDataSet();
            DWDataTable mainDataTable = dataSet.newTable(MAIN_TABLE_NAME_V2);
            mainDataTable.newRow().set("order_id", UUID.randomUUID().toString())
                    .set("order_date", new Date())
                    .set("salesman_id", "s001")
                    .set("org_id", "s002")
                    .set("amount", 30);
            // The main table is added before the detail table. The detail row sets no parent_id or
            // order_id. Both are copied from the main row once it is inserted, parent_id from its
            // auto-increment key.
            DWDataTable detailDataTable = dataSet.newTable(DETAIL_TABLE_NAME_V2);
            detailDataTable.newRow().set("quantity", 3).set("price", 20).set("amount", 60);
            //Auto-increment key copying option
            DWDataSetInsertOption insertOption = option.getInsertOption();
            DWAutoIncrementOption incrementOption = insertOption.getAutoIncrementOption();
            DWAutoIncrementOption.DWAutoIncrementSource incrementSource = incrementOption
                    .addSource(MAIN_TABLE_NAME_V2, DETAIL_TABLE_NAME_V2, "parent_id");
            incrementSource.addColumnMapping("order_id", "order_id");//Also copy order_id from the main row to the detail row

            DWSQLExecutionResult result = this.dao.execute(dataSet, option);
            return DWServiceResultBuilder.build(true, type, result);
        }else if ("update_sub_query_with_column".equals(type)) {//Updating Data
            DWDataSet dataSet = new DWDataSet();
            DWDataTable dataTable = dataSet.newTable(MAIN_TABLE_NAME_V2);
            DWSubQueryInfo subQueryInfo = new DWSubQueryInfo("dappratice1_order");//The target of the query && here may fill in the table name to be queried
            subQueryInfo.addSelectField("max(amount)");//The value to be queried is generally maximum, minimum, average
            DWDataRow dataRow = dataTable.newRow()
                    .set("id", 1)//With the main key so as not to multiple updates
                    .set("order_id", "b01ea092-29be-43f5-8dc7-6fd3f6e7f64d")
                    .set("amount", subQueryInfo);
            dataRow.setState("U");//Note the change to state, otherwise there will be no update
            DWSQLExecutionResult result = this.dao.execute(dataSet, option);
            return DWServiceResultBuilder.build(true, type, result);
        }else if ("update_by_condition".equals(type)) {//use DWQueryCondition
            // Update by condition is turned on before execute. The row below carries no key, so
            // the condition alone selects the rows.
            option.getUpdateOption().enableBatchCondition();//允许按条件批量更新
            DWDataSet dataSet = new DWDataSet();
            DWDataTable dataTable = dataSet.newTable(MAIN_TABLE_NAME_V2);
            // Only amount is set, so each row with salesman_id s009 gets amount 0 and keeps its
            // other columns.
            DWDataRow dataRow = dataTable.newRow().set("amount", 0);
            dataRow.setState("U");
            //Condition: where salesman_id = 's009'
            DWQueryCondition condition = new DWQueryCondition();
            condition.addEqualInfo("salesman_id","s009");
            dataRow.setCondition(condition);
            DWSQLExecutionResult result = this.dao.execute(dataSet,option);
            return DWServiceResultBuilder.build(true, type, result);
        }else if ("delete_by_condition".equals(type)) {//use DWBatchCondition
            // Delete by condition is turned on before execute. This removes every
            // MAIN_TABLE_NAME_V2 row with salesman_id s009, however many there are.
            option.getDeleteOption().enableBatchCondition();//允许按条件批量删除
            DWBatchCondition condition = new DWBatchCondition();
            condition.addEqualInfo("salesman_id","s009");
            DWDataSet dataSet = new DWDataSet();
            dataSet.newTable(MAIN_TABLE_NAME_V2).delete(condition);
            DWSQLExecutionResult result = this.dao.execute(dataSet,option);
            return DWServiceResultBuilder.build(true, type, result);

        }else if ("delete_data_check".equals(type)) {//Delete data with exception specified
            DWDataSet dataSet = new DWDataSet();
            DWDataTable dataTable = dataSet.newTable(ORG_TABLE_NAME);
            DWDataRow dataRow = dataTable.newRow()
                    .set("tenantsid", 28205582758464L)
                    .set("org_id", "o000");
            // State D marks this row of dappratice1_org for deletion. The values set on the row
            // identify which row that is.
            dataRow.setState("D");

            DWSQLExecutionResult result = this.dao.execute(dataSet, option);
            return DWServiceResultBuilder.build(true, type, result);
        }else if ("cascade_delete".equals(type)) {//Table Parent-Child Deletion
            //http://localhost:8080/dw/app/demo-dap-current/dataset/post?type=cascade_delete
            //Deletes the parent rows by OID together with their detail rows
            List<Object> oids = new ArrayList<Object>();
            // The map holds both parts of the composite key. Each map added to oids names one
            // parent row to delete.
            Map<String, Object> pk1 = new HashMap<String, Object>(); // Composite key
            pk1.put("tenantsid", 28205582758464L);
            pk1.put("order_id", "456");
            oids.add(pk1);

            DWDataSet cascadeDeleteDataSet = new DWDataSetBuilder()
                    .addTable(MAIN_TABLE_NAME)
                    .setDeletedOids(oids)
                    .createDataSet();
            //Cascade the delete to the detail table
            option.addCascadeDeleting(MAIN_TABLE_NAME, DETAIL_TABLE_NAME);

            Object result = this.dao.execute(cascadeDeleteDataSet, option);
            // The result is kept as Object and built with the one-argument form, unlike the other
            // branches.
            return DWServiceResultBuilder.build(result);

        }else if ("lock".equals(type)) {//Lock, update data when locking version = 2
            DWDataSet dataSet = new DWDataSet();
            DWDataTable dataTable = dataSet.newTable(MAIN_TABLE_NAME_V2);
            DWDataRow dataRow = dataTable.newRow()
                    .set("id", 2)
                    .set("order_id", "c8fa666a-fedf-4d25-82e4-b63eb4818eb3")
                    .set("tenantsid", 28205582758464L)
                    .set("version", 2);//version=2
            dataRow.setState("U");

            DWSQLExecutionResult result = this.dao.execute(dataSet, option);//exception will be thrown when version is not equal to 2
            return DWServiceResultBuilder.build(true, type, result);
        }else if ("custom_sql".equals(type)) {// Execute SQL statements, support SQLExt (added ext field), SQLM (business management field)
            //Example jdbctemplate:update(String sql, Object[] parameters)
            String sql = " -${tenantsid} UPDATE product_part SET expiry_date = ?" +
                    DWSQLManagementFieldFilter.TAG_MGMT_FIELD_UPDATE_COLUMNS // If there is a business management field, it will update the field, ${tenantsid} for the procedure to convert into uuid or number
                    + "where product_file_id=? AND tenantsid=?";
            // Parameters bind in order: expiry_date gets the current date, product_file_id gets
            // "100" and tenantsid gets 28682266. No operation option is passed to this call.
            int result = this.dao.update(
                    sql, new Object[]{new Date(), "100", 28682266L});

            return DWServiceResultBuilder.build(true, type, result);
        }
        // Reached for type insert and for any unmatched or null type. Nothing is written.
        return DWServiceResultBuilder.build(true, "insert", "OK");
    }
}
