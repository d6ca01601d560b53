/*
 * Callback pair: reply string on success, error text on failure.
 */
package com.fenvonix.app.protocal;

public interface OnRequestListener {
	public void onSucess(String jsonString);
	public void onFaild(String errorString);
}
