/*
 * Imports the first sheet of an uploaded Excel file into the demo_order table, and builds two
 * sample Excel downloads from in-memory data. importData reads the first row as field names, turns
 * each later row into a data row keyed by those names, and writes the whole data set through the
 * DAO in one call. getExample1 and getExample2 fill lists of maps, describe the sheet's columns
 * through DWExcelBuilder, set download response headers on the current service context, and return
 * the workbook bytes. The two private inner classes are the custom value converter and cell
 * decorator used by getExample1's columns.
 */
package com.drarenor.dwsampleapp1.demodapcurrent.service.impl;

import com.drarenor.app.container.exceptions.DWArgumentException;
import com.drarenor.app.dao.DWDao;
import com.drarenor.app.dao.DWPagableQueryInfo;
import com.drarenor.app.dao.DWQueryCondition;
import com.drarenor.app.dao.DWQueryInfo;
import com.drarenor.app.dao.DWQueryValueOperator;
import com.drarenor.app.data.DWDataRow;
import com.drarenor.app.data.DWDataSet;
import com.drarenor.app.data.DWDataSetOperationOption;
import com.drarenor.app.data.DWDataTable;
import com.drarenor.app.service.DWFile;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.dwsampleapp1.demodapcurrent.service.IExcelReportDemoService;
import com.drarenor.dwsampleapp1.demodapcurrent.service.utils.DWExcelBuilder;
import com.drarenor.dwsampleapp1.demodapcurrent.service.utils.DWExcelCellDecorator;
import com.drarenor.dwsampleapp1.demodapcurrent.service.utils.DWExcelCellValueBaseConverter;
import com.drarenor.dwsampleapp1.demodapcurrent.service.utils.DWExcelColumnSetting;
import com.drarenor.dwsampleapp1.demodapcurrent.service.utils.DWExcelSheetSetting;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * Excel 报表单据Service针对实现
 */
public class ExcelReportDemoService implements IExcelReportDemoService {

    /**
     * DAO bean chosen by the "dw-dao" qualifier; importData uses it for its single write.
     */
    @Autowired
    @Qualifier("dw-dao")
    private DWDao dao;

