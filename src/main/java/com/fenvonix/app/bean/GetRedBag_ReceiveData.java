/*
 * Mutable bean for one timeline row. All four fields are strings, so the date label and the type
 * are compared as text, not parsed.
 */
package com.fenvonix.app.bean;

/**
 * One red-bag timeline entry (RedBag.TimeLine items[]): desc, date label ("今天" for today), time
 * and type ("1", "2" or "3", which picks the row colour).
 */
public class GetRedBag_ReceiveData extends BaseBean {

	private String desc;
	private String date;
	private String time;
	/**
	 * Text, so "1" matches only the exact string, not a number.
	 */
	private String type;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
