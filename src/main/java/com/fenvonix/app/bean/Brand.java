/*
 * Each brand may nest sub-brands to any depth through childs. clone walks that whole tree, so a
 * copy's counts and children can change while the original tree stays as it was.
 */
package com.fenvonix.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A brand of the V1 class tree (ClassTree.brands), with its sub-brands and product count.
 */
public class Brand extends BaseBean implements Cloneable {
	private int id;
	private int count;
	private List<Brand> childs = new ArrayList<Brand>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<Brand> getChilds() {
		return childs;
	}

	public void setChilds(List<Brand> childs) {
		this.childs = childs;
	}

	/** A copy with its own copies of the sub-brands, so filtering the copy leaves this one alone. */
	@Override
	public Object clone() {
		try {
			// super.clone copies id and count but shares the childs list, so that list is replaced
			// below.
			Brand copy = (Brand) super.clone();
			// A null childs stays null in the copy; setChilds can put null here.
			if (childs != null) {
				copy.childs = new ArrayList<Brand>();
				for (Brand child : childs) {
					// Recursive, so the copy's subtree is new all the way down to the leaves.
					copy.childs.add((Brand) child.clone());
				}
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			// On failure the caller receives null rather than an exception.
			return null;
		}
	}
}
