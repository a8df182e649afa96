/*
 * Holds one global reference check for a single property value: the class and method that decide
 * whether a value passes, and the message shown when it fails. All four values are fixed by the
 * constructor, and the name has no getter.
 */
package com.neusoft.ie.xml.model;

/**
 * 全局属性校验（引用校验）配置信息
 */
public class DynamicPropertyValidateConfig {
	/**
	 * 引用名
	 */
	private String name;

	/**
	 * 校验类名
	 */
	private String clazz;

	/**
	 * 校验方法名
	 */
	private String method;

	/**
	 * 错误提示
	 */
	private String errorMessage;

	public DynamicPropertyValidateConfig(String name, String clazz, String method, String errorMessage) {
		this.name = name;
		this.clazz = clazz;
		this.method = method;
		this.errorMessage = errorMessage;
	}

	public final String getClazz() {
		return clazz;
	}

	public final String getMethod() {
		return method;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}
}
