/*
 * Describes how one property's values are filtered: through the reference name of a global dynamic
 * filter, through a fixed scope of {value, display} pairs, or both. The two fields are
 * independent, and either may stay null.
 */
package com.neusoft.ie.xml.model;

/**
 * 筛选配置信息
 */
public class FilterConfig {
	/**
	 * 动态筛选引用名
	 */
	private String reference;

	/**
	 * 范围筛选 {{值, 显示值}, ...}
	 */
	private String[][] scope;

	public final String getReference() {
		return reference;
	}

	public final void setReference(String reference) {
		this.reference = reference;
	}

	public final String[][] getScope() {
		return scope;
	}

	public final void setScope(String[][] scope) {
		this.scope = scope;
	}
}
