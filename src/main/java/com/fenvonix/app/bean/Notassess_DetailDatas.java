/*
 * Mutable bean for one income or expense row. status tells the direction, isnew marks a new
 * income, and the amount stays text so no number formatting changes it before display.
 */
package com.fenvonix.app.bean;

/**
 * One row of the income detail lists (estimated and actual). The amount stays a numeric string.
 */
public class Notassess_DetailDatas {

	private String amount; // 金额
	/**
	 * An int defaults to 0, so a row whose status is never set reads as spending.
	 */
	private int status; // 1 收入，其他 支出
	private String description; // 说明
	private String incomedate; // 日期
	private String sonumber; // 订单编号
	/**
	 * Defaults to false, so a row whose flag is never set reads as not new.
	 */
	private boolean isnew; // 是否新收入

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIncomedate() {
		return incomedate;
	}

	public void setIncomedate(String incomedate) {
		this.incomedate = incomedate;
	}

	public String getSonumber() {
		return sonumber;
	}

	public void setSonumber(String sonumber) {
		this.sonumber = sonumber;
	}

	public boolean isIsnew() {
		return isnew;
	}

	public void setIsnew(boolean isnew) {
		this.isnew = isnew;
	}
}
