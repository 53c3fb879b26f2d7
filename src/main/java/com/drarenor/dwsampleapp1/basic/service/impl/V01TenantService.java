/*
 * Registers or re-registers a gateway, then subscribes that gateway to a topic for tenant service
 * invocations. The topic's receiver logs and acknowledges each message. Topic registration comes
 * second because it needs the gateway id.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.queue.Command;
import com.drarenor.app.queue.DWQueueReceiver;
import com.drarenor.app.serviceclient.TenantAdminServiceClient;
import com.drarenor.dwsampleapp1.basic.service.IV01TenantService;

import org.json.JSONObject;

public class V01TenantService implements IV01TenantService {
	
	@Override
	public String registerGateway() throws Exception {
		TenantAdminServiceClient tasc = new TenantAdminServiceClient();
		String result = tasc.registerGateway("u001", "test", "台中", "EAI");
		// The reply must be JSON text; otherwise the JSONObject constructor throws and no topic is
		// registered.
		JSONObject jo = new JSONObject(result);
		
		String gatewayId = jo.optString("gatewayId","");
		registerTopic(gatewayId);
		return result;
	}
	
	@Override
	public String reRegisterGateway(String gatewayId) throws Exception {		
		TenantAdminServiceClient tasc = new TenantAdminServiceClient();		
		// The caller's id is reused directly, so the reply is not parsed here.
		String result = tasc.reRegisterGateway(gatewayId,"台中", "EAI");
		registerTopic(gatewayId);
		return result;
	}
	
	private String registerTopic(String gatewayId) throws Exception {		
		TenantAdminServiceClient tasc = new TenantAdminServiceClient();		
		tasc.registerTopic(gatewayId, Command.INVOKE_TENANT_DAP_SERVICE, new DWQueueReceiver(){				
			@Override
			public void onReceive(String message) {
				System.out.println("[AppTenant1V01] "+message);
				super.onSuccess("[AppTenant1V01] "+message);
			}
		});
		return "result";
	}
}
