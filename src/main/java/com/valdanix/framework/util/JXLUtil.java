/*
 * Reads the first sheet of an Excel workbook through the JXL library and returns cell text either
 * as a map keyed by "row,column" or one cell at a time, optionally converted as a number, date or
 * date-time. The path and File constructors chain down to the stream constructor, which opens the
 * workbook, takes sheet 0 and stores the row and column counts in totalRows and totalCells.
 * getExcelData and the loops in main are bounded by those counts. close releases the workbook and
 * then the stream this instance holds.
 */
package com.valdanix.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import jxl.Cell;
import jxl.DateCell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.biff.EmptyCell;
import jxl.read.biff.BiffException;

public class JXLUtil {

	private Workbook workbook = null;

	private InputStream inputStream = null;

	/**
	 * Rebuilt from scratch on each getExcelData call, so a returned map reflects only the sheet as
	 * read at that time.
	 */
	private HashMap<String, String> mapData = null;
	// Sheet工作表
	private Sheet sheet = null;
	// 总行数
	public int totalRows = 0;
	// 总列数
	public int totalCells = 0;
	/**
	 * Typed reads return this for blank or unconvertible cells, while EmptyCell instances give
	 * null, so callers see two different "no value" results.
	 */
	private static final String EMPTY = "";
	/**
	 * 构造函数
	 * 
	 * @param inputStream
	 *            Excel输入流
	 * @throws BiffException
	 * @throws IOException
	 */
	public JXLUtil(InputStream inputStream) throws BiffException, IOException {
		this.inputStream = inputStream;
		workbook = Workbook.getWorkbook(inputStream);
		sheet = workbook.getSheet(0);
		// The counts are cached in public fields and only change when getRows or getCells is
		// called again.
		getRows();
		getCells();
	}

	public JXLUtil(File file) throws BiffException, IOException {
		// The stream opened here is kept in the instance and is closed only by close().
		this(new FileInputStream(file));

	}

	public void close() throws IOException {
		workbook.close();
		inputStream.close();
	}

	/**
	 * 构造函数
	 * 
	 * @param filePath
	 *            Excel路径
	 * @throws IOException
	 * @throws BiffException
	 */
	public JXLUtil(String filePath) throws BiffException, IOException {
		// 读取Excel的文件内容到IO流
		this(new File(filePath));
	}

	/**
	 * 读取EXCEL文件第一个工作表，获取HashMap集合，存储格式为 {"0,0":数据，"0,1":数据...}，键为行号与列号以逗号拼接
	 * 
	 * @return
	 */
	public HashMap<String, String> getExcelData() {

		mapData = new HashMap<String, String>();
		for (int i = 0; i < totalRows; i++) {
			for (int j = 0; j < totalCells; j++) {
				// getData takes the column first, so (j, i) reads row i, column j; for example,
				// row 2, column 5 is stored under "2,5", and empty cells are stored with a null
				// value.
				mapData.put(i + "," + j, getData(j, i));
			}
		}
		return mapData;
	}

	/**
	 * 获取行的总数
	 * 
	 * @return 获取到的数据时返回行数 没有数据返回0
	 */
	public int getRows() {
		totalRows = sheet.getRows();
		return totalRows;
	}

	/**
	 * 获取列的总数
	 * 
	 * @return 获取到的数据时返回列数 没有数据返回0
	 */
	public int getCells() {
		totalCells = sheet.getColumns();
		return totalCells;

	}

	/**
	 * 获取单元格数据内容为字符串类型的数据
	 * 
	 * @param cell
	 *            Cell列数
	 * @param row
	 *            Row行数
	 * @return 单元格数据内容
	 */
	public String getData(int cell, int row) {
		Cell rs = sheet.getCell(cell, row);

		// An EmptyCell yields null rather than an empty string, while other cells give their
		// displayed contents trimmed.
		if (rs instanceof EmptyCell)
			return null;

		return rs.getContents().trim();
	}

	/**
	 * 按指定类型（NUMBER、DATE、DATETIME）获取单元格数据内容
	 * 
	 * @param column
	 *            Cell列数
	 * @param row
	 *            Row行数
	 * @param columnType
	 *            数据类型
	 * @return 单元格数据内容
	 */
	public String getData(int column, int row, String columnType) {
		Cell cell = sheet.getCell(column, row);
		if (cell instanceof EmptyCell)
			return null;

		if ("NUMBER".equals(columnType)) {
			// Blank contents return EMPTY without attempting a cast.
			if (!StringUtil.isNullOrEmpty(cell.getContents())) {
				try {
					// A cell that is not a NumberCell throws ClassCastException here, which is
					// caught below and turned into EMPTY.
					NumberCell numberCell = (NumberCell) cell;
					double value = numberCell.getValue();
					// Concatenation gives Java's double text, so a cell holding 12 becomes "12.0".
					return value + "";
				} catch (Exception e) {
					e.printStackTrace();
					return EMPTY;
				}
			} else {
				return EMPTY;
			}
		} else if ("DATE".equals(columnType)) {
			if (!StringUtil.isNullOrEmpty(cell.getContents())) {
				try {
					DateCell dateCell = (DateCell) cell;
					Date date = dateCell.getDate();
					return DateUtil.format(date, "yyyy-MM-dd");
				} catch (Exception e) {
					e.printStackTrace();
					return EMPTY;
				}
			} else {
				return EMPTY;
			}

		} else if ("DATETIME".equals(columnType)) {
			if (!StringUtil.isNullOrEmpty(cell.getContents())) {
				try {
					DateCell dateCell = (DateCell) cell;
					Date date = dateCell.getDate();
					Calendar c = Calendar.getInstance();
					c.setTime(date);
					// Takes eight hours off the date JXL returns; Calendar is lenient, so 10:00
					// becomes 02:00 and 05:00 rolls back to 21:00 on the previous day.
					c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY)-8);
					return DateUtil.format(c.getTime(),
							"yyyy-MM-dd HH:mm:ss");
				} catch (Exception e) {
					e.printStackTrace();
					return EMPTY;
				}
			} else {
				return EMPTY;
			}
		} else {
			// Any other columnType, including "NULL" as used in main, falls through to the trimmed
			// raw contents.
			return StringUtil.trim(cell.getContents());
		}
	}
	/**
	 * Demo run that skips row 0 and reads columns 19, 18, 16 and 15 with specific types, and all
	 * other columns as plain text.
	 */
	public static void main(String[] args) throws Exception {
		JXLUtil excelUtil = new JXLUtil(new File(
				"C:\\Users\\someuser\\Desktop\\sample-company\\苏A00000 整理 没图片.xls"));
		// 获取行数
		int rowNum = excelUtil.totalRows;
		// 获取列数
		int columnNum = excelUtil.totalCells;
		System.out.println("rowNum=" + rowNum + ",columnNum=" + columnNum);
		// 依次取出每格列的值并打印
		for (int i = 1; i < rowNum; i++) {
			for (int j = 0; j < columnNum; j++) {
				if (j == 19) {
					System.out.print(excelUtil.getData(j, i, "DATETIME") + ",");
				} else if (j == 18) {
					System.out.print(excelUtil.getData(j, i, "DATE") + ",");
				} else if (j == 16) {
					System.out.print(excelUtil.getData(j, i, "NUMBER") + ",");
				} else if (j == 15) {
					System.out.print(excelUtil.getData(j, i, "NUMBER") + ",");
				} else {
					System.out.print(excelUtil.getData(j, i, "NULL") + ",");
				}
			}
			System.out.println("");
		}
		excelUtil.close();
	}

}
