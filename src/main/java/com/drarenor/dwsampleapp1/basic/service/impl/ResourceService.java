/*
 * Collects text resources from four sharing scopes into one map: the platform (including the DWSys
 * module's platform resource), the application, the current module, and the Basic module.
 * getResources asks each utility for a File, skips any that is null or absent, and reads the rest
 * through getFileContent. The map therefore holds only the keys whose files existed.
 */
package com.drarenor.dwsampleapp1.basic.service.impl;

import com.drarenor.app.common.DWApplicationResourceUtils;
import com.drarenor.app.common.DWResourceUtils;
import com.drarenor.app.module.DWModuleResourceUtils;
import com.drarenor.dwsampleapp1.basic.service.IResourceService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

public class ResourceService implements IResourceService{

	@Override
	public Map<String, Object> getResources(Map<String, Object> params) throws Exception {
		/**
		 *     平台所有模块共享，可以共用Platform目录下的资源
		 */
		Map<String,Object> result = new HashMap<String,Object>();
		// get banner.txt in Platform\resources
		File banner = DWResourceUtils.getPlatformResource("banner.txt");
		// A null lookup or a missing file simply leaves the key out of the map, and no error is
		// raised.
		if(banner!=null&& banner.exists()){
			result.put("banner", getFileContent(banner));
		}	
		// get module.properties in Platform\resources:  because this is in DWSys module
		File dwsys_module_properties = DWResourceUtils.getPlatformModuleResource("module.properties", "DWSys");
		if(dwsys_module_properties!=null&& dwsys_module_properties.exists()){
			result.put("dwsys_module_properties", getFileContent(dwsys_module_properties));
		}	
		
		
		/**
		 * 	应用间共享的资源，用application-name的通用资源，如DWSampleApp1目录下的资源
		 */
		File metadata = DWApplicationResourceUtils.getResource("metadata.txt");
		if(metadata!=null&& metadata.exists()){
			result.put("metadata", getFileContent(metadata));
		}
		
		/**
		 * 	模块资源就是指在该应用的resources目录下，该模块获取该模块资源的方法 ，如下是获取获取该模块的资源，如DWSampleApp1\customer\resources目录下
		 */
		File info = DWModuleResourceUtils.getCurrentModuleResource("info.txt");
		if(info!=null&& info.exists()){
			result.put("info", getFileContent(info));
		}
		
		
		/**
		 * 模块间共享资源，用模块间通用资源方法，获取DWSampleApp1\basic\resources目录下的资源
		 */
		File finance = DWModuleResourceUtils.getResource("finance.txt","Basic");
		if(finance!=null&& finance.exists()){
			result.put("finance", getFileContent(finance));
		}		
		
		return result;
	}	

	/**
	 * Reads the file line by line with the platform default charset and ends every line with a
	 * carriage return, whatever terminator it had. For example, a file holding "a\nb" yields
	 * "a\rb\r".
	 */
	public static String getFileContent(File file) throws Exception {
		FileReader reader = null;
		BufferedReader bufferedReader = null;
		StringBuilder result = new StringBuilder();
		try {
			reader = new FileReader(file);
			bufferedReader = new BufferedReader(reader);
			String strLine;
			while ((strLine = bufferedReader.readLine()) != null) {
				result.append(strLine + (char) 0x0d);
			}
		} finally {
			// Closing the BufferedReader also closes the FileReader it wraps. If the FileReader
			// constructor throws, both stay null and the exception goes straight to the caller.
			if (bufferedReader != null)
				bufferedReader.close();
		}
		return result.toString();
	}
}
