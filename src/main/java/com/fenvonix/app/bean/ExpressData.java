/*
 * Getters only. Its three strings, status included, are kept exactly as received, with no parsing.
 */
package com.fenvonix.app.bean;

/**
 * One package of an order: its express company, waybill number and delivery status.
 */
public class ExpressData {

	private String expressnumber; // 快递单号
	private String status; // 状态
	private String companyname; // 快递公司

	public String getExpressnumber() {
		return expressnumber;
	}

	public String getStatus() {
		return status;
	}

	public String getCompanyname() {
		return companyname;
	}
}
