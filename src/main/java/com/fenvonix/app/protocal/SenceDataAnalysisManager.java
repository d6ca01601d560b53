/*
 * Builds JSON requests for the sales-statistics and visit calls. Each recognised url binds this
 * scene to the shared data manager, puts the matching method name and the shop or paging fields
 * from the Bundle into an OrderJSONObject, submits it and returns true. Any other url goes to
 * SceneDataManager.fetchData, and its result is returned. Two fields are optional: orderdate is
 * sent only when present, and endtime only when both the Bundle and the string are non-null.
 */
package com.fenvonix.app.protocal;

import android.app.Activity;
import android.os.Bundle;

import com.fenvonix.app.orderjson.OrderJSONException;
import com.fenvonix.app.orderjson.OrderJSONObject;

public class SenceDataAnalysisManager extends SceneDataManager {
	/**
	 * This url sends only the method name, so its caller may pass a null Bundle.
	 */
	public static final String SALESSTATISTIC_GETDATASTATISTICS = "SalesStatistic.getdatastatistics";
	public static final String SALESSTATISTIC_GETSALESTOTALAMOUNT = "SalesStatistic.GetSalesTotalAmount"; // 订单销售额统计
	public static final String SALESSTATISTIC_GETORDERTOTALCOUNT = "SalesStatistic.GetOrderTotalCount"; // 订单总量统计
	public static final String SALESSTATISTIC_GETVISITCOUNT = "SalesStatistic.GetVisitCount"; // 获取网页访问量统计
	public static final String SALESSTATISTIC_GETSALESSTATISTIC = "SalesStatistic.GetSalesStatistic";
	/**
	 * This key is lower-case, unlike the other SalesStatistic constants; urls are matched with
	 * equals, so callers must pass this exact casing.
	 */
	public static final String SALESSTATISTIC_GETVISITDETAILS = "salesstatistic.getvisitdetails";

	public SenceDataAnalysisManager(Activity activity) {
		super(activity);
	}

	@Override
	public Boolean fetchData(String url, Bundle param) {
		Boolean bol;
		if (url.equals(SALESSTATISTIC_GETDATASTATISTICS)) {
			// In every branch setContext comes before submitFormRequest, so the data manager is
			// given this scene and url before the request is sent.
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();

			try {
				orderJSONObject.put("method", "SalesStatistic.getdatastatistics");
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(SALESSTATISTIC_GETSALESTOTALAMOUNT)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();

			try {
				orderJSONObject.put("method", "SalesStatistic.GetSalesTotalAmount");

				// shopId is copied with Bundle.get, so a missing key becomes null and a null
				// Bundle throws NullPointerException here.
				orderJSONObject.put("shopId", param.get("shopId"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(SALESSTATISTIC_GETORDERTOTALCOUNT)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();
			try {
				orderJSONObject.put("method", "SalesStatistic.GetOrderTotalCount");
				orderJSONObject.put("shopId", param.get("shopId"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(SALESSTATISTIC_GETVISITCOUNT)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();
			try {
				orderJSONObject.put("method", "SalesStatistic.GetVisitCount");
				orderJSONObject.put("shopId", param.get("shopId"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(SALESSTATISTIC_GETSALESSTATISTIC)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();

			try {
				orderJSONObject.put("method", "SalesStatistic.GetSalesStatistic");

				orderJSONObject.put("shopId", param.get("shopId"));
				orderJSONObject.put("pageIndex", param.get("pageIndex"));
				orderJSONObject.put("pageSize", param.get("pageSize"));

				// When the caller did not set orderdate, the key is left out entirely.
				if (param.get("orderdate") != null) {
					orderJSONObject.put("orderdate", param.get("orderdate"));
				}

			} catch (OrderJSONException e) {
				e.printStackTrace();
			}

			getDataManager().submitFormRequest(orderJSONObject);

			bol = true;
		} else if (url.equals(SALESSTATISTIC_GETVISITDETAILS)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();

			try {
				orderJSONObject.put("method", "salesstatistic.getvisitdetails");

				// This is the only branch that tolerates a null Bundle while reading from it.
				// Bundle.getString also gives null when endtime is absent or is not a String, so
				// for example an int stored under endtime is not sent.
				if (param != null && param.getString("endtime") != null) {
					orderJSONObject.put("endtime", param.getString("endtime"));
				}

			} catch (OrderJSONException e) {
				e.printStackTrace();
			}

			// The request is submitted even if a put failed, carrying the fields added before the
			// failure.
			getDataManager().submitFormRequest(orderJSONObject);

			bol = true;
		} else {
			bol = super.fetchData(url, param);
		}
		return bol;
	}

}
