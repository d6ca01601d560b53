/*
 * A plain bean whose five fields are all strings, so callers compare text rather than numbers or
 * booleans. Every field stays null until its setter runs, so a null getter result means no value
 * was copied in.
 */
package com.fenvonix.app.protocal;

/**
 * The top-level fields of the last response a scene got (DataManager copies each one present).
 * statusCode is kept as text, e.g. "200", "401".
 */
public class ReturnHead {
	private String statusCode;
	private String description;
	private String isSuccessful;
	private String sessionId;
	private String casting;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIsSuccessful() {
		return isSuccessful;
	}

	public void setIsSuccessful(String isSuccessful) {
		this.isSuccessful = isSuccessful;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getCasting() {
		return casting;
	}

	public void setCasting(String casting) {
		this.casting = casting;
	}
}
