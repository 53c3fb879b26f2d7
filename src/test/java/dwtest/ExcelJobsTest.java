/*
 * Checks the Excel report service: two downloads are parsed back with Apache POI, and the import
 * endpoint is fed workbooks built here in both xlsx and xls form, whose rows are then read from
 * demo_order. download asserts the answer headers and returns the sheet named "demo 1", text
 * renders a cell the way a spreadsheet shows it, orderSheet writes a header row plus two order
 * rows, and upload posts the bytes as a multipart file part.
 */
package dwtest;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.*;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.*;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/** The Excel report service. */
class ExcelJobsTest extends HostTestBase {

    /**
     * This service lives under demo-dap-current, not under Basic.
     */
    static final String SVC = "demo-dap-current/IExcelReportDemoService/";

    /**
     * Headers are checked only as substrings of their string form; getSheet returns null if the
     * workbook has no "demo 1" sheet.
     */
    private Sheet download(String method, String fileName) throws Exception {
        Answer a = post(SVC + method, Map.of(), TOKEN);
        assertEquals(200, a.status(), a.text());
        assertTrue(a.headers().toString().contains("application/octet-stream"));
        assertTrue(a.headers().toString().contains("attachment;filename=" + fileName));
        return new XSSFWorkbook(new ByteArrayInputStream(a.bytes())).getSheet("demo 1");
    }

    /**
     * DataFormatter applies the cell's own number format, so text(...) matches what a spreadsheet
     * displays; a missing cell gives "", but a missing row throws NullPointerException.
     */
    private static String text(Sheet sheet, int row, int col) {
        Cell c = sheet.getRow(row).getCell(col);
        return c == null ? "" : new DataFormatter().formatCellValue(c);
    }

    @Test
    void example1CellsConversionsFormatsStyles() throws Exception {
        Sheet s = download("getExample1", "ExcelExample1.xlsx");
        List<String> titles = new ArrayList<>();
        s.getRow(0).forEach(c -> titles.add(c.getStringCellValue()));
        assertEquals(List.of("column 1", "column 2", "column 3", "column 4", "format1", "format2",
                "display value1", "display value2", "style1"), titles);
        XSSFCellStyle title = (XSSFCellStyle) s.getRow(0).getCell(0).getCellStyle();
        assertEquals("微軟正黑體", title.getFont().getFontName());
        assertEquals(12, title.getFont().getFontHeightInPoints());
        assertEquals(IndexedColors.WHITE.getIndex(), title.getFont().getColor());
        assertEquals(IndexedColors.DARK_TEAL.getIndex(), title.getFillForegroundColor());
        // getLastRowNum is 0-based, so 4 means a title row plus four data rows.
        assertEquals(4, s.getLastRowNum());

        assertEquals(CellType.NUMERIC, s.getRow(1).getCell(2).getCellType());
        assertEquals(2d, s.getRow(1).getCell(2).getNumericCellValue());
        // format1 joins two source values with "-" and puts the column 3 value in parentheses.
        assertEquals("data 1_1-data 1_2(2.0)", text(s, 1, 4));
        assertEquals("data 1_1 | data 1_2", text(s, 1, 5));
        assertEquals("二", text(s, 1, 6));
        assertEquals("一", text(s, 2, 6));
        // Row 3 keeps a number in display value1 and formats it with "0".
        assertEquals(CellType.NUMERIC, s.getRow(3).getCell(6).getCellType());
        assertEquals("0", s.getRow(3).getCell(6).getCellStyle().getDataFormatString());
        assertEquals("個人", text(s, 1, 7));
        assertEquals("企業", text(s, 2, 7));
        // A value with no display mapping shows "unknown!".
        assertEquals("unknown!", text(s, 3, 7));
        // a null source value gives an empty cell
        for (int col : new int[] {1, 2, 3, 6, 7, 8}) {
            assertEquals(CellType.BLANK, s.getRow(4).getCell(col).getCellType(), "col " + col);
        }
        // With empty values, format1 still writes its dash and empty parentheses, while format2
        // drops its separator.
        assertEquals("data 4_1-()", text(s, 4, 4));
        assertEquals("data 4_1", text(s, 4, 5));
        // blue bold on value B only
        XSSFCellStyle b = (XSSFCellStyle) s.getRow(2).getCell(8).getCellStyle();
        assertEquals("B", text(s, 2, 8));
        assertTrue(b.getFont().getBold());
        assertEquals(IndexedColors.BLUE.getIndex(), b.getFont().getColor());
        assertFalse(((XSSFCellStyle) s.getRow(1).getCell(8).getCellStyle()).getFont().getBold());
    }

