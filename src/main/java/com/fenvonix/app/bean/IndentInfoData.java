/*
 * Holds one order's summary as strings plus a boolean new flag, with plain accessors. The money
 * values stay as text, so any arithmetic on them needs parsing first.
 */
package com.fenvonix.app.bean;

public class IndentInfoData {

	private boolean isnew; // 订单是否是new true false
	private String shortdate; // 下单日期
	private String income; // 收入
	private String sonumber; // 订单编号
	private String soamount; // 订单金额

	/**
	 * The getter is named isIsnew because the boolean field itself is called isnew.
	 */
	public boolean isIsnew() {
		return isnew;
	}

	public void setIsnew(boolean isnew) {
		this.isnew = isnew;
	}

	public String getShortdate() {
		return shortdate;
	}

	public void setShortdate(String shortdate) {
		this.shortdate = shortdate;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getSonumber() {
		return sonumber;
	}

	public void setSonumber(String sonumber) {
		this.sonumber = sonumber;
	}

	public String getSoamount() {
		return soamount;
	}

	public void setSoamount(String soamount) {
		this.soamount = soamount;
	}

	
}
