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
		option.setTenantEnabled(false);
		List<Map<String, Object>> result = this.dao.select(option, "select * from employee");
		return result;
	}

	public String getRedisValue(String key) throws Exception {
		String result = (String) redisService.get(key);
		return result;
	}

	public boolean setRedisValue(String key, String value) throws Exception {
		Boolean result = redisService.set(key, value, 300L);
		return result;
	}

}
