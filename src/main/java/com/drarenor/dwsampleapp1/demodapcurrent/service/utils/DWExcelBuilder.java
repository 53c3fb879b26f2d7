/*
 * Builds an xlsx workbook from sheet settings: addSheet registers a setting and hands it back to
 * be filled, and create then makes one sheet per setting in the order they were added. Each sheet
 * gets a styled title row at row 0 and data rows from row 1, and each column's cell processor
 * writes the values. With merging on, expand turns one master map into one row per detail entry.
 * Head columns are then written on the first of those rows and merged down. Settings are read only
 * when create runs, so changes made after addSheet still count.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 *  Excel產生器：每個Sheet設定產生一個Sheet（標題列 + 每筆資料一列）
 */
public class DWExcelBuilder {

	private List<DWExcelSheetSetting> sheets = new ArrayList<>();

	public DWExcelSheetSetting addSheet(final String sheetName) {
		final DWExcelSheetSetting setting = new DWExcelSheetSetting().setSheetName(sheetName);
		this.sheets.add(setting);
		return setting;
	}

	/**
	 * Builds an xlsx workbook holding every sheet added so far.
	 */
	public Workbook create() throws Exception {
		final Workbook workbook = new XSSFWorkbook();
		for (DWExcelSheetSetting setting : this.sheets) {
			createSheet(workbook, setting);
		}
		return workbook;
	}

	private void createSheet(final Workbook workbook, final DWExcelSheetSetting setting) throws Exception {
		// A null name lets POI choose a default name; a name already used in the workbook makes
		// createSheet throw.
		final Sheet sheet = setting.getSheetName() == null ? workbook.createSheet() : workbook.createSheet(setting.getSheetName());
		final List<DWExcelColumnSetting> columns = setting.getColumns();

		// 標題列
		final CellStyle titleStyle = workbook.createCellStyle();
		final Font titleFont = createFont(workbook, setting);
		if (setting.getTitleFontColor() != null) {
			titleFont.setColor(setting.getTitleFontColor());
		}
		titleStyle.setFont(titleFont);
		if (setting.getTitleBackgroundColor() != null) {
			titleStyle.setFillForegroundColor(setting.getTitleBackgroundColor());
			titleStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		}
		final Row titleRow = sheet.createRow(0);
		for (int i = 0; i < columns.size(); i++) {
			final Cell cell = titleRow.createCell(i);
			cell.setCellValue(columns.get(i).getTitle());
			cell.setCellStyle(titleStyle);
		}

		// 資料列的樣式：整數欄位另加整數格式
		final CellStyle bodyStyle = workbook.createCellStyle();
		bodyStyle.setFont(createFont(workbook, setting));
		final CellStyle integerStyle = workbook.createCellStyle();
		// The integer style copies the body font and adds format "0", so a value of 12.6 is stored
		// unchanged but shown as 13.
		integerStyle.cloneStyleFrom(bodyStyle);
		integerStyle.setDataFormat(workbook.createDataFormat().getFormat("0"));

		int rowIndex = 1;
		for (Map<String, Object> data : setting.getDatas()) {
			final List<Map<String, Object>> rows = expand(setting, data);
			for (int r = 0; r < rows.size(); r++) {
				final Row row = sheet.createRow(rowIndex + r);
				for (int i = 0; i < columns.size(); i++) {
					final DWExcelColumnSetting column = columns.get(i);
					final Cell cell = row.createCell(i);
					cell.setCellStyle(column.isIntegerType() ? integerStyle : bodyStyle);
					// 合併時表頭欄位只寫在第一列
					if (r == 0 || !setting.isNeedMerge() || !column.isHead()) {
						// A merged head column reads the master map and the other columns read the
						// expanded row. With three details, a head cell is filled only in the
						// first of the three rows and left empty below.
						column.getCellProcessor().process(cell, column, setting.isNeedMerge() && column.isHead() ? data : rows.get(r));
					}
				}
			}
			// A single row needs no merge, and POI refuses a merged region of only one cell.
			if (setting.isNeedMerge() && rows.size() > 1) {
				for (int i = 0; i < columns.size(); i++) {
					if (columns.get(i).isHead()) {
						sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex + rows.size() - 1, i, i));
					}
				}
			}
			// E.g. a master with three details starting at row 1 fills rows 1 to 3, so the next
			// master starts at row 4.
			rowIndex += rows.size();
		}
	}

	/**
	 * With merging on, a master row gives one row per entry of its detail list (at least one),
	 * each holding the master values overlaid with the detail values.
	 */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> expand(final DWExcelSheetSetting setting, final Map<String, Object> data) {
		final List<Map<String, Object>> rows = new ArrayList<>();
		final Object details = setting.isNeedMerge() && setting.getKeyword() != null ? data.get(setting.getKeyword()) : null;
		if (details instanceof List) {
			for (Object detail : (List<Object>) details) {
				// Each detail row copies the master, so the overlay leaves data untouched; on a
				// shared key the detail value wins.
				final Map<String, Object> row = new HashMap<>(data);
				if (detail instanceof Map) {
					row.putAll((Map<String, Object>) detail);
				}
				rows.add(row);
			}
		}
		// An empty list, a missing key or a non-list value still yields one row holding the
		// original map.
		if (rows.isEmpty()) {
			rows.add(data);
		}
		return rows;
	}

	private Font createFont(final Workbook workbook, final DWExcelSheetSetting setting) {
		final Font font = workbook.createFont();
		if (setting.getFontName() != null) {
			font.setFontName(setting.getFontName());
		}
		if (setting.getFontSize() != null) {
			font.setFontHeightInPoints(setting.getFontSize());
		}
		return font;
	}

}
