/*
 * Holds one day's sales date with float totals for amount and order count. Only SalesDate is a
 * String, so BaseBean.convert fills just that field, matched through setSalesDate, and the two
 * floats stay 0 unless set directly.
 */
package com.fenvonix.app.bean;

public class PerDaySalesInf extends BaseBean {
	
	private String SalesDate;
	private float AmountsSum;
	private float OrdersCount;
	
	
	public String getSalesDate() {
		return SalesDate;
	}
	public void setSalesDate(String salesDate) {
		SalesDate = salesDate;
	}
	public float getAmountsSum() {
		return AmountsSum;
	}
	public void setAmountsSum(float amountsSum) {
		AmountsSum = amountsSum;
	}
	public float getOrdersCount() {
		return OrdersCount;
	}
	public void setOrdersCount(float ordersCount) {
		OrdersCount = ordersCount;
	}


}
