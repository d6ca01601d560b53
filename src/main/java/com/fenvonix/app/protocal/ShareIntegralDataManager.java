/*
 * Sends the share-points request: fetchData matches one scene code, builds an OrderJSONObject with
 * that code as method plus constvalue, status and type from the Bundle, calls setContext before
 * submitting, and returns true. Other codes fall back to the parent's fetchData.
 */
package com.fenvonix.app.protocal;

import android.app.Activity;
import android.os.Bundle;

import com.fenvonix.app.orderjson.OrderJSONException;
import com.fenvonix.app.orderjson.OrderJSONObject;

public class ShareIntegralDataManager extends SceneDataManager {
	public ShareIntegralDataManager(Activity activity) {
		super(activity);
	}
	public final static String CUSTOMER_ADDCUSTOMEREXTENDINFO = "Customer.AddCustomerExtendInfo";// 分享积分接口

	@Override
	public Boolean fetchData(String sccode, Bundle para) {
		Boolean isfectch = false;
		if (sccode.equals(CUSTOMER_ADDCUSTOMEREXTENDINFO)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", CUSTOMER_ADDCUSTOMEREXTENDINFO);
				// para must be non-null here; absent keys come through Bundle.get as null.
				params.put("constvalue", para.get("constvalue"));
				params.put("status", para.get("status"));
				params.put("type", para.get("type"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params);
		}
		else 
			{
			isfectch = super.fetchData(sccode,para);
			}
		return isfectch;
	}
}
