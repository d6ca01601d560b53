/*
 * Gives beans a reflective filler that copies the matching keys of one JSON object into String
 * fields and walks non-String fields through their getters, and keeps Object's identity equality.
 */
package com.fenvonix.app.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class BaseBean {
	
	/**
	 * Looks only at the fields declared on the bean's runtime class. Non-String fields are fetched
	 * through their public getter and filled recursively from the same JSON object, not from a
	 * nested one. String fields are set through a String setter, and only when the key exists. For
	 * example, a field shortdate with {"shortdate":"03-01"} leads to setShortdate("03-01"). A
	 * failure on any field, such as a null nested bean, is printed and skipped, and the same bean
	 * instance is returned.
	 */
	public static Object convert(JSONObject obj, Object bean) {
		Class<? extends Object> zzclass = bean.getClass();
		Field[] files = zzclass.getDeclaredFields();
		String[] fNames = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			fNames[i] = files[i].getName();
		}
		for (int i = 0; i < fNames.length; i++) {
			if (files[i].getType() != String.class) {
				try {
					Method method = zzclass.getMethod(getMethodName("get", fNames[i]));
					Object object = method.invoke(bean);
					convert(obj, object);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (obj.has(fNames[i])) {
					String name = fNames[i];
					try {
						Method method = zzclass.getDeclaredMethod(getMethodName("set", name), String.class);
						method.invoke(bean, obj.optString(name));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return bean;
	}
	/**
	 * Builds an accessor name by upper-casing the first character, so ("get", "orderitem") gives
	 * getOrderitem. An empty name throws StringIndexOutOfBoundsException.
	 */
	public static String getMethodName(String style, String gvuName) {
		Character fChar = gvuName.charAt(0);
		String end = gvuName.substring(1);
		String reString = new StringBuilder(String.valueOf(Character.toUpperCase(fChar))).append(end).toString();
		return new StringBuilder(String.valueOf(style)).append(reString).toString();
	}

	/**
	 * Both overrides keep Object's identity semantics, so a bean equals only itself, even when
	 * another bean has identical field values.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

}
