/*
 * Demo service that returns fixed strings, builds a nested greeting by calling the injected
 * service C, and writes a dataset whose tables are linked through auto-increment key options. The
 * greeting list holds two local strings followed by C's own result, so its shape depends on C,
 * which in turn calls B. testAutoIncrement runs in a transaction that rolls back on exceptions.
 */
package com.drarenor.dwsampleapp1.dem.service.impl;

import com.drarenor.app.dao.DWDao;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.app.service.AllowAnonymous;
import com.drarenor.dwsampleapp1.dem.service.IDemoServiceA;
import com.drarenor.dwsampleapp1.dem.service.IDemoServiceC;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class DemoServiceA implements IDemoServiceA {

	@Autowired
	@Qualifier("Dao")
	private DWDao dao;

	@Autowired
	private IDemoServiceC serviceC;
	
	@Override
	public String getTest(){
		return "test";
	}
	
	@Override
	public String sayTest(){
		return "test";
	}
	
	@Override
	public Object sayHello() throws Exception {
		List<Object> result = new ArrayList<>();
		result.add("I'm Demo Service\u3000A.");
		result.add("call C");
		result.add(serviceC.sayHello());
		return result;
	}
	
	@AllowAnonymous
	@Transactional(propagation = Propagation.REQUIRED, rollbackForClassName = "Exception")
	@Override
	public Object testAutoIncrement(DWDataSet dataset) throws Exception {
	    
	    DWDataSetOperationOption option = new DWDataSetOperationOption();
	    
	    //設置主要表，該表不產生自增主鍵值
	    option.getInsertOption().getAutoIncrementOption().addSource("test_ai_a", "test_ai_b", "aid");
	    // Links test_ai_b to test_ai_c on bid and adds an aid-to-aid column mapping, extending the
	    // chain started for test_ai_a on the line before.
	    option.getInsertOption().getAutoIncrementOption().addSource("test_ai_b", "test_ai_c", "bid")
	    																                  .addColumnMapping("aid", "aid");
	    
	    // The execute result is returned as is, unlike services that pass it through
	    // DWServiceResultBuilder.
	    return dao.execute(dataset, option);
	}

}
