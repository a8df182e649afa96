/*
 * Holds one global dynamic filter: a reference name, the class to call and the method on it. All
 * three are fixed by the constructor, and only the class and method can be read.
 */
package com.neusoft.ie.xml.model;

/**
 * 全局动态筛选配置信息
 */
public class DynamicFilterConfig {
	/**
	 * 引用名
	 */
	private String name;

	/**
	 * 筛选类名
	 */
	private String clazz;

	/**
	 * 筛选方法名
	 */
	private String method;

	public DynamicFilterConfig(String name, String clazz, String method) {
		this.name = name;
		this.clazz = clazz;
		this.method = method;
	}

	public final String getClazz() {
		return clazz;
	}

	public final String getMethod() {
		return method;
	}
}
