/*
 * Wraps one list of DAVistorItem. BaseBean.convert reaches it only through getItems and never
 * creates list entries.
 */
package com.fenvonix.app.bean;

import java.util.ArrayList;

public class DAVistorItems extends BaseBean {
	
	private ArrayList<DAVistorItem> items;

	
	public ArrayList<DAVistorItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<DAVistorItem> items) {
		this.items = items;
	}
	
	
	
}
