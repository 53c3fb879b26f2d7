/*
 * Registers a gateway for the "EAI" identifier, either plainly or with a queue receiver that logs
 * and acknowledges each incoming message.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.serviceclient.TenantAdminServiceClient;
import com.drarenor.dwsampleapp1.basic.service.ITenantService;
import com.drarenor.app.queue.DWQueueReceiver;

public class TenantService implements ITenantService{

	@Override
	public String simpleRegisterGateway() throws Exception {
		TenantAdminServiceClient tasc = new TenantAdminServiceClient();
		return tasc.simpleRegisterGateway("台中","EAI");
	}

	@Override
	public String registerGateway() throws Exception {
		TenantAdminServiceClient tasc = new TenantAdminServiceClient();		
		String result = tasc.registerGateway("台中", "EAI", new DWQueueReceiver(){				
			@Override
			public void onReceive(String message) {
				System.out.println("[AppTenant1] "+message);
				// The acknowledgement has no space after the tag, unlike the log line. Message
				// "hi" prints "[AppTenant1] hi" but passes "[AppTenant1]hi" to onSuccess.
				super.onSuccess("[AppTenant1]"+message);
			}
		});
		return result;
	}
}
