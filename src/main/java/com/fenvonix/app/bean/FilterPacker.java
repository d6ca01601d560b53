/*
 * Carries the category and sort-order lists of a filter result, using the V2 element types. Both
 * lists start null and are replaced only as whole lists through the setters.
 */
package com.fenvonix.app.bean;

import java.util.List;

/**
 * 筛选结果包装类
 *
 */
public class FilterPacker extends BaseBean {

	private List<CategoryV2> categorys;
	private List<SortorderV2> sortorder;

	public List<CategoryV2> getCategorys() {
		return categorys;
	}
	public void setCategorys(List<CategoryV2> categorys) {
		this.categorys = categorys;
	}

	public List<SortorderV2> getSortorder() {
		return sortorder;
	}

	public void setSortorder(List<SortorderV2> sortorder) {
		this.sortorder = sortorder;
	}

}
