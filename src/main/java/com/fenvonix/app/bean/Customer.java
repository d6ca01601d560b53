/*
 * Read-only bean. level stays a string because it forms part of an icon name and is never computed
 * with.
 */
package com.fenvonix.app.bean;

/**
 * The shop's owner as shop.shopinfo sends it (Shop.customer): level is the owner's level, named by
 * the small_lv_<level> icon.
 */
public class Customer extends BaseBean {

	private String level;

	public String getLevel() {
		return level;
	}
}
