/*
 * Describes one sheet: its id, the expected column count, the bean class that rows become, a title
 * and memo, the per-column property list and the reference name of an object check. Every field is
 * set through its setter and starts as null or zero. The properties count is stored apart from
 * propertyList, and nothing here keeps the two equal.
 */
package com.neusoft.ie.xml.model;

import java.util.List;

/**
 * 表格（sheet）配置信息
 */
public class SheetConfig {
	/**
	 * 唯一标识符
	 */
	private String id;

	/**
	 * 属性（列）数量
	 */
	private int properties;

	/**
	 * 说明
	 */
	private String memo;

	/**
	 * 对应的JavaBean类名
	 */
	private String clazz;

	/**
	 * 属性配置列表
	 */
	private List<PropertyConfig> propertyList;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 对象校验引用名
	 */
	private String objectValidate;

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final int getProperties() {
		return properties;
	}

	public final void setProperties(int properties) {
		this.properties = properties;
	}

	public final String getMemo() {
		return memo;
	}

	public final void setMemo(String memo) {
		this.memo = memo;
	}

	public final String getClazz() {
		return clazz;
	}

	public final void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public final List<PropertyConfig> getPropertyList() {
		return propertyList;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getPropertyList.
	 */
	public final void setPropertyList(List<PropertyConfig> propertyList) {
		this.propertyList = propertyList;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getObjectValidate() {
		return objectValidate;
	}

	public final void setObjectValidate(String objectValidate) {
		this.objectValidate = objectValidate;
	}
}
