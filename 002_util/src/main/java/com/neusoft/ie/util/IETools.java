/*
 * Small static helpers for import and export: converting null to empty, lenient int parsing, Excel
 * column letters, and counting the elements across a map of lists.
 */
package com.neusoft.ie.util;

import java.util.List;
import java.util.Map;

/**
 * 导入导出使用的工具方法。
 */
public class IETools {

	/**
	 * 空值转换为""
	 */
	public static String checkNull(String value) {
		return value == null ? "" : value;
	}

	/**
	 * 取得整数值，没有值或不是数字时返回-1（不限制）
	 */
	public static int checkInteger(String value) {
		// Null, empty or non-numeric text all raise NumberFormatException and so give -1.
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * 取得Excel列号（字母），例如：0 -> A，25 -> Z，26 -> AA
	 */
	public static String getExcelColumnNo(int columnIndex) {
		String columnNo = "";
		// Works as bijective base 26. For index 27, i = 28 gives B, then i = 1 gives A, so the
		// result is AB; a negative index gives "".
		for (int i = columnIndex + 1; i > 0; i = (i - 1) / 26) {
			columnNo = (char) ('A' + (i - 1) % 26) + columnNo;
		}
		return columnNo;
	}

	/**
	 * 取得Map中所有List的元素总数
	 */
	public static int getMapListCount(Map<?, ?> map) {
		int count = 0;
		for (Object list : map.values()) {
			// Every value must be a List, or a ClassCastException is thrown; an empty map gives 0.
			count += ((List<?>) list).size();
		}
		return count;
	}
}
