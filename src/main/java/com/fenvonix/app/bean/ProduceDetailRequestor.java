/*
 * Holds an item code and a shop id and turns them into the JSON body of a product-detail request.
 */
package com.fenvonix.app.bean;

import android.content.Context;

import com.fenvonix.app.tools.JPrefreUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * ClassName: ProduceDetailRequestor 
 * @Description: 产品详情请求模型对象
 */
public class ProduceDetailRequestor extends BaseBean {
	private String itemcode;
	private String shopid;
	public String getItemcode() {
		return itemcode;
	}
	public void setItemcode(String itemcode) {
		this.itemcode = itemcode;
	}
	public JSONObject getJsonObject(Context mcContext){
		JSONObject obj = new JSONObject();
		try {
			obj.put("itemcode", getItemcode());
			// The shop id is taken from JPrefreUtil for the given context, not from this object's
			// shopid field; a null itemcode leaves that key out, because put with a null value
			// removes the key.
			obj.put("shopid", JPrefreUtil.getInstance(mcContext).getShopid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  obj;
	}
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
}
