/*
 * Checks several standalone utilities. They are reading an .xls sheet with JXLUtil, reading single
 * keys and lists through PropertiesHelper, comparing verify codes without regard to case, looking
 * up SystemExceptionTypeEnum by name or code, and escaping LIKE values according to the database
 * type.
 */
package com.valdanix.framework;

import static org.junit.Assert.*;

import com.valdanix.framework.core.common.StaticDBType;
import com.valdanix.framework.exceptions.SystemExceptionTypeEnum;
import com.valdanix.framework.exceptions.VortexException;
import com.valdanix.framework.util.JXLUtil;
import com.valdanix.framework.util.PropertiesHelper;
import com.valdanix.framework.util.QueryFieldFilterUtils;
import com.valdanix.framework.web.servlet.VerifyCodeUtils;
import java.io.File;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Map;
import jxl.Workbook;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import org.junit.After;
import org.junit.Test;

public class UtilitiesTest {

    @After
    public void resetDbType() {
        // StaticDBType is static state, and a leftover "mysql" or "oracle" would change what
        // QueryFieldFilterUtils returns in later tests.
        StaticDBType.setDbType(null);
    }

    @Test
    public void readsXls() throws Exception {
        File file = File.createTempFile("sheet", ".xls");
        file.deleteOnExit();
        WritableWorkbook book = Workbook.createWorkbook(file);
        WritableSheet sheet = book.createSheet("s", 0);
        sheet.addCell(new Label(0, 0, " name "));
        sheet.addCell(new jxl.write.Number(1, 0, 12.5));
        // GregorianCalendar months are zero-based, so month 4 is May, which gives the "2020-05-17"
        // expected below.
        sheet.addCell(new DateTime(2, 0, new GregorianCalendar(2020, 4, 17, 12, 0).getTime()));
        sheet.addCell(new Label(0, 1, "x"));
        // Cells at column 11 of row 1 and at row 11 of column 1 stretch the used area to 12 by 12,
        // the size that totalRows and totalCells report.
        sheet.addCell(new Label(11, 1, "row 1"));
        sheet.addCell(new Label(1, 11, "row 11"));
        book.write();
        book.close();

        JXLUtil xls = new JXLUtil(file.getPath());
        assertEquals(12, xls.totalRows);
        assertEquals(12, xls.totalCells);
        // The cell holds " name ", and getData returns it trimmed; its arguments are column first,
        // then row.
        assertEquals("name", xls.getData(0, 0));
        assertEquals("12.5", xls.getData(1, 0, "NUMBER"));
        assertEquals("2020-05-17", xls.getData(2, 0, "DATE"));
        assertEquals("name", xls.getData(0, 0, "TEXT"));
        // Cell (1,1) was never written, so both forms of getData return null.
        assertNull(xls.getData(1, 1));
        assertNull(xls.getData(1, 1, "NUMBER"));
        Map<String, String> data = xls.getExcelData();
        // getExcelData holds one entry per cell of the 12 by 12 area, 144 in all, keyed
        // "row,column". For example "1,0" is row 1, column 0, which holds "x", the reverse of
        // getData's argument order.
        assertEquals(144, data.size());
        assertEquals("x", data.get("1,0"));
        assertEquals("12.5", data.get("0,1"));
        assertEquals("row 1", data.get("1,11"));
        assertEquals("row 11", data.get("11,1"));
        xls.close();
    }

    @Test
    public void readsProperties() {
        PropertiesHelper helper = PropertiesHelper.getInstance("test.properties");
        assertEquals("value", helper.getProperty("test.properties", "name"));
        assertEquals(Arrays.asList("a", "b", "c"), helper.getProperties("test.properties", "list"));
        assertTrue(helper.getProperties("test.properties", "absent").isEmpty());
        // An empty file name still resolves to properties that hold jms.url.
        assertEquals("tcp://localhost:61616", PropertiesHelper.getInstance("").getProperty("", "jms.url"));
    }

    @Test
    public void verifiesCodeIgnoringCase() {
        assertTrue(VerifyCodeUtils.verify("aBc", "AbC"));
        assertFalse(VerifyCodeUtils.verify("abc", "abd"));
        // An empty code does not match "abc".
        assertFalse(VerifyCodeUtils.verify("abc", ""));
    }

    @Test
    public void exceptionTypes() {
        assertSame(SystemExceptionTypeEnum.SYSTEM_EXCEPTION, SystemExceptionTypeEnum.getEnum("SYSTEM_EXCEPTION"));
        // The enum can be found by name or by numeric code, and code 2 is SYSTEM_EXCEPTION.
        assertSame(SystemExceptionTypeEnum.SYSTEM_EXCEPTION, SystemExceptionTypeEnum.getEnum(2));
        assertSame(SystemExceptionTypeEnum.SYSTEM_EXCEPTION,
                new VortexException("m", SystemExceptionTypeEnum.SYSTEM_EXCEPTION).getExceptionType());
        // A VortexException built without a type reports UNKNOWN.
        assertSame(SystemExceptionTypeEnum.UNKNOWN, new VortexException("m").getExceptionType());
    }

    @Test
    public void filtersQueryValueByDbType() {
        StaticDBType.setDbType("mysql");
        // Under mysql, _ and % get a backslash so LIKE treats them as plain characters; a
        // non-string such as 5 comes back unchanged, and under oracle the string is left as it is.
        assertEquals("a\\_b\\%", QueryFieldFilterUtils.doFilter("a_b%"));
        assertEquals(5, QueryFieldFilterUtils.doFilter(5));
        StaticDBType.setDbType("oracle");
        assertEquals("a_b%", QueryFieldFilterUtils.doFilter("a_b%"));
    }
}
