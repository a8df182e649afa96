/*
 * Holds one global regular-expression check under a reference name: the pattern text and the
 * message for values that do not match it. Only the pattern and the message can be read.
 */
package com.neusoft.ie.xml.model;

/**
 * 全局正则表达式校验配置信息
 */
public class RegxpValidateConfig {
	/**
	 * 引用名
	 */
	private String name;

	/**
	 * 正则表达式
	 */
	private String value;

	/**
	 * 错误提示
	 */
	private String errorMessage;

	public RegxpValidateConfig(String name, String value, String errorMessage) {
		this.name = name;
		this.value = value;
		this.errorMessage = errorMessage;
	}

	public final String getValue() {
		return value;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}
}
