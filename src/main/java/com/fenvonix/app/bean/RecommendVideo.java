/*
 * Mutable bean. time stays a string, so using the length as a number means parsing it, for example
 * "15" for fifteen seconds.
 */
package com.fenvonix.app.bean;

/**
 * The shop's voice recommendation of a product: the audio file url (null when none) and its
 * length in whole seconds, as a string.
 */
public class RecommendVideo extends BaseBean {

	private String file;
	private String time;

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
