/*
 * ObjectMaker is a lazily created, process-wide holder of one Gson instance. getInstance is
 * synchronized, so concurrent first calls still share one object, and every convert call reuses
 * the same Gson.
 */
package com.fenvonix.app.protocal;

import com.google.gson.Gson;

/**
 * Turns JSON text into beans with Gson, on the caller's thread (ObjectConverser does it on a
 * thread of its own).
 */
public class ObjectMaker {
	private static ObjectMaker instance;
	private final Gson gson = new Gson();

	private ObjectMaker() {
	}

	public static synchronized ObjectMaker getInstance() {
		if (instance == null) {
			instance = new ObjectMaker();
		}
		return instance;
	}

	/** The bean the JSON describes; throws com.google.gson.JsonSyntaxException on malformed JSON. */
	public <T> T convert(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}
}
