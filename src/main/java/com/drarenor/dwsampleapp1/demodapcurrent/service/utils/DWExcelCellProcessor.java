/*
 * Declares a cell writer that carries a value converter and a decorator, and fills a target cell
 * from one data row's map under a given column setting.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.utils;

import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;

public interface DWExcelCellProcessor {
	
	void setCellValueConverter(DWExcelCellValueConverter cellValueConverter);
	DWExcelCellValueConverter getCellValueConverter();
	
	void setCellDecorator(DWExcelCellDecorator decorator);
	DWExcelCellDecorator getCellDecorator();
	
	void process(Cell target, DWExcelColumnSetting columnSetting, Map<String, Object> dataSource) throws Exception;
	
}
