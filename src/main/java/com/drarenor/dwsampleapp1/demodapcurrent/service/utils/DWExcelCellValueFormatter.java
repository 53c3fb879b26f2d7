/*
 * Declares a formatter whose output is governed by a settable format string.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.utils;

public interface DWExcelCellValueFormatter {
	
	void setFormat(String format);
	String getFormat();
	
	Object format(Object value);
	
}
