/*
 * Holds one global object check under a reference name, with the class that performs it; both are
 * fixed by the constructor and only the class name is readable.
 */
package com.neusoft.ie.xml.model;

/**
 * 全局对象校验配置信息
 */
public class DynamicObjectValidateConfig {
	/**
	 * 引用名
	 */
	private String name;

	/**
	 * 校验类名（实现IEObjectValidater）
	 */
	private String clazz;

	public DynamicObjectValidateConfig(String name, String clazz) {
		this.name = name;
		this.clazz = clazz;
	}

	public final String getClazz() {
		return clazz;
	}
}
