package com.drarenor.dwsampleapp1.demodapcurrent.service.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;

/**
 *  Excel的欄位設定對象
 */
public class DWExcelColumnSetting {

	private String title;
	private String dataMappingKey;
	/**
	 * Each setter clears the other field, so at most one of dataMappingKey and dataMappingKeys is
	 * set.
	 */
	private String[] dataMappingKeys;
	private String format;
	private boolean integerType = false;
	private boolean head = false;
	/**
	 * There is one processor per column. As an inner class it reads this column's format field.
	 */
	private final CellProcessor cellProcessor = new CellProcessor();

	public DWExcelColumnSetting setTitle(final String title) {
		this.title = title;
		return this;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The cell takes the value of this key of the data row.
	 */
	public DWExcelColumnSetting setDataMappingKey(final String key) {
		this.dataMappingKey = key;
		this.dataMappingKeys = null;
		return this;
	}

	/**
	 * The cell takes the values of these keys, passed as a list through the converter's format
	 * (e.g. "%s-%s(%s)").
	 */
	public DWExcelColumnSetting setDataMappingKeys(final String[] keys, final String format) {
		this.dataMappingKeys = keys;
		this.dataMappingKey = null;
		this.format = format;
		// The format goes to the converter currently in place. A converter set later without a
		// format of its own gets it in setCellValueConverter.
		this.cellProcessor.getCellValueConverter().setFormat(format);
		return this;
	}

	/**
	 * Shows the data value from as the value to.
	 */
	public DWExcelColumnSetting addDataConvertion(final Object from, final Object to) {
		// The arguments are swapped on purpose: addConversion takes (to, from).
		this.cellProcessor.getCellValueConverter().addConversion(to, from);
		return this;
	}

	/**
	 * The default replaces every unmapped value. Null source values never reach the converter, so
	 * they stay empty.
	 */
	public void setDataConversionDefaultValue(final Object value) {
		this.cellProcessor.getCellValueConverter().setConversionDefaultValue(value);
	}

	/**
	 * Numeric values are written with an integer format.
	 */
	public void setIntegerType() {
		this.integerType = true;
	}

	public boolean isIntegerType() {
		return integerType;
	}

	/**
	 * A head column belongs to the master row: its cells are merged over the detail rows.
	 */
	public void setIsHead() {
		this.head = true;
	}

	public boolean isHead() {
		return head;
	}

	public DWExcelCellProcessor getCellProcessor() {
		return cellProcessor;
	}

	/**
	 * The raw value of this column in a data row: one value, or the list of values of the keys.
	 */
	public Object getSourceValue(final Map<String, Object> dataSource) {
		if (this.dataMappingKeys != null) {
			// Values keep the order of the keys. A missing key gives a null element, which the
			// base converter formats as empty text.
			final List<Object> values = new ArrayList<>();
			for (String key : this.dataMappingKeys) {
				values.add(dataSource.get(key));
			}
			return values;
		}
		// With no key set the value is null, and the cell stays empty.
		return this.dataMappingKey == null ? null : dataSource.get(this.dataMappingKey);
	}

	private class CellProcessor implements DWExcelCellProcessor {

		private DWExcelCellValueConverter cellValueConverter = new DWExcelCellValueBaseConverter();
		private DWExcelCellDecorator cellDecorator;

		/**
		 * A converter without a format takes the column's format.
		 */
		@Override
		public void setCellValueConverter(DWExcelCellValueConverter cellValueConverter) {
			// A converter's own format takes precedence. A null converter is allowed, and process
			// then writes the raw value.
			if (cellValueConverter != null && cellValueConverter.getFormat() == null) {
				cellValueConverter.setFormat(format);
			}
			this.cellValueConverter = cellValueConverter;
		}

		@Override
		public DWExcelCellValueConverter getCellValueConverter() {
			return cellValueConverter;
		}

		@Override
		public void setCellDecorator(DWExcelCellDecorator decorator) {
			this.cellDecorator = decorator;
		}

		@Override
		public DWExcelCellDecorator getCellDecorator() {
			return cellDecorator;
		}

		/**
		 * A null source value leaves the cell empty; numbers stay numeric cells.
		 */
		@Override
		public void process(Cell target, DWExcelColumnSetting columnSetting, Map<String, Object> dataSource) throws Exception {
			final Object rawValue = columnSetting.getSourceValue(dataSource);
			Object cellValue = null;
			// Null skips the converter, so neither the default value nor the format applies to
			// missing data.
			if (rawValue != null) {
				cellValue = this.cellValueConverter == null ? rawValue : this.cellValueConverter.convert(columnSetting, rawValue);
			}
			// A formatted number such as "12" is turned back into a number so that the integer
			// format applies. Text that is not numeric is kept as it is.
			if (cellValue instanceof String && columnSetting.isIntegerType()) {
				try {
					cellValue = new BigDecimal((String) cellValue);
				} catch (NumberFormatException e) {
					// not a number: stays text
				}
			}
			if (cellValue instanceof Number) {
				// POI stores numbers as double. A long above 2^53, for example 9007199254740993,
				// is written as 9007199254740992.
				target.setCellValue(((Number) cellValue).doubleValue());
			} else if (cellValue instanceof Boolean) {
				target.setCellValue((Boolean) cellValue);
			} else if (cellValue != null) {
				target.setCellValue(cellValue.toString());
			}
			// The decorator runs after the value is written and gets both the raw and the
			// converted value.
			if (this.cellDecorator != null) {
				this.cellDecorator.style(target, columnSetting, rawValue, cellValue);
			}
		}
	}

}