    /**
     * Runs in the "dw-transactionManager" transaction, joining one if the caller already has it,
     * and rolls back on any Exception. The sheet is fully parsed before dao.execute is reached, so
     * a file that fails to open or parse never gets to the write.
     */
    @Transactional(transactionManager = "dw-transactionManager", propagation = Propagation.REQUIRED, rollbackForClassName = "Exception")
    @Override
    public void importData(DWFile file) throws Exception {

        // A null file is rejected up front with an argument exception that names the "file"
        // parameter.
        if (file == null) {
            throw new DWArgumentException("file", "file is null!");
        }

        String fileName = file.getFileName();
        Workbook workbook;
        // Only a name ending exactly in lowercase ".xls" opens as the old binary format. Every
        // other name, including ".XLS" or one with no extension, is opened as an .xlsx workbook.
        if (fileName.matches("^.*\\.xls$")) {
            workbook = new HSSFWorkbook(file.getInputStream());
        } else {
            workbook = new XSSFWorkbook(file.getInputStream());
        }

        // Counts rows as the iterator returns them, not by sheet row number, so the first existing
        // row is the header even when earlier rows are blank.
        int currentRowIndex = 0;
        int currentColumnIndex = 0;

        // Only the first sheet is read; any other sheets are ignored.
        Sheet sheet = workbook.getSheetAt(0);
        Iterator<Row> rowIterator = sheet.iterator();
        Row row;
        Cell cell;

        StringBuilder errorMsgs = new StringBuilder();
        // Header names in the order the header cells are iterated. Data cells are matched by their
        // column index against a position in this list, not against the header cell's own column
        // index.
        List<String> fieldNames = new ArrayList<>();
        Object cellValue;

        DWDataSet dataSet = new DWDataSet();
        // Every parsed row goes into a table named demo_order.
        DWDataTable table = dataSet.newTable("demo_order");

        while (rowIterator.hasNext()) {
            currentRowIndex++;
            row = rowIterator.next();

            // Header cells are read with getStringCellValue, which in POI throws if a header cell
            // holds a number.
            if (currentRowIndex == 1) {
                Iterator<Cell> cellIterator = row.cellIterator();
                while (cellIterator.hasNext()) {
                    fieldNames.add(cellIterator.next().getStringCellValue());
                }
                continue;
            }

            // Each data row gets a fresh row in the table, even when all of its cells end up null.
            DWDataRow dataRow = table.newRow();
            currentColumnIndex = -1;

            Iterator<Cell> cellIterator = row.cellIterator();
            while (cellIterator.hasNext()) {
                cell = cellIterator.next();
                currentColumnIndex = cell.getColumnIndex();
                cellValue = null;

                // Cell types not handled here, such as formula, blank or error cells, leave
                // cellValue null.
                switch (cell.getCellTypeEnum()) {
                    case STRING:
                        // Text is trimmed, and text that is empty after trimming is stored as null
                        // instead of "".
                        cellValue = cell.getStringCellValue().trim();
                        cellValue = StringUtils.isEmpty(cellValue) ? null : cellValue;
                        break;
                    case BOOLEAN:
                        // Booleans are stored as the strings "true" or "false".
                        cellValue = String.valueOf(cell.getBooleanCellValue());
                        break;
                    case NUMERIC:
                        // A numeric cell with a date format becomes a java.util.Date. Other
                        // numbers are changed to text cells and read back as strings.
                        if (HSSFDateUtil.isCellDateFormatted(cell)) {
                            cellValue = cell.getDateCellValue();
                        } else {
                            // This changes the cell's type in the in-memory workbook. For example,
                            // a plain numeric cell holding 3 is read as "3".
                            cell.setCellType(CellType.STRING);
                            cellValue = cell.getStringCellValue();
                        }
                        break;
                }

                // Cells to the right of the last header are dropped. With headers "order_no" and
                // "qty" (size 2), a cell at column index 2 is skipped, while one at index 1 is
                // stored under "qty".
                if (currentColumnIndex < fieldNames.size()) {
                    dataRow.set(fieldNames.get(currentColumnIndex), cellValue);
                }
            }
        }

        // The write skips tenant handling and uses batch mode for the table statements, since all
        // rows share one table.
        DWDataSetOperationOption option = new DWDataSetOperationOption();
        option.setTenantEnabled(false);
        option.getTableStatementOption().enableBatchMode();
        // One execute call covers every row collected from the sheet.
        dao.execute(dataSet, option);
    }
    
