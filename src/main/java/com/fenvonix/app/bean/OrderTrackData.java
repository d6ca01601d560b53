/*
 * Holds one logistics tracking entry with plain accessors, and does not extend BaseBean.
 */
package com.fenvonix.app.bean;

public class OrderTrackData {

	private String trackdate;// 物流时间
	private String description;// 物流状态

	public String getTrackdate() {
		return trackdate;
	}

	public void setTrackdate(String trackdate) {
		this.trackdate = trackdate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	
	
}
