/*
 * Holds the settings for one Excel sheet: its name, ordered column settings, data rows, a merge
 * flag with an optional keyword, and title font and colour options. Setters that return this allow
 * chained configuration, while columns are created through addColumn, which appends a new column
 * and hands it back for further setup. The getters return these settings, and getDatas never
 * returns null.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.utils;

import com.drarenor.app.resource.DWModuleMessageResourceBundleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 *  Excel的Sheet设置对象
 */
public class DWExcelSheetSetting {

	private String sheetName = null;
	/**
	 * Column order is the order of addColumn calls, and getColumns returns this live list, so
	 * changes made through it change this setting.
	 */
	private List<DWExcelColumnSetting> columns = new ArrayList<>();
	private List<Map<String, Object>> datas;
	private boolean needMerge = false;
	private String keyword;
	// 自定义字体样式
	private String fontName;
	/**
	 * Boxed Shorts stay null until set, which marks a style as not given, and the primitive
	 * setters cannot reset them to null.
	 */
	private Short fontSize;
	private Short titleFontColor;
	private Short titleBackgroundColor;
	
	public DWExcelSheetSetting setSheetName (final String sheetName) {
		this.sheetName = sheetName;
		return this;
	}
	
	public String getSheetName () {
		return this.sheetName;
	}
	
	/**
	 * Duplicate titles are allowed, and the new column is returned so its options can be chained.
	 */
	public DWExcelColumnSetting addColumn (final String title) {
		final DWExcelColumnSetting setting = new DWExcelColumnSetting();
		this.columns.add(setting);
		return setting.setTitle(title);
	}

	/**
	 * 添加Excel列标题 [国际化]
	 * <code>
	 *   示例：new DWExcelSheetSetting().addColumnByModuleI18nKey("i18n_label_yyyymmdd_label")
	 *        i18n_label_yyyymmdd_label=单据日期
	 * </code>
	 * 
	 * @param titleI18nKey 标题的国际化资源ID
	 * @return DWExcelColumnSetting
	 */
	public DWExcelColumnSetting addColumnByModuleI18nKey (final String titleI18nKey) {
		// The title is resolved once, when the column is added, not when the sheet is written.
		final String title = DWModuleMessageResourceBundleUtils.getString(titleI18nKey);
		return addColumn(title);
	}

	public List<DWExcelColumnSetting> getColumns () {
		return this.columns;
	}
	
	public DWExcelSheetSetting setDatas (final List<Map<String, Object>> datas) {
		this.datas = datas;
		return this;
	}
	
	public List<Map<String, Object>> getDatas() {
		// A missing list becomes an immutable empty list, so callers can iterate without a null
		// check but cannot add rows to it.
		if (this.datas == null) {
			this.datas = Collections.emptyList();
		}
		return this.datas;
	}

	public boolean isNeedMerge() {
		return needMerge;
	}

	public DWExcelSheetSetting setNeedMerge() {
		this.needMerge = true;
		return this;
	}
	
	/**
	 * Turns merging on and stores the keyword, whereas the no-argument form keeps any keyword set
	 * earlier.
	 */
	public DWExcelSheetSetting setNeedMerge(final String keyword) {
		this.needMerge = true;
		this.keyword = keyword;
		return this;
	}

	public String getKeyword() {
		return keyword;
	}

	/**
	 * Setting the keyword alone does not turn merging on.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public Short getFontSize() {
		return fontSize;
	}

	public void setFontSize(short fontSize) {
		this.fontSize = fontSize;
	}

	public Short getTitleFontColor() {
		return titleFontColor;
	}

	public void setTitleFontColor(short titleFontColor) {
		this.titleFontColor = titleFontColor;
	}

	public Short getTitleBackgroundColor() {
		return titleBackgroundColor;
	}

	public void setTitleBackgroundColor(short titleBackgroundColor) {
		this.titleBackgroundColor = titleBackgroundColor;
	}

	/**
	 * Sets all four title style values in one chained call.
	 */
	public DWExcelSheetSetting setStyle(final String fontName, final short fontSize,
			final short titleFontColor, final short titleBackgroundColor) {
		this.fontName = fontName;
		this.fontSize = fontSize;
		this.titleFontColor = titleFontColor;
		this.titleBackgroundColor = titleBackgroundColor;
		return this;
	}
	
}
