/*
 * Wraps a list of Dateitem entries, and the getter and setter pass the list reference through
 * unchanged.
 */
package com.fenvonix.app.bean;

import java.util.ArrayList;

public class Visititem extends BaseBean {
	
	private ArrayList<Dateitem> dateitem;

	public ArrayList<Dateitem> getDateitem() {
		return dateitem;
	}

	public void setDateitem(ArrayList<Dateitem> dateitem) {
		this.dateitem = dateitem;
	}
	

}
