/*
 * Its clone is shallow, which is enough because both fields are immutable strings.
 */
package com.fenvonix.app.bean;

/**
 * One sort order of the V1 class tree (ClassTree.sortorder).
 */
public class Sortorder extends BaseBean implements Cloneable {
	private String name;
	private String value;

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
