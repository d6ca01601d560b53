/*
 * Groups a first-level category's brands under it. The separate title, when present, is the entry
 * that browses the whole category, and no field can be set from code.
 */
package com.fenvonix.app.bean;

import java.util.List;

/**
 * A first-level category of search.categorys: its product count, an optional title (the
 * "browse all" entry) and its brands.
 */
public class CategoryV2 extends Title {
	private int count;
	private Title title;
	/**
	 * Has no initial value, so it is null unless it is filled in.
	 */
	private List<BrandV2> childs;

	public int getCount() {
		return count;
	}

	public Title getTitle() {
		return title;
	}

	public List<BrandV2> getChilds() {
		return childs;
	}
}