    @Test
    void example2MergesHeadCellsOverDetails() throws Exception {
        Sheet s = download("getExample2", "ExcelExample2.xlsx");
        // A title row plus five data rows: master 1 takes three rows, masters 2 and 3 one each.
        assertEquals(5, s.getLastRowNum());
        Set<String> merged = new HashSet<>();
        for (CellRangeAddress r : s.getMergedRegions()) {
            merged.add(r.formatAsString());
        }
        // formatAsString uses 1-based spreadsheet rows, so A2:A4 covers 0-based rows 1 to 3, the
        // rows of master 1's three details.
        assertEquals(Set.of("A2:A4", "B2:B4"), merged);
        assertEquals("master 1_1", text(s, 1, 0));
        assertEquals("master 1_2", text(s, 1, 1));
        for (int i = 1; i <= 3; i++) {
            assertEquals("detail 1_3_" + i + "-1", text(s, i, 2));
            assertEquals("detail 1_3_" + i + "-2", text(s, i, 3));
        }
        assertEquals("master 2_1", text(s, 4, 0));
        // Master 2 has no detail, so its detail cells stay empty.
        assertEquals("", text(s, 4, 2));
        assertEquals("master 3_2", text(s, 5, 1));
        assertEquals("detail 3_3_3-1", text(s, 5, 2));
        assertEquals("", text(s, 5, 3));
    }

    /**
     * Column 5 holds "note" with no header cell; customerid is set only on row 1, padded with
     * spaces, and row 2 leaves it out, so the import can be checked for trimming and for a missing
     * value.
     */
    private static byte[] orderSheet(Workbook wb, String orderId) throws Exception {
        Sheet sheet = wb.createSheet();
        String[] head = {"orderid", "orderdate", "customerid", "totalcount", "status"};
        Row r = sheet.createRow(0);
        for (int i = 0; i < head.length; i++) {
            r.createCell(i).setCellValue(head[i]);
        }
        CellStyle date = wb.createCellStyle();
        date.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd hh:mm:ss"));
        for (int n = 1; n <= 2; n++) {
            r = sheet.createRow(n);
            r.createCell(0).setCellValue(orderId + n);
            Cell d = r.createCell(1);
            // Each row gets day n of the same month at the same time of day, shown through a date
            // style so POI stores it as a date.
            d.setCellValue(new GregorianCalendar(2021, Calendar.MARCH, n, 10, 30, 0).getTime());
            d.setCellStyle(date);
            if (n == 1) {
                r.createCell(2).setCellValue(" c0" + n + " ");
            }
            r.createCell(3).setCellValue(n * 10);
            r.createCell(4).setCellValue(true);
            r.createCell(5).setCellValue("note");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        return out.toByteArray();
    }

    /** Posts one file part named "file". */
    private static Answer upload(String fileName, byte[] content) throws Exception {
        return multipart(SVC + "importData", TOKEN, new Object[]{"file", fileName, content});
    }

    @Test
    void importDataWritesRowsOfXlsxAndXls() throws Exception {
        reloadSeed();
        Answer a = upload("orders.xlsx", orderSheet(new XSSFWorkbook(), "xlsx"));
        assertEquals(200, a.status(), a.text());
        a = upload("orders.xls", orderSheet(new HSSFWorkbook(), "xls"));
        assertEquals(200, a.status(), a.text());
        // The pattern "xls%" matches both xls and xlsx ids, and ordering by orderid gives xls1,
        // xls2, xlsx1, xlsx2, so got.get(3) is the xlsx row without a customer.
        List<Map<String, Object>> got = rows("dw", "select orderid, date_format(orderdate, ?) orderdate, customerid, totalcount, status"
                + " from demo_order where orderid like ? order by orderid", "%Y-%m-%d %H:%i:%s", "xls%");
        assertEquals(4, got.size());
        Map<String, Object> first = got.get(0);
        assertEquals("xls1", first.get("orderid"));
        assertEquals("2021-03-01 10:30:00", first.get("orderdate"));
        // The padded " c01 " is expected back trimmed.
        assertEquals("c01", first.get("customerid"));
        assertEquals(10, ((Number) first.get("totalcount")).intValue());
        // The boolean cell arrives as the text "true".
        assertEquals("true", first.get("status"));
        assertEquals(20, ((Number) got.get(3).get("totalcount")).intValue());
        assertNull(got.get(3).get("customerid"));
    }

    @Test
    void importDataRefusesMissingFile() throws Exception {
        Answer a = post(SVC + "importData", Map.of(), TOKEN);
        // Posting without a file part must be refused with 400.
        assertEquals(400, a.status(), a.text());
    }

    @Test
    void mapToQueryInfoConditionBuildsItsQueryAndAnswersNothing() throws Exception {
        Answer a = post(SVC + "mapToQueryInfoCondition",
                Map.of("params", Map.of("item_no", "I01", "org_no", "O%", "org_name", "N%")), TOKEN);
        assertEquals(200, a.status(), a.text());
        // The response key must exist and hold null.
        assertTrue(a.json().containsKey("response") && a.response() == null, a.text());
    }
}
