/*
 * Declares a hook that styles a cell from its column setting, raw value and converted value.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.utils;

import org.apache.poi.ss.usermodel.Cell;

public interface DWExcelCellDecorator {
	
	void style(Cell sourceCell, DWExcelColumnSetting columnSetting, Object columnRawValue, Object cellValue) throws Exception;
	
}
