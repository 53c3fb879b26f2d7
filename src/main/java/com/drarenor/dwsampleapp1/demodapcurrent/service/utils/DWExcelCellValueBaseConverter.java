package com.drarenor.dwsampleapp1.demodapcurrent.service.utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基本的儲存格值轉換器：先依對應表轉換資料值，再以格式字串加工
 */
public class DWExcelCellValueBaseConverter implements DWExcelCellValueConverter {

	private String format;
	/**
	 * Keys are stored through key(), so every lookup has to go through key() too.
	 */
	private Map<Object, Object> conversions = new HashMap<>();
	private Object conversionDefaultValue;

	@Override
	public void setFormat(String format) {
		this.format = format;
	}

	@Override
	public String getFormat() {
		return format;
	}

	/**
	 * Applies the format string to the value; a list gives one format argument per element, null
	 * elements as empty text. Without a format the value is returned as is.
	 */
	@Override
	public Object format(Object value) {
		if (this.format == null) {
			return value;
		}
		if (value instanceof List) {
			List<?> values = (List<?>) value;
			Object[] args = new Object[values.size()];
			for (int i = 0; i < args.length; i++) {
				// Null elements become empty text so that %s does not print "null". A format with
				// more specifiers than list elements throws MissingFormatArgumentException.
				args[i] = values.get(i) == null ? "" : values.get(i);
			}
			return String.format(this.format, args);
		}
		return String.format(this.format, value == null ? "" : value);
	}

	@Override
	public void setConversionDefaultValue(Object value) {
		this.conversionDefaultValue = value;
	}

	@Override
	public void addConversion(Object to, Object from) {
		// The map is keyed by the source value and holds the shown value, hence the (to, from)
		// order.
		this.conversions.put(key(from), to);
	}

	/**
	 * Unmapped values become the default value when one is set, otherwise they stay unchanged.
	 */
	@Override
	public Object convert(DWExcelColumnSetting columnSetting, Object value) throws Exception {
		Object converted = value;
		Object key = key(value);
		// containsKey is used, so a mapping to null is honoured; with a format set it then shows
		// as empty text.
		if (this.conversions.containsKey(key)) {
			converted = this.conversions.get(key);
		} else if (this.conversionDefaultValue != null) {
			converted = this.conversionDefaultValue;
		}
		return format(converted);
	}

	/**
	 * Numbers are compared by value, so 1 maps 1.0 too.
	 */
	private static Object key(Object value) {
		if (value instanceof Number) {
			// Example: 1, 1.0 and 1.00 all give 1. Likewise 100 and 100.00 both give 1E+2, so they
			// still match each other.
			return new BigDecimal(value.toString()).stripTrailingZeros();
		}
		return value;
	}

}