    /**
     * Builds a pageable query: item_no must equal the given value, plus a nested group where
     * org_no or org_name matches with Like. All three params are cast to String, so a value of
     * another type throws ClassCastException.
     */
    public void mapToQueryInfoCondition(Map<String,Object> params){
    	String item_no = (String) params.get("item_no");
    	String org_no =(String)params.get("org_no"); 
    	String org_name =(String)params.get("org_name");
    	
    	DWQueryInfo queryInfo = new DWPagableQueryInfo();
        queryInfo.getCondition().addFieldInfo("item_no",DWQueryValueOperator.Equals, item_no);
        //查询 org_no 相似 OR org_name 相似
        DWQueryCondition orCondition = new DWQueryCondition();
        // Switches this nested condition to OR joining before its two fields are added, so either
        // Like match is enough inside the group.
        orCondition.ORJoin();
        orCondition.addFieldInfo("org_no",DWQueryValueOperator.Like, org_no);
        orCondition.addFieldInfo("org_name",DWQueryValueOperator.Like, org_name);
        queryInfo.getCondition().addCondition(orCondition);    	
    }
    /**
     * Builds a four-row sample in memory, lays out seven columns that show single-key mapping,
     * multi-key format strings, value substitution and a custom style, then returns the .xlsx
     * bytes as a download.
     */
    public Object getExample1() throws Exception {
        /*
            假設從資料庫中查詢出來的資料長這樣：
            +--------+--------+--------+--------+
            | field1 | field2 | field3 | field4 |
            +--------+--------+--------+--------+
            | data   | data   | 2      | A      |
            | 1_1    | 1_2    |        |        |
            +--------+--------+--------+--------+
            | data   | data   | 1      | B      |
            | 2_1    | 2_2    |        |        |
            +--------+--------+--------+--------+
            | data   | data   | 3      | C      |
            | 3_1    | 3_2    |        |        |
            +--------+--------+--------+--------+
            | data   | null   | null   | null   |
            | 4_1    |        |        |        |
            +--------+--------+--------+--------+
         */

        // 建立要匯出的資料清單
        // 這裡的 Map key 要與後面 sheetSetting 中的 setDataMappingKey(xxx) 一致
        List<Map<String, Object>> datas = new ArrayList<>();
        // Each row is a new HashMap, so the entries already added to datas are not changed when
        // the next row is filled.
        Map<String, Object> row = new HashMap<>();

        row.put("field1", "data 1_1");
        row.put("field2", "data 1_2");
        row.put("field3", 2d);       // 若要匯出數字格式，請使用 Number 物件（或其子類別）
        row.put("field4", "A");
        datas.add(row);

        row = new HashMap<>();
        row.put("field1", "data 2_1");
        row.put("field2", "data 2_2");
        row.put("field3", 1d);
        row.put("field4", "B");
        datas.add(row);

        row = new HashMap<>();
        row.put("field1", "data 3_1");
        row.put("field2", "data 3_2");
        row.put("field3", 3d);
        row.put("field4", "C");
        datas.add(row);

        row = new HashMap<>();
        row.put("field1", "data 4_1");
        row.put("field2", null); // 若src value 為 null，則產生空的儲存格
        row.put("field3", null);
        row.put("field4", null);
        datas.add(row);

        // 匯出Excel
        DWExcelBuilder excelBuilder = new DWExcelBuilder(); // 建立Excel builder
        // The same sheet name goes to addSheet and appears as the tab in the exported file.
        String sheetName = "demo 1";

        // 建立要產生的Excel sheet
        DWExcelSheetSetting sheetSetting = excelBuilder.addSheet(sheetName);

        // 欄位對應，並指定每個要產生的欄位名稱
        // 欄位名稱 -> 從資料庫拉出資料時，資料的欄位名稱（SQL查詢的欄位名稱，或 Map 中放入的 key 值）

        // 建立多個欄位，每個欄位對應一個資料欄位
        sheetSetting.addColumn("column 1").setDataMappingKey("field1");
        // Each addColumn call adds one output column, and setDataMappingKey chooses which map key
        // supplies its cell value.
        sheetSetting.addColumn("column 2").setDataMappingKey("field2");
        sheetSetting.addColumn("column 3").setDataMappingKey("field3");
        sheetSetting.addColumn("column 4").setDataMappingKey("field4");

        // 每個欄位對應多個資料欄位，並使用自訂格式化方法加工（字串）
        sheetSetting.addColumn("format1")
                .setDataMappingKeys(new String[] {"field1", "field2", "field3"}, "%s-%s(%s)");

        // 每個欄位對應多個資料欄位，並使用自訂格式化方法加工（物件 -> 字串）
        sheetSetting.addColumn("format2")
                .setDataMappingKeys(new String[] {"field1", "field2"}, "%s | %s")
                .getCellProcessor().setCellValueConverter(new MyFormat2CellValueConverter());

        // 資料對應，將指定資料值顯示為另一個值
        // field3 類型為數字（1、2），但是想要顯示為「一」、「二」
        sheetSetting.addColumn("display value1")
                .setDataMappingKey("field3")
                .addDataConvertion(1, "一")
                .addDataConvertion(2, "二")
                .setIntegerType();                    // 設定為整數格式

        // 利用資料對應功能來改變顯示於 Excel 中的值
        sheetSetting.addColumn("display value2")
                .setDataMappingKey("field4")
                .addDataConvertion("A", "個人")
                .addDataConvertion("B", "企業")
                .setDataConversionDefaultValue("unknown!");  //未對應的值轉換為unknown!

        // 套用樣式
        sheetSetting.addColumn("style1")
                .setDataMappingKey("field4")
                .getCellProcessor().setCellDecorator(new MyStyle1CellDecorator());

        // 設定要放到 Excel 中的資料
        sheetSetting.setDatas(datas);

        // [Optional] 設定資料表的顯示樣式，包括字型、字型大小、字型顏色、儲存格背景顏色
        short titleFontColor = IndexedColors.WHITE.getIndex();
        // Both colors are POI indexed-color indexes passed to setStyle along with the font name
        // and size.
        short titleBackgroundColor = IndexedColors.DARK_TEAL.getIndex();
        sheetSetting.setStyle("微軟正黑體", (short) 12, titleFontColor, titleBackgroundColor);

        //======================================================================//
        // 設定下載檔名
        String fileName = "ExcelExample1.xlsx";

        // 設定 HTTP header
        Map<String, Object> responseHeader = DWServiceContext.getContext().getResponseHeader();
        // The headers go onto the current request's response context, so this method only works
        // inside a service call that has a DWServiceContext.
        responseHeader.put("Content-Type", "application/octet-stream");
        // The attachment disposition makes the client save the bytes under the fixed file name.
        responseHeader.put("Content-disposition", "attachment;filename=" + fileName);

        // 轉換Excel workbook成 byte[] 並輸出到 client (e.g. browser)
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // 將 Excel 匯出成 byte array
        excelBuilder.create().write(bos);
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the full
        // contents.
        bos.close();

        // Returns the raw workbook bytes, typed as Object, for the framework to send as the
        // response body.
        return bos.toByteArray();
    }

