/*
 * Holds only an item URL and a distributor product id, the same two strings that HistroyImageData
 * also keeps, with plain accessors and no other behavior.
 */
package com.fenvonix.app.bean;

public class HistroyImageData2 {

	private String itemurl;
	private String distributorproductid;

	public String getItemurl() {
		return itemurl;
	}
	public void setItemurl(String itemurl) {
		this.itemurl = itemurl;
	}
	public String getDistributorproductid() {
		return distributorproductid;
	}
	public void setDistributorproductid(String distributorproductid) {
		this.distributorproductid = distributorproductid;
	}


	
}
