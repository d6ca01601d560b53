package com.fenvonix.app.bean;

/**
 * One cell of the promotion page grid, built from a PromotionDatas. title is "0" for a plain
 * product, "1" for a blank placeholder cell, or the header text shown above the product.
 */
public class PromotionNEW_Datas extends BaseBean {
	private String title;
	private boolean issale;
	private PriceV2 price;
	private boolean isexist;
	private String skunumber;
	private String itemurl;
	private String sortOrder;
	private String name;
	private String imgsrc;
	private String shortname;
	private String imageitemcode;
	private String itemcode;
	private String type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIssale(boolean issale) {
		this.issale = issale;
	}

	public PriceV2 getPrice() {
		return price;
	}

	public void setPrice(PriceV2 price) {
		this.price = price;
	}

	public boolean isIsexist() {
		return isexist;
	}

	public void setIsexist(boolean isexist) {
		this.isexist = isexist;
	}

	public void setSkunumber(String skunumber) {
		this.skunumber = skunumber;
	}

	public void setItemurl(String itemurl) {
		this.itemurl = itemurl;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImgsrc() {
		return imgsrc;
	}

	public void setImgsrc(String imgsrc) {
		this.imgsrc = imgsrc;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getImageitemcode() {
		return imageitemcode;
	}

	public void setImageitemcode(String imageitemcode) {
		this.imageitemcode = imageitemcode;
	}

	public void setItemcode(String itemcode) {
		this.itemcode = itemcode;
	}

	public void setType(String type) {
		this.type = type;
	}
}
