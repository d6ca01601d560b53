/*
 * Holds the single date string, as received, that heads one group of orders.
 */
package com.fenvonix.app.bean;

/**
 * The date header of one group in the order lists.
 */
public class IndentDateData {

	private String date; // 订单日期

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
