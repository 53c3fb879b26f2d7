/*
 * Demo service that reads every employee row through the platform DAO, and gets or sets string
 * values through the Redis service.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.dao.DWDao;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.app.redis.service.DWRedisService;
import com.drarenor.dwsampleapp1.basic.service.IDemoEmployeeService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class DemoEmployeeService implements IDemoEmployeeService {

	@Autowired
	@Qualifier("dw-dao")
	private DWDao dao;

	@Autowired
	private DWRedisService redisService;

	public List<Map<String, Object>> getDemoEployee(Map<String, Object> params) throws Exception {
		DWDataSetOperationOption option = new DWDataSetOperationOption();
		// The option's tenant flag is turned off before the select, and the select has no WHERE
		// clause.
		option.setTenantEnabled(false);
		return this.dao.select(option, "select * from employee");
	}

	public String getRedisValue(String key) throws Exception {
		// The cast throws ClassCastException if the stored value is not a String.
		return (String) redisService.get(key);
	}

	public boolean setRedisValue(String key, String value) throws Exception {
		// 300L is passed as the extra argument on each write, and the boolean from the Redis
		// service is returned as is.
		return redisService.set(key, value, 300L);
	}

}
