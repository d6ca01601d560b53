/*
 * Holds three integer prices for a product. None of them is a String, so BaseBean.convert never
 * sets them from JSON. getMethodName still turns the capitalised name MacketPrice into
 * getMacketPrice, so the getter lookups succeed.
 */
package com.fenvonix.app.bean;

public class PriceV2 extends BaseBean {
	
	
	private int MacketPrice;// 参考价格/商品原价/拼团原价/
	
	private int NormalPrice;// 专享促销/拼团价格/折扣价格
	
	private int CurrentPrice;// 秒杀价格
	
	
	public int getCurrentPrice() {
		return CurrentPrice;
	}

	public void setCurrentPrice(int currentPrice) {
		CurrentPrice = currentPrice;
	}

	public int getNormalPrice() {
		return NormalPrice;
	}

	public void setNormalPrice(int normalPrice) {
		NormalPrice = normalPrice;
	}

	public int getMacketPrice() {
		return MacketPrice;
	}

	public void setMacketPrice(int macketPrice) {
		MacketPrice = macketPrice;
	}

}
