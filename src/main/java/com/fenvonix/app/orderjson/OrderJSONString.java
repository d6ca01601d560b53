package com.fenvonix.app.orderjson;

/**
 * 描述: 提交订单
 */
public interface OrderJSONString {

	/**
	 * 返回用于提交的JSON字符串
	 */
	public String toMyJSONString();
}
