/*
 * Built locally when the filter list and the price list are flattened into one. flag_belong tells
 * AddProductFilterAdapter which choice in the search condition a row reads and writes.
 */
package com.fenvonix.app.bean;

/**
 * One row of the flattened filter panel: a filter category (flag_belong 1) or a price range
 * (flag_belong 2). isfirst marks the first row of each group, which carries the group's header.
 */
public class FilterPrange extends Title {
	/**
	 * Only the filter group has a constant. Code compares against it, so any other value falls
	 * into the price branch.
	 */
	public static final int BELONG_FILTER = 1;

	private boolean isfirst;
	private int flag_belong;
	private int count;

	public void setIsfirst(boolean isfirst) {
		this.isfirst = isfirst;
	}

	public int getFlag_belong() {
		return flag_belong;
	}

	public void setFlag_belong(int flag_belong) {
		this.flag_belong = flag_belong;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
