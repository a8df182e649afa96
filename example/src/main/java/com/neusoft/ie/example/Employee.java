/*
 * Example bean with three String properties. The no-argument constructor and the get/set pairs
 * give bean access, and toString prints the fields pipe-separated for the example's report.
 */
package com.neusoft.ie.example;

/**
 * 示例JavaBean：属性都是String，通过get/set方法读写
 */
public class Employee {
	private String id;
	private String name;
	private String sex;

	public Employee() {
	}

	public Employee(String id, String name, String sex) {
		this.id = id;
		this.name = name;
		this.sex = sex;
	}

	@Override
	public String toString() {
		return id + "|" + name + "|" + sex;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
