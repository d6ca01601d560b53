/*
 * Wraps the list of Dateitem entries that AnalysisData holds as its order section, with plain
 * accessors.
 */
package com.fenvonix.app.bean;

import java.util.ArrayList;

public class Orderitem extends BaseBean {
	
	private ArrayList<Dateitem> dateitem;

	public ArrayList<Dateitem> getDateitem() {
		return dateitem;
	}

	public void setDateitem(ArrayList<Dateitem> dateitem) {
		this.dateitem = dateitem;
	}
	
	
}
