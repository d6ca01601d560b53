/*
 * Base name and value pair for many search beans. Subclasses add fields but share these two, and
 * adapters compare the value to decide whether a row is chosen.
 */
package com.fenvonix.app.bean;

/**
 * The title of a V2 category: the name and value that browse the whole category. The other name and
 * value choices of the V2 search (sort orders, filters, price ranges, categories, brands, filter rows)
 * share its shape.
 */
public class Title extends BaseBean {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
