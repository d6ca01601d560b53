package com.fenvonix.app.bean;

/**
 * The title of a V2 category: the name and value that browse the whole category.
 */
public class Title extends BaseBean {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
