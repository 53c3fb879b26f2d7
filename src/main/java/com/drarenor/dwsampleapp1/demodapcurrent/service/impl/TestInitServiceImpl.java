/*
 * Test service endpoints for the framework. getList inserts one schedule record with a timestamp
 * id and then returns a fixed EAI result. test returns either a DTO or a map that wraps it,
 * depending on a JSON view request header. testCallback returns a fixed result.
 * invokeCustomerService calls another service by name through the container.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.impl;

import com.drarenor.app.container.DWContainerContext;
import com.drarenor.app.container.DWDefaultParameters;
import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.app.data.DWDataTable;
import com.drarenor.app.json.strategy.DWViewFieldFilter;
import com.drarenor.app.service.DWEAIResult;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.app.service.DWServiceResult;
import com.drarenor.dwsampleapp1.demodapcurrent.service.ITestInitService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.juli.logging.Log;
import org.apache.juli.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class TestInitServiceImpl implements ITestInitService {

	private static Log log = LogFactory.getLog(TestInitServiceImpl.class);
	/**
	 * DAO bean chosen by the "Dao" qualifier.
	 */
	@Autowired
	@Qualifier("Dao")
	private DWDao dao;

	/**
	 * Writes a dw_schedule_record row and returns a fixed success result whose body holds an order
	 * id and the current date.
	 */
	@Override
	public Object getList(Map map) throws Exception {

		Date currentDate = new Date();
		// The id has one-second resolution, so two calls within the same second produce the same
		// execute_id.
		String id = new SimpleDateFormat("yyyyMMddHHmmss").format(currentDate);

		DWDataSet dataSet = new DWDataSet();
		DWDataTable table = dataSet.newTable("dw_schedule_record");
		table.newRow()
				.set("execute_id", id)
				.set("schedule_id", "test")
				.set("job_name", "test")
				.set("tenantsid", 99990000)
				.set("start_time", currentDate)
				.set("next_execute_time", currentDate);

		DWDataSetOperationOption option = new DWDataSetOperationOption();
		// Tenant handling is turned off, which is why tenantsid is set explicitly on the row.
		option.setTenantEnabled(false);
		dao.execute(dataSet, option);

		DWQueryInfo queryInfo=new DWQueryInfo();
		queryInfo.addEqualInfo("orderid","1537837160122");

		Map<String,Object> body=new HashMap<>();
		body.put("order_id","123456");
		body.put("order_date",new Date());
		// Status "0" and code "123" are returned no matter what the insert did, as long as it did
		// not throw.
		return new DWEAIResult("0","123","success",body);
	}

	/**
	 * Calls the "get" method of IDemoCustomerService in the caller's own module, passing the id
	 * and the current profile, and casts the reply to DWServiceResult.
	 */
	private DWServiceResult invokeCustomerService(String id) throws Exception {

		DWServiceContext serviceContext = DWServiceContext.getContext();
		String moduleName = serviceContext.getModuleName();
		String serviceName = "IDemoCustomerService";
		String methodName = "get";

		DWDefaultParameters params = new DWDefaultParameters();
		params.put("id", id);

		return (DWServiceResult)DWContainerContext.getInstance().invoke(moduleName, serviceName, methodName, params, serviceContext.getProfile());
	}

	/**
	 * The JSON view header decides the shape of the reply: the DTO alone, or a map holding the
	 * same id and name next to the DTO.
	 */
	@Override
	public Object test() throws Exception {

		String digiJsonView = (String) DWServiceContext.getContext().getRequestHeader().get(DWViewFieldFilter.HEADER_KEY_DIGI_JSON_VIEW);

		DWScheduleDTO dto = new DWScheduleDTO();
		dto.setScheduleId("falcon-test-pojo-id");
		dto.setScheduleName("falcon-test-pojo-name");

		// The header is compared ignoring case, and a missing header (null) falls through to the
		// map branch.
		if("test-view-1".equalsIgnoreCase(digiJsonView) || "test-view-3".equalsIgnoreCase(digiJsonView)) {
			return dto;
		} else {
			HashMap<String, Object> map = new HashMap<>();
			map.put("id", "falcon-test-pojo-id");
			map.put("name", "falcon-test-pojo-name");
			map.put("pojo", dto);

			return map;
		}
	}
	/**
	 * Ignores both arguments and returns status "000", code "111" and an empty body.
	 */
	public DWEAIResult testCallback(Map<String,String> headerInfo, String body) throws Exception {
		DWEAIResult result = new DWEAIResult("000","111","testCallback result",new HashMap());
		return result;
	}
	/**
	 * Plain bean holding a schedule id and name, returned by test either on its own or inside the
	 * map.
	 */
	public static class DWScheduleDTO {

		private String scheduleId;
		private String scheduleName;

		public String getScheduleId() {
			return scheduleId;
		}

		public void setScheduleId(String scheduleId) {
			this.scheduleId = scheduleId;
		}

		public String getScheduleName() {
			return scheduleName;
		}

		public void setScheduleName(String scheduleName) {
			this.scheduleName = scheduleName;
		}

	}
}
