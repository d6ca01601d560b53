/*
 * Three text fields set one by one; the amount is held as a string and is not parsed here.
 */
package com.fenvonix.app.bean;

/**
 * One recent winner shown on the opened red bag: amount, (masked) phone and a note, from
 * RedBag.OpenRedBag's lotterys[].
 */
public class RedBagLotterys extends BaseBean {

	private String money;
	private String cellphone;
	private String desc;

	public void setMoney(String money) {
		this.money = money;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
