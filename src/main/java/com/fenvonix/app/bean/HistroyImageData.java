/*
 * A plain holder for an item's URL, product id, stock, image, recommendation text, publish status,
 * head image URL and shop name, with one getter and setter per field. It does not extend BaseBean,
 * so BaseBean.convert's reflective filling is not inherited here; int fields default to 0 and
 * strings to null until set.
 */
package com.fenvonix.app.bean;

public class HistroyImageData {

	private String itemurl;
	private String distributorproductid;
	/**
	 * inventory and publishstatus are ints, so an unset value cannot be told apart from a real 0.
	 */
	private int inventory;
	private String imageurl;
	private String recommendreason;
	private int publishstatus;
    private String headurl;
    private String shopname;


	public int getPublishstatus() {
		return publishstatus;
	}

	public void setPublishstatus(int publishstatus) {
		this.publishstatus = publishstatus;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getDistributorproductid() {
		return distributorproductid;
	}

	public void setDistributorproductid(String distributorproductid) {
		this.distributorproductid = distributorproductid;
	}

	public String getItemurl() {
		return itemurl;
	}

	public void setItemurl(String itemurl) {
		this.itemurl = itemurl;
	}

	public int getInventory() {
		return inventory;
	}
	public void setInventory(int inventory) {
		this.inventory = inventory;
	}
	public String getRecommendreason() {
		return recommendreason;
	}
	public void setRecommendreason(String recommendreason) {
		this.recommendreason = recommendreason;
	}
	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

}
