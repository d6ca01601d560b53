package com.fenvonix.app.bean;

/**
 * One product of a promotion page (Promotion.GetPromotionProduct data.items[]). type "1" single
 * product, "2" group (laid out in pairs), "3" H5; sortOrder is a numeric string.
 */
public class PromotionDatas extends BaseBean {
	private String type;
	private String name;
	private String shortname;
	private String sortOrder;
	private String skunumber;
	private String imageitemcode;
	private String itemcode;
	private String itemurl;
	private String imgsrc;
	private boolean issale;
	private boolean isexist;
	private PriceV2 price;

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getShortname() {
		return shortname;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public String getSkunumber() {
		return skunumber;
	}

	public String getImageitemcode() {
		return imageitemcode;
	}

	public String getItemcode() {
		return itemcode;
	}

	public String getItemurl() {
		return itemurl;
	}

	public String getImgsrc() {
		return imgsrc;
	}

	public boolean isIssale() {
		return issale;
	}

	public boolean isIsexist() {
		return isexist;
	}

	public PriceV2 getPrice() {
		return price;
	}
}
