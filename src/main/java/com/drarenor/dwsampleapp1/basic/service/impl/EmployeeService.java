/*
 * Reads, inserts, updates and deletes employee rows through the basic-dao bean. Add, update and
 * delete with a transaction are marked to roll back on Exception. Both add methods run the same
 * insert and then throw when employeeid is "7", so they show a failure after the insert with and
 * without a surrounding transaction.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.dwsampleapp1.basic.dao.IBasicDao;
import com.drarenor.dwsampleapp1.basic.service.IEmployeeService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class EmployeeService implements IEmployeeService {

	@Autowired
	@Qualifier("basic-dao")
	IBasicDao dao;
	
	@Override
	public List<Map<String, Object>> getList(String employeeid)
			throws Exception {
		return this.dao.select(
				"select * from employee where employeeid = ?",
				new Object[] { employeeid });
	}

	@Transactional(propagation = Propagation.REQUIRED, rollbackForClassName = { "Exception" })
	public int addWithTransaction(String employeeid, String employeename,
			String gender) throws Exception {
		// The insert lists no columns, so the three values must match the table's column count and
		// order.
		int result = this.dao
				.insert("insert into employee values(?, ?, ?)", new Object[] {
						employeeid, employeename, gender });
		// 人為拋出例外以觸發回滾
		if (employeeid.equals("7")) {
			// A null employeeid fails with NullPointerException at the check above, after the
			// insert has already run.
			throw new Exception();
		}
		return result;
	}

	@Override
	public int addWithoutTransaction(String employeeid, String employeename,
			String gender) throws Exception {
		int result = this.dao
				.insert("insert into employee values(?, ?, ?)", new Object[] {
						employeeid, employeename, gender });
		// 人為拋出例外(無交易,不會回滾)
		if (employeeid.equals("7")) {
			throw new Exception();
		}
		return result;
	}

	@Transactional(propagation = Propagation.REQUIRED, rollbackForClassName = { "Exception" })
	public int update(String employeeid, String employeename, String gender)
			throws Exception {
		// The parameter order differs from the method's: name and gender fill the SET clause and
		// employeeid the WHERE clause; the DAO's update result is returned as is.
		return this.dao.update(
				"update employee set employeename = ?, gender = ? where employeeid = ?",
				new Object[] { employeename, gender, employeeid });
	}

	@Transactional(propagation = Propagation.REQUIRED, rollbackForClassName = { "Exception" })
	public int delete(String employeeid) throws Exception {
		return this.dao.delete(
				"delete from employee where employeeid = ?",
				new Object[] { employeeid });
	}

}
