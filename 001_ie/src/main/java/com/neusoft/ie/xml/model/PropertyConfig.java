/*
 * Describes one column of a sheet: the bean property it maps to, its memo, a type code, and
 * optional validation and filter settings. It is a plain mutable holder filled through setters,
 * and nothing here checks the values, so type can hold any int and validate or filter stay null
 * until set.
 */
package com.neusoft.ie.xml.model;

/**
 * 属性（列）配置信息
 */
public class PropertyConfig {
	/**
	 * 属性名
	 */
	private String name;

	/**
	 * 列说明
	 */
	private String memo;

	/**
	 * 类型 1：字符串 2：其他
	 */
	private int type;

	/**
	 * 校验配置
	 */
	private ValidateConfig validate;

	/**
	 * 筛选配置
	 */
	private FilterConfig filter;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getMemo() {
		return memo;
	}

	public final void setMemo(String memo) {
		this.memo = memo;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final ValidateConfig getValidate() {
		return validate;
	}

	public final void setValidate(ValidateConfig validate) {
		this.validate = validate;
	}

	public final FilterConfig getFilter() {
		return filter;
	}

	public final void setFilter(FilterConfig filter) {
		this.filter = filter;
	}
}
