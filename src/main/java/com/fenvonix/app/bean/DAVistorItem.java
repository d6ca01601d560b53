/*
 * Read-only bean for one day's visitor figure; the date stays the string that was sent.
 */
package com.fenvonix.app.bean;

/**
 * Visitors of one day, as salesstatistic.getvisitdetails sends them in items[]: date and count.
 */
public class DAVistorItem extends BaseBean {

	private String date;
	private int count;

	public String getDate() {
		return date;
	}

	public int getCount() {
		return count;
	}
}
