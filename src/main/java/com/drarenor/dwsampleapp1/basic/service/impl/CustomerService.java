/*
 * Stub customer operations: each of the four methods ignores its parameter map and returns a fixed
 * success string naming itself, such as searchCustomer success.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.dwsampleapp1.basic.service.ICustomerService;

import java.util.Map;

public class CustomerService implements ICustomerService {

	@Override
	public Object searchCustomer(Map<String, Object> pararms) throws Exception {
		return "searchCustomer success";
	}

	@Override
	public Object addCustomer(Map<String, Object> pararms) throws Exception {
		return "addCustomer success";
	}

	@Override
	public Object deleteCustomer(Map<String, Object> pararms) throws Exception {
		return "deleteCustomer success";
	}

	@Override
	public Object verifyCustomerStatus(Map<String, Object> pararms) throws Exception {
		return "verifyCustomerStatus success";
	}

}
