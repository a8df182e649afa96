/*
 * Test checks: isCity serves as a reference check that accepts only 沈阳 and 大连, and validate
 * rejects a Person whose age is above 150, reporting 年龄不合理.
 */
package com.neusoft.ie;

import com.neusoft.ie.validate.object.IEObjectValidater;

/**
 * 测试用校验：城市引用校验（isCity）与对象校验（年龄不超过150）
 */
public class PersonValidater implements IEObjectValidater {

	public static boolean isCity(String city) {
		// 空城市时抛出异常：用于测试校验方法失败的行
		if (city.isEmpty())
			throw new IllegalArgumentException("没有城市");
		return city.equals("沈阳") || city.equals("大连");
	}

	public void init() {
	}

	public boolean validate(Object object) {
		// A non-numeric or null age throws NumberFormatException instead of returning false.
		return Integer.parseInt(((Person) object).getAge()) <= 150;
	}

	public IEErrorMessage getErrorMessage() {
		return new IEErrorMessage("年龄不合理");
	}

	public void destory() {
	}
}