    /**
     * Builds master rows that each hold a list of detail maps under one key. It maps two head
     * columns to master fields and two columns to detail fields, registers that key with
     * setNeedMerge, and returns the .xlsx bytes as a download.
     */
    public Object getExample2() throws Exception {
        /*
            假設從資料庫中查詢出來的資料長這樣（領域模型）：
            +--------------+
            | field1       |
            | field2       |
            | details      |
            |  - detailField1
            |  - detailField2
            +--------------+
         */

        // 領域模型中的子資料表名稱
        String detailsFieldName = "details";

        // 建立要匯出的資料清單
        // 這裡的 Map key 要與後面 sheetSetting 中的 setDataMappingKey(xxx) 一致
        List<Map<String, Object>> masterDatas = new ArrayList<>();
        Map<String, Object> masterRow = new HashMap<>();

        masterRow.put("field1", "master 1_1");
        masterRow.put("field2", "master 1_2");

        List<Map<String, Object>> detailDatas = new ArrayList<>();
        Map<String, Object> detailRow = new HashMap<>();

        detailRow.put("detailField1", "detail 1_3_1-1");
        detailRow.put("detailField2", "detail 1_3_1-2");
        detailDatas.add(detailRow);

        detailRow = new HashMap<>();
        detailRow.put("detailField1", "detail 1_3_2-1");
        detailRow.put("detailField2", "detail 1_3_2-2");
        detailDatas.add(detailRow);

        detailRow = new HashMap<>();
        detailRow.put("detailField1", "detail 1_3_3-1");
        detailRow.put("detailField2", "detail 1_3_3-2");
        detailDatas.add(detailRow);

        // The detail list is stored inside the master map under detailsFieldName, the same key
        // later passed to setNeedMerge.
        masterRow.put(detailsFieldName, detailDatas);
        masterDatas.add(masterRow);

        masterRow = new HashMap<>();
        masterRow.put("field1", "master 2_1");
        masterRow.put("field2", "master 2_2");

        // 假設子資料表資料為空的
        masterRow.put(detailsFieldName, Collections.emptyList());
        masterDatas.add(masterRow);

        masterRow = new HashMap<>();
        masterRow.put("field1", "master 3_1");
        masterRow.put("field2", "master 3_2");
        // The third master has a single detail row that carries only detailField1, so detailField2
        // is missing for that row.
        masterRow.put(detailsFieldName,
                Collections.singletonList(Collections.singletonMap("detailField1", "detail 3_3_3-1")));
        masterDatas.add(masterRow);

        // 開始匯出Excel
        DWExcelBuilder excelBuilder = new DWExcelBuilder(); // 建立Excel builder
        String sheetName = "demo 1";

        // 建立要產生的Excel sheet
        DWExcelSheetSetting sheetSetting = excelBuilder.addSheet(sheetName);

        // 欄位對應，並指定每個要產生的欄位名稱
        // 欄位名稱 -> 從資料庫拉出資料時，資料的欄位名稱（SQL查詢的欄位名稱，或 Map 中放入的 key 值）

        // 建立多個欄位，每個欄位對應一個資料欄位
        sheetSetting.addColumn("column 1").setDataMappingKey("field1").setIsHead(); // 設定此欄位為 "Head" 會自動判斷是否要合併儲存格，對領域模型的第一層 (Head) Excel 中儲存格欄位都會做 "自動" 儲存格合併
        sheetSetting.addColumn("column 2").setDataMappingKey("field2").setIsHead(); // 設定此欄位為 "Head" 會自動判斷是否要合併儲存格，對領域模型的第一層 (Head) Excel 中儲存格欄位都會做 "自動" 儲存格合併
        sheetSetting.addColumn("column 3").setDataMappingKey("detailField1");
        sheetSetting.addColumn("column 4").setDataMappingKey("detailField2");
        sheetSetting.setDatas(masterDatas);
        // Passes the key under which each master row keeps its detail list.
        sheetSetting.setNeedMerge(detailsFieldName);

        // [Optional] 設定資料表的顯示樣式，包括字型、字型大小、字型顏色、儲存格背景顏色
        short titleFontColor = IndexedColors.WHITE.getIndex(); // 顯示字型的顏色
        short titleBackgroundColor = IndexedColors.DARK_TEAL.getIndex(); // 背景顏色
        sheetSetting.setStyle("微軟正黑體", (short) 12, titleFontColor, titleBackgroundColor);

        //======================================================================//
        // 設定下載檔名
        String fileName = "ExcelExample2.xlsx";

        // 設定 HTTP header
        Map<String, Object> responseHeader = DWServiceContext.getContext().getResponseHeader();
        responseHeader.put("Content-Type", "application/octet-stream");
        responseHeader.put("Content-disposition", "attachment;filename=" + fileName);

        // 轉換Excel workbook成 byte[] 並輸出到 client (e.g. browser)
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // 將 Excel 匯出成 byte array
        excelBuilder.create().write(bos);
        bos.close();

        return bos.toByteArray();
    }

