/*
 * Thin wrappers over the SaaS admin client and the service client. Each method builds a new client
 * per call and passes fixed arguments, including the "EAI" identifier.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.serviceclient.SaasAdminServiceClient;
import com.drarenor.app.serviceclient.ServiceClient;
import com.drarenor.dwsampleapp1.basic.service.ISaasService;

import java.util.HashMap;

public class SaasService implements ISaasService{

	@Override
	public String queryRegister()throws Exception {
		SaasAdminServiceClient sasc = new SaasAdminServiceClient();
		return sasc.queryRegisterUnderCurrentTenantId("EAI");
	}

	@Override
	public String queryRegisterAll()throws Exception {
		SaasAdminServiceClient sasc = new SaasAdminServiceClient();
		// Differs from queryRegister only by the extra true argument.
		return sasc.queryRegisterUnderCurrentTenantId("EAI",true);
	}

	@Override
	public String broadcast()throws Exception {
		SaasAdminServiceClient sasc = new SaasAdminServiceClient();
		sasc.broadcast("1233211234567");
		// The return value is a constant, so the outcome of the broadcast is not reported. A
		// failure surfaces only as an exception.
		return "result";
	}

	@Override
	public String send(String gatewayId) throws Exception{
		ServiceClient sc = new ServiceClient();
		return sc.invokeTenantDapService(gatewayId,"EAI","RequestHelper","IModuleInfoService","getModuleInfos",new HashMap<String, Object>());
	}

	@Override
	public String sendError(String gatewayId)throws Exception {
		ServiceClient sc = new ServiceClient();
		// Identical to send except for the method name it passes, "ooxx".
		return sc.invokeTenantDapService(gatewayId,"EAI","RequestHelper","IModuleInfoService","ooxx",new HashMap<String, Object>());
	}

}
