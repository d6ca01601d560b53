/*
 * Builds JSON requests for the shop history, shop template and promotion calls, with an overload
 * that takes a cache option. The two-argument fetchData forwards to the three-argument one with
 * CACHEOPR.NONE. There, a recognised url binds this scene to the shared data manager, fills an
 * OrderJSONObject with the method name and Bundle fields, submits it and returns true. Only the
 * shop-template fetch passes the cache option on to submitFormRequest. Unmatched urls go to the
 * superclass two-argument fetchData, which receives no cache option.
 */
package com.fenvonix.app.protocal;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.fenvonix.app.orderjson.OrderJSONException;
import com.fenvonix.app.orderjson.OrderJSONObject;

public class SenceHistoryDataManager extends SceneDataManager {
	public static final String SHOP_GETRECOMMENDREASONPRODUCTS = "shop.getrecommendreasonproducts";
	public static final String SHOP_GETSHOPTEMPLATE = "shop.GetShopTemplate"; // 获取店铺装修模板
	public static final String SHOP_UPDATESHOPTEMPLATE = "shop.UpdateShopTemplate"; // 更新店铺装修模板
	public static final String PROMOTION_GETPROMOTOININFO = "Promotion.GetPromotoinInfo"; // 获取营销信息

	public SenceHistoryDataManager(Activity activity) {
		super(activity);
	}

	@Override
	public Boolean fetchData(String url, Bundle param, DataManager.CACHEOPR opr) {
		Boolean bol;
		if (url.equals(SHOP_GETRECOMMENDREASONPRODUCTS)) {
			// This logs at error level, using the same text as both tag and message, each time
			// this url is requested.
			Log.e("开始获取过往信息", "开始获取过往信息");
			getDataManager().setContext(this, url, getLastActivity());
			OrderJSONObject orderJSONObject = new OrderJSONObject();

			try {
				orderJSONObject.put("method", "shop.getrecommendreasonproducts");
				// querytime and mincount come from Bundle.get, so a null param throws
				// NullPointerException and missing keys give null.
				orderJSONObject.put("querytime", param.get("querytime"));
				orderJSONObject.put("mincount", param.get("mincount"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(SHOP_GETSHOPTEMPLATE)) {
			getDataManager().setContext(this, url, getLastActivity());
			OrderJSONObject orderJSONObject = new OrderJSONObject();

			try {
				orderJSONObject.put("method", "shop.GetShopTemplate");
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			// This is the only submit here that is given opr, so a caller's cache choice affects
			// just this request.
			getDataManager().submitFormRequest(orderJSONObject, opr);
			bol = true;
		} else if (url.equals(SHOP_UPDATESHOPTEMPLATE)) {
			getDataManager().setContext(this, url, getLastActivity());
			OrderJSONObject orderJSONObject = new OrderJSONObject();

			try {
				orderJSONObject.put("method", "shop.UpdateShopTemplate");
				orderJSONObject.put("templateId", param.get("templateId"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(PROMOTION_GETPROMOTOININFO)) {
			getDataManager().setContext(this, url, getLastActivity());
			OrderJSONObject orderJSONObject = new OrderJSONObject();

			try {
				orderJSONObject.put("method", "Promotion.GetPromotoinInfo");
				orderJSONObject.put("PageId", param.get("PageId"));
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

	@Override
	public Boolean fetchData(String url, Bundle param) {

		return fetchData(url, param, DataManager.CACHEOPR.NONE);

	}
}
