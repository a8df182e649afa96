/*
 * Holds one CSV configuration entry as a mutable pair: an id and the id it depends on, set by
 * constructor or setters and returned unchanged.
 */
package com.neusoft.ie.xml.model;

/**
 * CSV配置信息
 */
public class CSVConfig {
	/**
	 * 唯一标识符
	 */
	private String id;

	/**
	 * 依赖的id
	 */
	private String depend;

	/**
	 * Leaves both fields null until the setters are called.
	 */
	public CSVConfig() {
	}

	/**
	 * 构造函数
	 * 
	 * @param id
	 *            元素id
	 * @param depend
	 *            依赖的id
	 */
	public CSVConfig(String id, String depend) {
		this.id = id;
		this.depend = depend;
	}

	public final String getDepend() {
		return depend;
	}

	public final void setDepend(String depend) {
		this.depend = depend;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}
}
