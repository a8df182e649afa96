/*
 * Holds one workbook definition: its id, an import/export type code and the ids of the sheets it
 * depends on, in array order. All three are fixed by the constructor, and only the id and the
 * sheets can be read.
 */
package com.neusoft.ie.xml.model;

/**
 * 工作簿（workbook）配置信息
 */
public class WorkBookConfig {
	/**
	 * 唯一标识符
	 */
	private String id;

	/**
	 * 类型 1：导入 2：导出
	 */
	private int type;

	/**
	 * 依赖的sheet id
	 */
	private String[] sheets;

	public WorkBookConfig(String id, int type, String[] sheets) {
		this.id = id;
		this.type = type;
		this.sheets = sheets;
	}

	public final String getId() {
		return id;
	}

	public final String[] getSheets() {
		return sheets;
	}
}
