/*
 * Adds the isexist flag to a promotion entry's fields; the flag is false until it is set.
 */
package com.fenvonix.app.bean;

/**
 * One product of a promotion page (Promotion.GetPromotionProduct data.items[]). type "1" single
 * product, "2" group (laid out in pairs), "3" H5; sortOrder is a numeric string. The fields it
 * shares with a promotion entry come from Promotitem.
 */
public class PromotionDatas extends Promotitem {
	private boolean isexist;

	public boolean isIsexist() {
		return isexist;
	}

	public void setIsexist(boolean isexist) {
		this.isexist = isexist;
	}
}