    // [Excel範例報表] 自訂儲存格值處理器（輸入List<Object>，並將資料轉型）
    private class MyFormat2CellValueConverter extends DWExcelCellValueBaseConverter {

        /**
         * Gets the values of the mapped keys as a list in key order. For format2 that is field1,
         * then field2.
         */
        @Override
        public Object format(Object sourceValue) {
            List<Object> sourceData = (List<Object>) sourceValue;
            // A null value becomes "", so the length check below treats null and empty text the
            // same way.
            Object field1 = sourceData.get(0) == null ? "" : sourceData.get(0);
            Object field2 = sourceData.get(1) == null ? "" : sourceData.get(1);

            // Only when both values are non-empty does the base converter apply the column's
            // pattern. For row four, field2 is null, so the result is just "data 4_1", with no " |
            // " separator.
            if (field1.toString().length() > 0 && field2.toString().length() > 0) {
                return super.format(sourceData);
            } else {
                return String.format("%s%s", field1, field2);
            }
        }
    }

    // [Excel範例報表] 自訂儲存格裝飾器（可對儲存格設定樣式）
    private class MyStyle1CellDecorator implements DWExcelCellDecorator {
        /**
         * Created on first use and reused for every later matching cell, so the workbook gets one
         * extra style instead of one per cell. A new decorator is made on each getExample1 call,
         * so the cached style stays within one workbook.
         */
        private CellStyle cellStyle = null;

        @Override
        public void style(Cell cell, DWExcelColumnSetting columnSetting, Object sourceValues, Object cellValue) throws Exception {
            // Only a source value equal to "B" (the second sample row) is styled. Every other cell
            // keeps the default style.
            if ("B".equals(sourceValues)) {
                // The font and style must come from the cell's own workbook, which is only
                // reachable here, so creation waits for the first matching cell.
                if (cellStyle == null) {
                    Workbook wb = cell.getSheet().getWorkbook();

                    Font font = wb.createFont();
                    font.setFontName("微軟正黑體");
                    font.setFontHeightInPoints((short) 12);
                    font.setBold(true);
                    font.setColor(IndexedColors.BLUE.getIndex());

                    cellStyle = wb.createCellStyle();
                    cellStyle.setFont(font);
                }
                cell.setCellStyle(cellStyle);
            }
        }
    }
}
