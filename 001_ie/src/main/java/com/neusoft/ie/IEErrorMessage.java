/*
 * Holds one import or export error as text fields for sheet, row, column, offending value and
 * message, and turns lists of them into reports. The numeric constructor and setter overloads
 * store numbers through String.valueOf, so 0 is kept as "0". printErrorMessage prints a
 * tab-separated table to standard output, and outputErrorMessage writes a comma-separated file at
 * the path from IEConstant and returns that path.
 */
package com.neusoft.ie;

import com.neusoft.ie.util.IEConstant;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.List;

/**
 * 错误信息VO<br>
 *
 */
public class IEErrorMessage {

	/**
	 * All five fields start as empty text, so an instance built with the no-argument constructor
	 * prints and writes empty columns rather than null.
	 */
	private String sheet = "";	// 工作表
	private String row = "";	// 行
	private String col = "";	// 列
	private String message = "";// 信息
	private String value = "";	// 数据

	public IEErrorMessage() {
		super();
	}

	/**
	 * Only the message is set; sheet, row and column stay empty.
	 */
	public IEErrorMessage(String message) {
		super();
		this.message = message;
		this.value = "";
	}

	/**
	 * Parameters come in the order sheet, column, row, unlike the row-before-column order used by
	 * toString.
	 */
	public IEErrorMessage(String sheet, String col, String row, String value, String message) {
		super();
		this.sheet = sheet;
		this.row = row;
		this.col = col;
		this.message = message;
		this.value = value;
	}

	public IEErrorMessage(int sheet, int col, int row, String value, String message) {
		super();
		this.sheet = String.valueOf(sheet);
		this.row = String.valueOf(row);
		this.col = String.valueOf(col);
		this.message = message;
		this.value = value;
	}

	/**
	 * 打印输出错误消息<br>
	 * @param errorMessageList
	 */
	public static void printErrorMessage(List<IEErrorMessage> errorMessageList){
		System.out.println("\n================ 错误日志 ========================================");
		System.out.println("工作表\t 行\t 列\t值\t\t消息");
		System.out.println("----------------------------------------------------------------");
		for(IEErrorMessage o : errorMessageList){
			System.out.println(o.toString());
		}
		System.out.println("\n================ 错误日志 ========================================");
	}
	
	/**
	 * 输出错误日志到文件<br>
	 * @param errorMessageList
	 * @return 错误日志文件路径
	 */
	public static String outputErrorMessage(List<IEErrorMessage> errorMessageList){
		String path = IEConstant.getIEErrorLogPath();
		try {
			StringBuffer buff = new StringBuffer(1000);
			// Creates any missing parent directories first so that FileWriter can open the file;
			// FileWriter then replaces an existing file's content.
			new File(path).getParentFile().mkdirs();
			PrintWriter pw = new PrintWriter(new FileWriter(new File(path)));
			
			buff.append("工作表").append(",");
			buff.append("列号").append(",");
			buff.append("行号").append(",");
			buff.append("数据").append(",");
			// Header and records end with CRLF, and columns run in the order sheet, column, row,
			// value, message.
			buff.append("错误提示信息").append("\r\n");
			
			for(IEErrorMessage o : errorMessageList){
				buff.append(o.getSheet()).append(",");
				buff.append(o.getCol()).append(",");
				buff.append(o.getRow()).append(",");
				buff.append(o.getValue()).append(",");
				buff.append(o.getMessage()).append("\r\n");
			}
			
			pw.write(buff.toString());
			pw.close();
			
		} catch (IOException e) {
			e.printStackTrace();
			// 日志文件无法写入时不返回路径
			throw new UncheckedIOException(e);
		}
		return path;
	}
	
	@Override
	public String toString(){
		StringBuffer buff = new StringBuffer();
		// Tab-separated in the order sheet, row, column, value, message, matching the header
		// printed by printErrorMessage, with a trailing tab.
		buff.append(sheet).append("\t");
		buff.append(row).append("\t");
		buff.append(col).append("\t");
		buff.append(value).append("\t");
		buff.append(message).append("\t");
		return buff.toString();
	}
	
	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final String getCol() {
		return col;
	}

	public final void setCol(String col) {
		this.col = col;
	}
	
	public final void setCol(int col) {
		this.col = String.valueOf(col);
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final String getRow() {
		return row;
	}

	public final void setRow(String row) {
		this.row = row;
	}

	public final void setRow(int row) {
		this.row = String.valueOf(row);
	}

	public final String getSheet() {
		return sheet;
	}

	public final void setSheet(String sheet) {
		this.sheet = sheet;
	}
	
	public final void setSheet(int sheet) {
		this.sheet = String.valueOf(sheet);
	}
}
