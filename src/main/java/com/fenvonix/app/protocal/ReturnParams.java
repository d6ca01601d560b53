/*
 * A mutable holder for the URL and the ordered fields. Both start null, and the setter keeps the
 * given OrderJSONObject by reference, so later puts on it show here too.
 */
package com.fenvonix.app.protocal;

import com.fenvonix.app.orderjson.OrderJSONObject;

/**
 * The address and fields of the request a scene's last response answered.
 */
public class ReturnParams {
	private String urlString;
	private OrderJSONObject jparam;

	public String getUrlString() {
		return urlString;
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}

	public OrderJSONObject getJparam() {
		return jparam;
	}

	public void setJparam(OrderJSONObject jparam) {
		this.jparam = jparam;
	}
}
