/*
 * Each category may nest sub-categories to any depth through childs. clone copies that whole tree,
 * so a copy can be trimmed or recounted while the original tree stays as it was.
 */
package com.fenvonix.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of the V1 class tree (ClassTree.categorys), with its sub-categories and product
 * count.
 */
public class Category extends BaseBean implements Cloneable {
	private int id;
	private String name;
	private int count;
	/**
	 * Starts as an empty list, but setChilds may replace it with null; clone keeps that null.
	 */
	private List<Category> childs = new ArrayList<Category>();

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<Category> getChilds() {
		return childs;
	}

	public void setChilds(List<Category> childs) {
		this.childs = childs;
	}

	/** A copy with its own copies of the sub-categories, so filtering the copy leaves this one alone. */
	@Override
	public Object clone() {
		try {
			// super.clone copies id, name and count but shares the childs list, so that list is
			// replaced below.
			Category copy = (Category) super.clone();
			if (childs != null) {
				copy.childs = new ArrayList<Category>();
				for (Category child : childs) {
					// Recursive, so the copy's subtree is new all the way down to the leaves.
					copy.childs.add((Category) child.clone());
				}
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
