/*
 * Turns four red-bag and customer-level scene codes into form requests: fetchData compares the
 * incoming code with each constant, builds an OrderJSONObject whose method entry is that same
 * constant, copies any Bundle values it needs, and submits it through the shared data manager.
 * Each handled branch calls setContext with this manager, the code and the last activity before
 * submitting, and returns true. Any other code goes to the parent's fetchData, whose result is
 * returned instead.
 */
package com.fenvonix.app.protocal;

import android.app.Activity;
import android.os.Bundle;

import com.fenvonix.app.orderjson.OrderJSONException;
import com.fenvonix.app.orderjson.OrderJSONObject;

/**
 * 带红包界面功能manager
 * 
 */
public class SenceRedBagDataManager extends SceneDataManager {
	public final static String REDBAG_COMPETENCY = "Redbag.competency";// 带红包资格
	public final static String REDBAG_OPENREDBAG = "RedBag.OpenRedBag";// 拆开收钱宝
	/**
	 * Used both as the scene code matched in fetchData and as the method value sent; its request
	 * carries no other fields.
	 */
	public final static String CUSTOMER_CUSTOMERLEVEL = "customer.customerlevel";
	public final static String REDBAG_TIMELINE = "RedBag.TimeLine";// 红包明细
	
	public SenceRedBagDataManager(Activity activity) {
		super(activity);
	}

	@Override
	public Boolean fetchData(String sccode, Bundle para) {
		Boolean isfectch = false;
		if (sccode.equals(REDBAG_COMPETENCY)) {
			isfectch = true;
			// 获取带红包资格
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", REDBAG_COMPETENCY);
			} catch (OrderJSONException e) {
				// A failing put is only printed, and the request is still submitted with whatever
				// entries were added before it.
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params);
		} else if (sccode.equals(REDBAG_OPENREDBAG)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", REDBAG_OPENREDBAG);
				// The five values are read with Bundle.get, which gives null for an absent key,
				// under the same keys they are sent with; para must not be null in this branch.
				params.put("money", para.get("money"));
				params.put("signString", para.get("signString"));
				params.put("moneySource", para.get("moneySource"));
				params.put("createdate", para.get("createdate"));
				params.put("shopId", para.get("shopId"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params);
		} else if (sccode.equals(CUSTOMER_CUSTOMERLEVEL)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", CUSTOMER_CUSTOMERLEVEL);
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params);
		} else if (sccode.equals(REDBAG_TIMELINE)) {
			isfectch = true;
			getDataManager().setContext(this, sccode, getLastActivity());
			OrderJSONObject params = new OrderJSONObject();
			try {
				params.put("method", REDBAG_TIMELINE);
				// Paging values are copied unchanged, so the caller chooses page number and size.
				params.put("pageindex", para.get("pageindex"));
				params.put("pagesize", para.get("pagesize"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(params);
		}else {
			isfectch = super.fetchData(sccode, para);
		}
		return isfectch;
	}

}
