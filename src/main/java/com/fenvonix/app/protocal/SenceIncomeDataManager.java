/*
 * Builds JSON requests for the income queries and the withdrawal steps. fetchData compares the url
 * with each constant in turn. A match binds this scene, url and last activity to the shared data
 * manager, puts the method name and any Bundle fields into a new OrderJSONObject, submits it and
 * returns true. Anything else goes to SceneDataManager.fetchData, and its result is returned.
 * VerifyCard, VerifyBank and SubmitDrawals each copy WithDrawaltoken and RequstTime from the
 * caller's Bundle, so a caller making more than one of these calls supplies those two values every
 * time.
 */
package com.fenvonix.app.protocal;

import android.app.Activity;
import android.os.Bundle;

import com.fenvonix.app.orderjson.OrderJSONException;
import com.fenvonix.app.orderjson.OrderJSONObject;

public class SenceIncomeDataManager extends SceneDataManager {

	/**
	 * Income and withdrawal keys here are the exact method names sent in the "method" field. They
	 * are matched with case-sensitive equals, so for example "withdrawals.sendsms" would fall
	 * through to the superclass.
	 */
	public static final String ORDER_GETINCOME = "order.getincome"; // 获取收入

	public static final String ORDER_GETINCOMEDETAIL = "order.getincomedetail"; // 获取收入明细
	public static final String ORDER_ORDERDETAIL = "order.orderdetail";
	public static final String ORDER_GETORDERINCOMDETAIL = "order.getorderincomdetail"; // 获取“订单对应的收益”的详细收益信息

	public static final String WITHDRAWALS_GETCUSTOMERBANKINFO = "Withdrawals.GetCustomerBankInfo"; // 获取会员绑定的银行卡信息

	public static final String WITHDRAWALS_SENDSMS = "Withdrawals.SendSms"; // 发送消息
	public static final String WITHDRAWALS_VERIFYUSER = "Withdrawals.VerifyUser"; // 验证会员
	public static final String WITHDRAWALS_VERIFYCARD = "Withdrawals.VerifyCard"; // 验证原银行卡
	public static final String WITHDRAWALS_VERIFYBANK = "Withdrawals.VerifyBank"; // 保存且验证新银行卡
	public static final String WITHDRAWALS_SUBMITDRAWALS = "Withdrawals.SubmitDrawals"; // 提交提现订单

	public SenceIncomeDataManager(Activity activity) {
		super(activity);
	}

	@Override
	public Boolean fetchData(String url, Bundle param) {
		Boolean bol;

		if (url.equals(ORDER_GETINCOME)) {
			// setContext precedes submitFormRequest in every branch, so the data manager is given
			// this scene and url before the request leaves.
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();
			try {
				// The income summary, SendSms and GetCustomerBankInfo send only the method name
				// and never read param, so a null Bundle is accepted on those urls.
				orderJSONObject.put("method", "order.getincome");
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);

			bol = true;

		} else if (url.equals(ORDER_GETINCOMEDETAIL)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();
			try {
				orderJSONObject.put("method", "order.getincomedetail");
				// Paging and status fields are forwarded as stored. No default is set, so a
				// missing pageindex or displaycount is read as null from Bundle.get.
				orderJSONObject.put("pageindex", param.get("pageindex"));
				orderJSONObject.put("displaycount", param.get("displaycount"));
				orderJSONObject.put("status", param.get("status"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;

		} else if (url.equals(WITHDRAWALS_SENDSMS)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();
			try {
				orderJSONObject.put("method", "Withdrawals.SendSms");
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(WITHDRAWALS_VERIFYUSER)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();
			try {
				orderJSONObject.put("method", "Withdrawals.VerifyUser");
				// VerifyUser sends password and checkcode together in one request; both come from
				// Bundle.get, so a null Bundle throws NullPointerException here.
				orderJSONObject.put("password", param.get("password"));
				orderJSONObject.put("checkcode", param.get("checkcode"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(WITHDRAWALS_VERIFYCARD)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();
			try {
				orderJSONObject.put("method", "Withdrawals.VerifyCard");
				orderJSONObject.put("WithDrawaltoken", param.get("WithDrawaltoken"));
				orderJSONObject.put("RequstTime", param.get("RequstTime"));
				orderJSONObject.put("name", param.get("name"));
				orderJSONObject.put("cardid", param.get("cardid"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(WITHDRAWALS_VERIFYBANK)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();
			try {
				orderJSONObject.put("method", "Withdrawals.VerifyBank");
				orderJSONObject.put("WithDrawaltoken", param.get("WithDrawaltoken"));
				orderJSONObject.put("RequstTime", param.get("RequstTime"));
				orderJSONObject.put("bankname", param.get("bankname"));
				orderJSONObject.put("bankDictId", param.get("bankDictId"));
				// Bank name, dictionary id and card number are forwarded as whatever objects the
				// caller stored, with no formatting or check here.
				orderJSONObject.put("bankCardNum", param.get("bankCardNum"));

			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			// This is reached even when a put above threw; the exception is only printed, and the
			// request is sent with the fields added before it.
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(WITHDRAWALS_SUBMITDRAWALS)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();
			try {
				orderJSONObject.put("method", "Withdrawals.SubmitDrawals");
				orderJSONObject.put("WithDrawaltoken", param.get("WithDrawaltoken"));
				orderJSONObject.put("RequstTime", param.get("RequstTime"));
				// drawalAmount is sent as given; no range or format check is made before
				// submission.
				orderJSONObject.put("drawalAmount", param.get("drawalAmount"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(ORDER_GETORDERINCOMDETAIL)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();
			try {
				orderJSONObject.put("method", "order.getorderincomdetail");
				// This requests the income for one order by its sonumber. It sits after the
				// withdrawal branches, which changes nothing, since a url can equal only one
				// constant.
				orderJSONObject.put("sonumber", param.get("sonumber"));
			} catch (OrderJSONException e) {
				e.printStackTrace();
			}
			getDataManager().submitFormRequest(orderJSONObject);
			bol = true;
		} else if (url.equals(WITHDRAWALS_GETCUSTOMERBANKINFO)) {
			getDataManager().setContext(this, url, getLastActivity());

			OrderJSONObject orderJSONObject = new OrderJSONObject();
			try {
				orderJSONObject.put("method", "Withdrawals.GetCustomerBankInfo");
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
