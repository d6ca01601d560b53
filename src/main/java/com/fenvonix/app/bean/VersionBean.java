/*
 * Read-only. result defaults to 0 when it is never set, which reads as up to date.
 */
package com.fenvonix.app.bean;

/**
 * The data of system.checknewversion: result 0 up to date, 1 a new version, 2 an update is
 * required.
 */
public class VersionBean extends BaseBean {
	private int result;

	public int getResult() {
		return result;
	}
}
