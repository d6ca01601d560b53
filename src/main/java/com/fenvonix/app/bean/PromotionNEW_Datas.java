/*
 * Carries all the product fields of its source entry plus a title string that decides how the cell
 * is drawn.
 */
package com.fenvonix.app.bean;

/**
 * One cell of the promotion page grid, built from a PromotionDatas. title is "0" for a plain
 * product, "1" for a blank placeholder cell, or the header text shown above the product.
 */
public class PromotionNEW_Datas extends PromotionDatas {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
