/*
 * Test bean with seven String properties that round-trips through a pipe-separated line: the
 * constructor splits the line, and toString joins the fields back in the same order, printing
 * unset fields as null. The no-argument constructor and the accessors give plain bean access.
 */
package com.neusoft.ie;

/**
 * 测试用JavaBean
 */
public class Person {
	private String id;
	private String name;
	private String age;
	private String sex;
	private String city;
	private String phone;
	private String router;

	public Person() {
	}

	public Person(String line) {
		// The -1 limit keeps trailing empty fields, so a line ending in "|" gives an empty router.
		// A line with fewer than seven fields throws ArrayIndexOutOfBoundsException.
		String[] values = line.split("\\|", -1);
		id = values[0];
		name = values[1];
		age = values[2];
		sex = values[3];
		city = values[4];
		phone = values[5];
		router = values[6];
	}

	@Override
	public String toString() {
		return id + "|" + name + "|" + age + "|" + sex + "|" + city + "|" + phone + "|" + router;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAge() { return age; }
	public void setAge(String age) { this.age = age; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getRouter() { return router; }
	public void setRouter(String router) { this.router = router; }
}
