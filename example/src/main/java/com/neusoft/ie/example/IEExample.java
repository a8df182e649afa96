/*
 * Runs employee data through both formats: it exports to an Excel file, imports that file under a
 * separate import config, then exports to CSV text and imports it back from those bytes. After
 * each import, report prints the valid rows, the rejected rows and their messages, and writes the
 * error log.
 */
package com.neusoft.ie.example;

import com.neusoft.ie.IECsvExporter;
import com.neusoft.ie.IECsvImporter;
import com.neusoft.ie.IEErrorMessage;
import com.neusoft.ie.IEExcelExporter;
import com.neusoft.ie.IEExcelImporter;
import com.neusoft.ie.util.IEConstant;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 示例：员工数据经Excel与CSV各导出、导入一次，打印有效数据、错误数据与错误消息，并写错误日志。
 */
public class IEExample {

	public static void main(String[] args) throws Exception {
		// Excel文件放在错误日志的目录中
		File folder = new File(IEConstant.getIEErrorLogPath()).getParentFile();
		// Creates the folder if it is missing, since writing the Excel file into a folder that
		// does not exist would fail.
		folder.mkdirs();
		String xls = new File(folder, "employees.xls").getPath();

		IEExcelExporter exporter = new IEExcelExporter(xls);
		exporter.putSheetData("employeeExport", 0, employees());
		exporter.write();
		System.out.println("Excel导出: " + xls);

		IEExcelImporter importer = new IEExcelImporter(xls);
		report(importer.getSheetData("employeeImport", 0), importer.getInvalideDataList(),
				importer.getErrorMessage());

		String csv = new IECsvExporter<Employee>().getCSVData("employeeCsv", employees());
		System.out.print("\nCSV导出:\n" + csv);

		// getBytes uses the platform default charset, and no separator is given here, as with the
		// exporter above.
		IECsvImporter<Employee> csvImporter = new IECsvImporter<Employee>(new ByteArrayInputStream(csv.getBytes()));
		report(csvImporter.getCSVDataList("employeeCsv"), csvImporter.getErrorDataList(),
				csvImporter.getErrorMessage());
	}

	/**
	 * 导出用的员工数据（导出后列表中的元素被置为null，所以每次新建）
	 */
	private static List<Employee> employees() {
		List<Employee> list = new ArrayList<Employee>();
		list.add(new Employee("1", "张三", "M"));
		list.add(new Employee("2", "李四", "F"));
		// 姓名为空：导入时被拒绝
		list.add(new Employee("3", "", "M"));
		return list;
	}

	private static void report(List<?> valid, List<?> invalid, List<IEErrorMessage> errors) {
		System.out.println("有效数据: " + valid);
		System.out.println("错误数据: " + invalid);
		// Prints the messages, then writes them to the log file and prints the path that
		// outputErrorMessage returns.
		IEErrorMessage.printErrorMessage(errors);
		System.out.println("错误日志: " + IEErrorMessage.outputErrorMessage(errors));
	}
}
