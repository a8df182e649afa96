package com.neusoft.ie.util;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

/**
 * The static style and font fields are overwritten by every call, so the methods are synchronized.
 * Each call adds a new style and font to the given workbook, so a returned style belongs to that
 * call alone.
 */
public class IEExcelStyle {
	private static HSSFCellStyle style;
	private static HSSFFont font;
	
	/**
	 * 合并横向单元格
	 * @param wb
	 * @param row
	 * @param start
	 * @param end
	 */
	public static synchronized void mergeHorizontalCell(HSSFWorkbook wb,HSSFRow row,short start ,short end){
		// Only the start cell is created. It gets the fixed text "Title" and a centred, 16-point
		// style.
		HSSFCell cell = row.createCell(start);
		// 设置样式
		style = wb.createCellStyle();
		font = wb.createFont();
		font.setFontHeightInPoints((short) 16);
		font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		style.setFont(font);
		style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		cell.setCellValue("Title");
		cell.setEncoding(HSSFCell.ENCODING_UTF_16);
		cell.setCellStyle(style);
	}

	/**
	 * 合并纵向单元格
	 * @param wb
	 * @param row
	 * @param start
	 * @param end
	 */
	public static synchronized void mergeVerticalCell(HSSFWorkbook wb,HSSFRow row,short start ,short end){
		// Produces the same cell, text and style as mergeHorizontalCell for the same arguments.
		HSSFCell cell = row.createCell(start);
		// 设置样式
		style = wb.createCellStyle();
		font = wb.createFont();
		font.setFontHeightInPoints((short) 16);
		font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		style.setFont(font);
		style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		cell.setCellValue("Title");
		cell.setEncoding(HSSFCell.ENCODING_UTF_16);
		cell.setCellStyle(style);
	}


	
	/**
	 * 设置列名称样式
	 */
	public static synchronized HSSFCellStyle columnMemoStyle(HSSFWorkbook wb,HSSFRow row){
		style = wb.createCellStyle();
		// 设置行高
		row.setHeightInPoints(20);
		font = wb.createFont();
		font.setFontHeightInPoints((short) 11);
		font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		style.setFont(font);
		style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		style.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		style.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		style.setBorderRight(HSSFCellStyle.BORDER_THIN);
		style.setBorderTop(HSSFCellStyle.BORDER_THIN);
		// The fill colour only shows because the fill pattern set below is solid.
		style.setFillForegroundColor(HSSFColor.GREY_40_PERCENT.index);
		style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		return style;
	}
	
	
	/**
	 * 设置标题样式
	 */
	public static synchronized HSSFCellStyle getTitleStyle(HSSFWorkbook wb){
		style = wb.createCellStyle();
		font = wb.createFont();
		font.setFontHeightInPoints((short) 16);
		font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		style.setFont(font);
		style.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		return style;
	}
	
}
