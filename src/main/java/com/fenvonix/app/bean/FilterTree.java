/*
 * Holds two lists from one answer, both in the shared name and value shape. Only filter categories
 * carry a count.
 */
package com.fenvonix.app.bean;

import java.util.List;

/**
 * The answer of search.filters: filter categories (with product counts) and price ranges.
 */
public class FilterTree extends BaseBean {
	private List<Filter> filters;
	private List<Prange> prange;

	public List<Filter> getFilters() {
		return filters;
	}

	public List<Prange> getPrange() {
		return prange;
	}

	public static class Filter extends Title {
		private int count;

		public int getCount() {
			return count;
		}
	}

	/**
	 * An empty subclass: a price range is just a name and a value, kept as its own type.
	 */
	public static class Prange extends Title {
	}
}
