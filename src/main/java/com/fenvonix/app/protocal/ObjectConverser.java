/*
 * Turns a JSON string into an object of the given class with Gson, on a new thread per call, and
 * passes the result to the registered listener on that background thread. The thread reads jsonStr
 * and classOfT from the fields when it runs, not from copies taken at the call.
 */
package com.fenvonix.app.protocal;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * json2bean
 * */
public class ObjectConverser<T> {
	public interface OnConversOverListener {
		void onConvers(Object objs);
	}

	class TThread extends Thread {
		@Override
		public void run() {
			Gson gson = new Gson();
			JsonParser parser = new JsonParser();
			JsonElement jsonEl = parser.parse(jsonStr);
			T object = gson.fromJson(jsonEl, classOfT);
			if (conversOverListener != null) {
				conversOverListener.onConvers(object);
			}
		}
	}
	private OnConversOverListener conversOverListener;

	/**
	 * 注册转换完成监听事件
	 * */
	public void setOnConversOverListener(OnConversOverListener conversOverListener) {
		this.conversOverListener = conversOverListener;
	}
	private String jsonStr;
	private Class<T> classOfT;

	/**
	 * 将jsontstring转道对象
	 * */
	public void transvas(String json, Class<T> classOfT) {
		this.jsonStr = json;
		this.classOfT = classOfT;
		// 增加线程
		TThread tThread = new TThread();
		tThread.start();
	}
}
