/*
 * Tests CSV export and import through the personCsv sheet: header and value mapping on export, row
 * checks and error messages on import, stream closing, file input and per-instance separators.
 * Error messages print as sheet, line, column, data and message, separated by tabs. Lines count
 * from one, with the header as line one.
 */
package com.neusoft.ie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IECsvTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Builds an importer over the UTF-8 bytes of the given text, with ";" as the separator.
	 */
	private static IECsvImporter<Person> importer(String csv) {
		return new IECsvImporter<Person>(new ByteArrayInputStream(csv.getBytes(StandardCharsets.UTF_8)), ";");
	}

	@Test
	public void exportsAListAndImportsItBack() throws Exception {
		String csv = new IECsvExporter<Person>(";").getCSVData("personCsv",
				IEExcelTest.persons("1|张三|30|M|沈阳|1234|0", "2|李四|40|F|大连|5678|1"));
		// The header row comes from the property memos, and every line, header included, ends with
		// the separator before CRLF. Sex M becomes 男 and router 0 becomes 老路由 through the filter
		// scope.
		assertEquals("编号;姓名;年龄;性别;城市;电话;路由;\r\n1;张三;30;男;沈阳;1234;老路由;\r\n2;李四;40;女;大连;5678;新路由;\r\n", csv);
		csv += "3;王五;50\r\n4;;60;男;沈阳;1234;老路由;\r\n";

		boolean[] closed = { false };
		// Overrides close on the stream so the test can see whether the importer closes it after
		// reading.
		IECsvImporter<Person> importer = new IECsvImporter<Person>(new ByteArrayInputStream(csv.getBytes(StandardCharsets.UTF_8)) {
			public void close() {
				closed[0] = true;
			}
		}, ";");
		assertEquals("[1|张三|30|M|沈阳|1234|老路由, 2|李四|40|F|大连|5678|新路由]",
				importer.getCSVDataList("personCsv").toString());
		assertTrue(closed[0]);
		// Only the empty-name row lands in the error data; the short row yields a message but no
		// object.
		assertEquals(1, importer.getErrorDataList().size());
		// Column 0 marks a whole-line error. Field errors count columns from one, so name is
		// column 2.
		assertEquals("0\t4\t0\t\t字段数量为3应为7\t", importer.getErrorMessage().get(0).toString());
		assertEquals("0\t5\t2\t\tname必须填写\t", importer.getErrorMessage().get(1).toString());

		File file = temp.newFile();
		Files.write(file.toPath(), csv.getBytes(StandardCharsets.UTF_8));
		// Reading the same text from a file path gives the same two valid rows.
		assertEquals(2, new IECsvImporter<Person>(file.getPath(), ";").getCSVDataList("personCsv").size());
	}

	@Test
	public void eachImporterAndExporterKeepsItsOwnSeparator() throws Exception {
		IECsvExporter<Person> exporter = new IECsvExporter<Person>("|");
		// Built only to check that creating another exporter with the default separator leaves the
		// first one's "|" intact; the importer with an empty separator below does the same check
		// for importers.
		new IECsvExporter<Person>();
		String csv = exporter.getCSVData("personCsv", IEExcelTest.persons("1|张三|30|M|沈阳|1234|"));
		// An empty router is written as an empty field, not as a mapped display value.
		assertEquals("编号|姓名|年龄|性别|城市|电话|路由|\r\n1|张三|30|男|沈阳|1234||\r\n", csv);

		IECsvImporter<Person> importer = new IECsvImporter<Person>(new ByteArrayInputStream(csv.getBytes(StandardCharsets.UTF_8)), "|");
		importer("");
		assertEquals("[1|张三|30|M|沈阳|1234|]", importer.getCSVDataList("personCsv").toString());
		assertEquals(0, importer.getErrorMessage().size());
	}

	@Test
	public void aFailingRowStopsTheExport() throws Exception {
		// A null element in the list makes getCSVData throw instead of skipping the row.
		assertThrows(RuntimeException.class, () -> new IECsvExporter<Person>().getCSVData("personCsv",
				Arrays.asList(new Person("1|张三|30|M|沈阳|1234|0"), null)));
	}

	@Test
	public void aFirstLineWithoutTheMemosIsData() {
		// The first line holds data rather than the memo header, so it is imported as a row and
		// both lines come back.
		IECsvImporter<Person> importer = importer("1;张三;30;男;沈阳;1234;老路由\r\n2;李四;40;女;大连;5678;老路由\r\n");
		assertEquals(2, importer.getCSVDataList("personCsv").size());
	}

	@Test
	public void rejectsAnInlineRegxpAndCountsObjectErrorRowsFromOne() {
		IECsvImporter<Person> importer = importer("编号;姓名;年龄;性别;城市;电话;路由\r\nabc;张三;30;男;沈阳;1234;老路由\r\n"
				+ "2;李四;200;女;大连;5678;老路由\r\n");
		assertEquals(0, importer.getCSVDataList("personCsv").size());
		assertEquals("0\t2\t1\tabc\tid格式不正确\t", importer.getErrorMessage().get(0).toString());
		assertEquals("0\t3\t\t\t年龄不合理\t", importer.getErrorMessage().get(1).toString());
	}
}
