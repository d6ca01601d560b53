/*
 * Turns a scene url key into a JSON request for the account and app-level calls. fetchData matches
 * the url against the constants, builds an OrderJSONObject whose "method" field names the server
 * call, adds fields copied from the Bundle, and hands it to the shared data manager. Each
 * recognised url returns true once its request is submitted. Any other url goes to
 * SceneDataManager.fetchData, whose result is returned unchanged.
 */
package com.fenvonix.app.protocal;

import android.app.Activity;
import android.os.Bundle;

import com.fenvonix.app.net.NetworkUtils;
import com.fenvonix.app.orderjson.OrderJSONException;
import com.fenvonix.app.orderjson.OrderJSONObject;
import com.fenvonix.app.utils.SystemUtils;

/**
 * 网络请求有关的method
 */
public class SenceCustomerDataManager extends SceneDataManager {
	/**
	 * These are the url keys callers pass to fetchData; most equal the method string sent, but
	 * USER_LOGIN ("user_login") is matched here and sent as "customer.login".
	 */
	public static final String CUSTOMER_ISREGISTED = "customer.isregisted";
	public static final String CUSTOMER_GETREGISTERCODE = "customer.getregistercode";
	public static final String CUSTOMER_ISREGCODEPASSED = "customer.isregcodepassed";
	public static final String CUSTOMER_REG = "customer.reg";
	public static final String USER_LOGIN = "user_login";
	public static final String CUSTOMER_LOGINOUT = "customer.loginout";
	public static final String FEEDBACK_SUBMITFEEDBACK = "feedback.submitfeedback";
	public static final String SYSTEM_CHECKNEWVERSION = "system.checknewversion";

	public SenceCustomerDataManager(Activity activity) {
		super(activity);
	}

	@Override
	public Boolean fetchData(String url, Bundle param) {
		Boolean bol;

		// This runs before the url is matched, so even a url that falls through to the superclass
		// leaves the data manager bound to this scene, the url and the last activity.
		getDataManager().setContext(this, url, getLastActivity());

		OrderJSONObject orderJSONObject = new OrderJSONObject();

		// url must be non-null. Each branch that reads param also needs a non-null Bundle, and a
		// missing key comes back from Bundle.get as null.
		if (url.equals(CUSTOMER_ISREGISTED)) {
			try {
				orderJSONObject.put("method", "customer.IsRegisted");
				orderJSONObject.put("mobile", param.get("mobile"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			// This is reached even when a put above threw; the exception is only printed, and the
			// request goes out with the fields added before the failure.
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(CUSTOMER_GETREGISTERCODE)) {
			try {
				orderJSONObject.put("method", "customer.GetRegisterCode");
				orderJSONObject.put("mobile", param.get("mobile"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(CUSTOMER_ISREGCODEPASSED)) {
			try {
				orderJSONObject.put("method", "customer.IsRegCodePassed");
				orderJSONObject.put("mobile", param.get("mobile"));
				orderJSONObject.put("checkcode", param.get("checkcode"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(CUSTOMER_REG)) {
			try {
				orderJSONObject.put("method", "customer.reg");
				// Registration sends checkcode, username and password from the Bundle, but no
				// mobile field.
				orderJSONObject.put("checkcode", param.get("checkcode"));
				orderJSONObject.put("username", param.get("username"));
				orderJSONObject.put("password", param.get("password"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(USER_LOGIN)) {
			try {
				orderJSONObject.put("method", "customer.login");
				orderJSONObject.put("username", param.get("username"));
				orderJSONObject.put("password", param.get("password"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(CUSTOMER_LOGINOUT)) {
			try {
				// Logout and the version check carry only the method field, so param is never read
				// and may be null on these two urls.
				orderJSONObject.put("method", "customer.loginout");
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(FEEDBACK_SUBMITFEEDBACK)) {
			try {
				orderJSONObject.put("method", "feedback.submitfeedback");
				// Feedback adds two values worked out on the device, the device name and the
				// current network type name for the last activity, ahead of the caller's Feedback
				// and Contact text.
				orderJSONObject.put("MobileType", SystemUtils.getDeviceName());
				orderJSONObject.put("Signal", NetworkUtils.getNetworkTypeName(getLastActivity()));
				orderJSONObject.put("Feedback", param.get("Feedback"));
				orderJSONObject.put("Contact", param.get("Contact"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(SYSTEM_CHECKNEWVERSION)) {
			try {
				orderJSONObject.put("method", "system.checknewversion");
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else {
			bol = super.fetchData(url, param);
		}
		return bol;
	}
}
