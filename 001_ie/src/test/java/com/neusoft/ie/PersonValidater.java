package com.neusoft.ie;

import com.neusoft.ie.validate.object.IEObjectValidater;

/**
 * 测试用校验：城市引用校验（isCity）与对象校验（年龄不超过150）
 */
public class PersonValidater implements IEObjectValidater {

	public static boolean isCity(String city) {
		return city.equals("沈阳") || city.equals("大连");
	}

	public void init() {
	}

	public boolean validate(Object object) {
		return Integer.parseInt(((Person) object).getAge()) <= 150;
	}

	public IEErrorMessage getErrorMessage() {
		return new IEErrorMessage("年龄不合理");
	}

	public void destory() {
	}
}
