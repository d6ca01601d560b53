/*
 * Holds a list of Dateitem on a BaseBean; the getter and setter share the list by reference.
 */
package com.fenvonix.app.bean;

import java.util.ArrayList;

public class Saleitem extends BaseBean{
	private ArrayList<Dateitem> dateitem;

	public ArrayList<Dateitem> getDateitem() {
		return dateitem;
	}

	public void setDateitem(ArrayList<Dateitem> dateitem) {
		this.dateitem = dateitem;
	}
	
}
