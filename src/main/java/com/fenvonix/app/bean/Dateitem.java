/*
 * Pairs a short date string with a float count. BaseBean.convert sets only shortdate from JSON, so
 * datacount stays 0 unless it is set directly.
 */
package com.fenvonix.app.bean;

public class Dateitem extends BaseBean {
	
	private String shortdate;
	private float datacount;
	
	
	public String getShortdate() {
		return shortdate;
	}
	public void setShortdate(String shortdate) {
		this.shortdate = shortdate;
	}
	public float getDatacount() {
		return datacount;
	}
	public void setDatacount(float datacount) {
		this.datacount = datacount;
	}
	
	
	
}
