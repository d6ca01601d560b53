/*
 * Builds JSON requests for the password-reset calls. A url matching one of the three constants
 * binds this scene to the shared data manager, copies the needed Bundle fields into an
 * OrderJSONObject beside the method name, submits it and returns true. Other urls go to
 * SceneDataManager.fetchData. All three calls send mobile, and the last two also send checkcode.
 */
package com.fenvonix.app.protocal;

import android.app.Activity;
import android.os.Bundle;

import com.fenvonix.app.orderjson.OrderJSONException;
import com.fenvonix.app.orderjson.OrderJSONObject;

/**
 * 网络请求有关的method
 */
public class SenceForgetDataManager extends SceneDataManager {
	public static final String CUSTOMER_GETVALIDATIONCODE="customer.getValidationCode";
	public static final String CUSTOMER_CHECKVERIFICATIONCODE="customer.checkVerificationCode";
	public static final String CUSTOMER_SUBMITNEWPWD="customer.submitNewPwd";
	
	public SenceForgetDataManager(Activity activity) {
		super(activity);
	}

	@Override
	public Boolean fetchData(String url, Bundle param) {
		Boolean bol;
		if (url.equals(CUSTOMER_GETVALIDATIONCODE)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();

			try {
				orderJSONObject.put("method", "customer.getValidationCode"); 
				// Every branch here reads the Bundle, so a null param throws NullPointerException,
				// and absent keys come through Bundle.get as null.
				orderJSONObject.put("mobile", param.get("mobile"));
				// codeType is sent with the code request and the code check, but not with the
				// new-password submission.
				orderJSONObject.put("codeType", param.get("codeType"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}

			getDataManager().submitFormRequest(orderJSONObject);

			bol = true;
		} else if (url.equals(CUSTOMER_CHECKVERIFICATIONCODE)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();

			try {
				orderJSONObject.put("method", "customer.checkVerificationCode"); 
				orderJSONObject.put("mobile", param.get("mobile"));
				orderJSONObject.put("checkcode", param.get("checkcode"));
				orderJSONObject.put("codeType", param.get("codeType"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}

			getDataManager().submitFormRequest(orderJSONObject);

			bol = true;
		} else if (url.equals(CUSTOMER_SUBMITNEWPWD)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();

			try {
				orderJSONObject.put("method", "customer.submitNewPwd"); 
				orderJSONObject.put("mobile", param.get("mobile"));
				orderJSONObject.put("checkcode", param.get("checkcode"));
				orderJSONObject.put("password", param.get("password"));
				// The key is spelled comfirmPwd on both the Bundle side and the JSON side, so
				// callers must store the confirmation under that exact name.
				orderJSONObject.put("comfirmPwd", param.get("comfirmPwd"));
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
