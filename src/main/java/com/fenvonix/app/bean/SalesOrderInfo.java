/*
 * Wraps a list of PerDaySalesInf on a BaseBean; the list is stored and returned by reference.
 */
package com.fenvonix.app.bean;

import java.util.ArrayList;

public class SalesOrderInfo extends BaseBean{
	private ArrayList<PerDaySalesInf> PerDaySalesInfo;

	public ArrayList<PerDaySalesInf> getPerDaySalesInfo() {
		return PerDaySalesInfo;
	}

	public void setPerDaySalesInfo(ArrayList<PerDaySalesInf> perDaySalesInfo) {
		PerDaySalesInfo = perDaySalesInfo;
	}
}
