/*
 * Plain bean for one bank; DialogAdapter shows only its bankname, one row per instance.
 */
package com.fenvonix.app.bean;

/**
 * One bank of the withdrawal bank dictionary (BankDicts): its id and name.
 */
public class Banklistdata {

	private int id;
	private String bankname;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
}
