/*
 * Extends the formatter with value mappings, registered as to/from pairs with a fallback default
 * and applied per column.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.utils;

public interface DWExcelCellValueConverter extends DWExcelCellValueFormatter {
	
	void setConversionDefaultValue(Object value);
	
	void addConversion(Object to, Object from);
	
	Object convert(DWExcelColumnSetting columnSetting, Object value) throws Exception;
	
}
