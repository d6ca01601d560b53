/*
 * Builds JSON requests for the order list and order detail calls. A matching url binds this scene
 * to the shared data manager, copies fields into an OrderJSONObject next to the method name,
 * submits it and returns true. Other urls go to SceneDataManager.fetchData.
 */
package com.fenvonix.app.protocal;

import android.app.Activity;
import android.os.Bundle;

import com.fenvonix.app.orderjson.OrderJSONException;
import com.fenvonix.app.orderjson.OrderJSONObject;

public class SenceIndentDataManager extends SceneDataManager {
	// 订单的请求接口
	public static final String ORDER_ORDERLIST = "order.orderlist"; // 获取订单列表
	public static final String ORDER_ORDERDETAIL = "order.orderdetail"; // 获取订单详情
	// 订单的参数
	public static final String SONUMBER = "sonumber"; // SO号
	/**
	 * STATUS, like SONUMBER and ORDERDATE, serves as both the Bundle key that is read and the JSON
	 * key that is written, so renaming one changes the server field too.
	 */
	public static final String STATUS = "status"; // 订单状态

	public static final String ORDERDATE = "orderdate"; // 时间

	public SenceIndentDataManager(Activity activity) {
		super(activity);
	}

	/**
	 * 获取订单的请求
	 */
	@Override
	public Boolean fetchData(String url, Bundle param) {
		Boolean bol;

		if (url.equals(ORDER_ORDERLIST)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();
			try {
				orderJSONObject.put("method", "order.orderlist");
				// Both keys are read with no presence check, so a missing one reaches put as null
				// and a null Bundle throws NullPointerException.
				orderJSONObject.put(STATUS, param.get(STATUS));
				orderJSONObject.put(ORDERDATE, param.get(ORDERDATE));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);

			bol = true;

		} else if (url.equals(ORDER_ORDERDETAIL)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();

			try {
				orderJSONObject.put("method", "order.orderdetail");
				orderJSONObject.put(SONUMBER, param.get(SONUMBER));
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
