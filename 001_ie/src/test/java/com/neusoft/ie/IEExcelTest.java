/*
 * Tests Excel export and import through the personBook and groupBook configs: sheet layout, value
 * mapping, per-property and object checks, error messages, map grouping, sheet auto-extension and
 * failure reporting. Exports go to temporary files, which are read back with POI to inspect cells
 * or reopened with IEExcelImporter. Error messages print as sheet, Excel row number, column
 * letter, data and message, separated by tabs.
 */
package com.neusoft.ie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IEExcelTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Turns each pipe-separated line into a Person; the CSV tests use it as well.
	 */
	static List<Person> persons(String... lines) {
		List<Person> list = new ArrayList<Person>();
		for (String line : lines) {
			list.add(new Person(line));
		}
		return list;
	}

	/**
	 * Writes the given persons to a new temporary file as sheet 0 of personBook, under the title
	 * 人员名单, and returns its path.
	 */
	private String export(String... lines) throws Exception {
		String path = temp.newFile().getPath();
		IEExcelExporter exporter = new IEExcelExporter(path);
		exporter.setTitle("人员名单");
		exporter.putSheetData("personBook", 0, persons(lines));
		exporter.write();
		return path;
	}

	/**
	 * Renders the messages with toString so a whole list can be compared in one assertion.
	 */
	private static List<String> errors(List<IEErrorMessage> errors) {
		List<String> list = new ArrayList<String>();
		for (IEErrorMessage error : errors) {
			list.add(error.toString());
		}
		return list;
	}

	@Test
	public void exportsAListAndImportsItBack() throws Exception {
		String path = export("1|张三|30|M|沈阳|1234|0", "2||40|F|大连|5678|0", "3|李四|200|F|大连|5678|1");

		HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(path));
		HSSFSheet sheet = book.getSheetAt(0);
		// Row 0 holds the padded title, row 1 the memos, and data starts at row 2. Age is written
		// as a numeric cell, and router 1 of the third person becomes 新路由 at row 4.
		assertEquals("人员1", book.getSheetName(0));
		assertEquals("      人员名单", sheet.getRow(0).getCell((short) 0).getStringCellValue());
		assertEquals("姓名", sheet.getRow(1).getCell((short) 1).getStringCellValue());
		assertEquals(HSSFCell.CELL_TYPE_NUMERIC, sheet.getRow(2).getCell((short) 2).getCellType());
		assertEquals("男", sheet.getRow(2).getCell((short) 3).getStringCellValue());
		assertEquals("新路由", sheet.getRow(4).getCell((short) 6).getStringCellValue());

		IEExcelImporter importer = new IEExcelImporter(path);
		assertEquals(1, importer.getNumberOfSheets());
		List<?> valid = importer.getSheetData("personBook", 0);
		assertEquals("[1|张三|30|M|沈阳|1234|老路由]", valid.toString());
		// Two rows are rejected: the empty name at Excel row 4, column B, and the age of 200 by
		// the object check. Even so, only one row lands in the invalid list.
		assertEquals(1, importer.getInvalideDataList().size());
		List<IEErrorMessage> errors = importer.getErrorMessage();
		assertEquals(2, errors.size());
		assertEquals("0\t4\tB\t\tname必须填写\t", errors.get(0).toString());
		assertEquals("年龄不合理", errors.get(1).getMessage());

		// The overload with the extra "person" argument returns the same rows.
		assertEquals(valid.toString(), importer.getSheetData("personBook", "person", 0).toString());
	}

	@Test
	public void eachPropertyCheckRejectsItsRow() throws Exception {
		// Each line after the first breaks one check: name longer than 4, sex outside 男/女, city
		// refused by isCity, phone shorter than 3, phone with a letter, and a repeated id 1. They
		// land on Excel rows 4 to 9, and the columns B, D, E, F, F and A follow getExcelColumnNo
		// of the property index.
		String path = export("1|张三|30|M|沈阳|1234|0", "2|王五五五五|30|M|沈阳|1234|0", "3|王五|30|X|沈阳|1234|0",
				"4|王五|30|M|北京|1234|0", "5|王五|30|M|沈阳|12|0", "6|王五|30|M|沈阳|12a4|0", "1|王五|30|M|沈阳|1234|0");

		IEExcelImporter importer = new IEExcelImporter(path);
		assertEquals(1, importer.getSheetData("personBook", 0).size());
		assertEquals(6, importer.getInvalideDataList().size());
		assertEquals(List.of("0\t4\tB\t王五五五五\tname高于最长位数: 4\t", "0\t5\tD\tX\tsex超出取值范围: 男,女,\t",
				"0\t6\tE\t北京\tcity不是有效城市\t", "0\t7\tF\t12\tphone低于最短位数: 3\t", "0\t8\tF\t12a4\tphone不是电话号码\t",
				"0\t9\tA\t1\tid在导入文件中不唯一\t"), errors(importer.getErrorMessage()));
	}

	@Test
	public void exportsAMapAndImportsItBackAsGroups() throws Exception {
		Map<String, List<Person>> groups = new HashMap<String, List<Person>>();
		groups.put("沈阳", persons("|张三|30||||", "|李四|40||||"));
		groups.put("大连", persons("|王五|50||||", "||60||||", "||70||||"));
		String path = temp.newFile().getPath();
		IEExcelExporter exporter = new IEExcelExporter(path);
		// putSheetData on a map returns the total element count over all lists: 2 + 3 = 5.
		assertEquals(5, exporter.putSheetData("groupBook", 0, groups));
		exporter.write();

		Map<?, ?> imported = new IEExcelImporter(path).getSheetMapData("groupBook", 0);
		assertEquals(2, imported.size());
		// The import groups rows by the map key and fills city from it. Fields the import leaves
		// unset print as null, while an empty name comes back empty.
		assertEquals("[null|张三|30|null|沈阳|null|null, null|李四|40|null|沈阳|null|null]", imported.get("沈阳").toString());
		assertEquals("[null|王五|50|null|大连|null|null, null||60|null|大连|null|null, null||70|null|大连|null|null]",
				imported.get("大连").toString());
	}

	@Test
	public void failuresReachTheCaller() throws Exception {
		IEExcelExporter exporter = new IEExcelExporter(temp.newFile().getPath());
		// A null element makes putSheetData throw rather than skip it.
		assertThrows(RuntimeException.class, () -> exporter.putSheetData("personBook", 0,
				Arrays.asList(new Person("1|张三|30|M|沈阳|1234|0"), null)));

		// This output stream fails on every byte, so write must throw the IOException instead of
		// swallowing it.
		IEExcelExporter full = new IEExcelExporter(new OutputStream() {
			public void write(int b) throws IOException {
				throw new IOException("磁盘已满");
			}
		});
		full.putSheetData("personBook", 0, persons("1|张三|30|M|沈阳|1234|0"));
		assertThrows(IOException.class, full::write);

		// The empty city makes PersonValidater.isCity throw. The row is then reported with a
		// message starting city数据读取异常 and left out of the valid rows.
		IEExcelImporter importer = new IEExcelImporter(export("1|张三|30|M|沈阳|1234|0", "2|李四|40|F||5678|0"));
		assertEquals("[1|张三|30|M|沈阳|1234|老路由]", importer.getSheetData("personBook", 0).toString());
		assertEquals(1, importer.getErrorMessage().size());
		assertTrue(importer.getErrorMessage().get(0).getMessage().startsWith("city数据读取异常"));
	}

	@Test
	public void aMissingMemoRowIsNoTitle() throws Exception {
		String path = export("1|张三|30|M|沈阳|1234|0", "2|李四|40|F|大连|5678|0");
		HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(path));
		// Deletes the memo row so that no row lies between the title and the data; both data rows
		// must still be imported.
		book.getSheetAt(0).removeRow(book.getSheetAt(0).getRow(1));
		FileOutputStream out = new FileOutputStream(path);
		book.write(out);
		out.close();

		assertEquals(2, new IEExcelImporter(path).getSheetData("personBook", 0).size());
	}

	@Test
	public void autoExtendsPastTheRowsOfOneSheet() throws Exception {
		Person person = new Person("|张三|30||沈阳||");
		String path = temp.newFile().getPath();
		IEExcelExporter exporter = new IEExcelExporter(path);
		// One row more than SHEET_MAX_ROW spills into a second sheet, and the method returns 2,
		// the number of sheets written.
		assertEquals(2, exporter.putAutoExtendSheets("groupBook", 0,
				new ArrayList<Person>(Collections.nCopies(IEExcelExporter.SHEET_MAX_ROW + 1, person))));
		exporter.write();

		HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(path));
		assertEquals(2, book.getNumberOfSheets());
		// The first sheet's last row index is SHEET_MAX_ROW + 1 because data starts at row 2; the
		// second sheet holds the single leftover row at index 2.
		assertEquals(IEExcelExporter.SHEET_MAX_ROW + 1, book.getSheetAt(0).getLastRowNum());
		assertEquals(2, book.getSheetAt(1).getLastRowNum());
		assertEquals("张三", book.getSheetAt(1).getRow(2).getCell((short) 1).getStringCellValue());
	}

	@Test
	public void anInlineRegxpWithoutMessageNamesTheProperty() throws Exception {
		// abc fails the inline id pattern. With no message configured, the text is the property
		// name followed by 格式不正确.
		IEExcelImporter importer = new IEExcelImporter(export("1|张三|30|M|沈阳|1234|0", "abc|李四|200|F|大连|5678|0"));
		assertEquals(1, importer.getSheetData("personBook", 0).size());
		assertEquals(List.of("0\t4\tA\tabc\tid格式不正确\t"), errors(importer.getErrorMessage()));
	}

	@Test
	public void rejectedRowsKeepTheirOwnValues() throws Exception {
		IEExcelImporter importer = new IEExcelImporter(export("1|张三|30|M|沈阳|1234|0", "3|王五五五五|40|F|大连|5678|1",
				"1|李四|50|F|大连|5678|0"));
		// Rejected rows keep the file's display values (女, 新路由) rather than the mapped ones.
		// Reading the sheet again as a map replaces the invalid list instead of adding to it.
		String rejected = "[3|王五五五五|40|女|大连|5678|新路由, 1|李四|50|女|大连|5678|老路由]";
		importer.getSheetData("personBook", 0);
		assertEquals(rejected, importer.getInvalideDataList().toString());
		importer.getSheetMapData("personBook", 0);
		assertEquals(rejected, importer.getInvalideDataList().toString());
	}

	@Test
	public void errorRowsCountLikeThePropertyChecks() throws Exception {
		String path = export("1|张三|200|M|沈阳|1234|0", "2|李四|40|F|大连|5678|0");
		HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(path));
		// Puts a boolean into the phone cell of Excel row 4, a cell type the reader does not
		// support.
		book.getSheetAt(0).getRow(3).getCell((short) 5).setCellValue(true);
		FileOutputStream out = new FileOutputStream(path);
		book.write(out);
		out.close();

		IEExcelImporter importer = new IEExcelImporter(path);
		assertEquals(0, importer.getSheetData("personBook", 0).size());
		// Row 3 fails the object check with age 200. Row 4 gets the cell-type error and then the
		// length check on the empty value, so checks go on after a read error, and neither row is
		// valid.
		assertEquals(List.of("0\t3\t\t\t年龄不合理\t", "0\t4\tF\t\tphone单元格格式异常:not support Cell Type : 4\t",
				"0\t4\tF\t\tphone低于最短位数: 3\t"), errors(importer.getErrorMessage()));
	}
}
