/*
 * Maps each row of a JDBC result set to an OrderVo, reading tenant id, order id, date, salesman
 * id, org id and amount by column name, and returns them in row order as a list.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.processor;

import com.drarenor.dwsampleapp1.demodapcurrent.service.vo.OrderVo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.dbutils.BasicRowProcessor;

public class OrderProcessor extends BasicRowProcessor {

    @Override
	public <T> List<T> toBeanList(ResultSet rs, Class<T> type)
			throws SQLException {
        List<T> results = new ArrayList<T>();
        // Advancing the cursor here lets an empty result return an empty list, while the do-while
        // below reads this first row before moving on.
        if (!rs.next()) {
            return results;
        }
        
        do {
        	OrderVo vo = new OrderVo();
        	vo.setTenantsid(rs.getLong("tenantsid"));
        	vo.setOrderId(rs.getString("order_id"));
        	vo.setOrderDate(rs.getDate("order_date"));
        	// The salesman id is wrapped in parentheses, so "S01" becomes "(S01)".
        	vo.setSalesmanId("(" + rs.getString("salesman_id") + ")");
        	vo.setOrgId(rs.getString("org_id"));
        	vo.setAmount(rs.getDouble("amount"));

            // The requested type is ignored and every element is an OrderVo, so callers must ask
            // for OrderVo.
            results.add((T)vo);
        } while (rs.next());

        return results;
	}
}
