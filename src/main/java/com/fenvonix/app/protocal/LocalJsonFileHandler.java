/*
 * Rewrites the data part of a cached JSON reply in place: combineData finds the cache entry by the
 * URL and parameters held in ReturnParams and, when external storage is present, the file exists
 * and the stored reply has a data field, replaces that field with the given object and saves it
 * back. Otherwise it changes nothing.
 */
package com.fenvonix.app.protocal;

import android.app.Activity;

import com.fenvonix.app.cache.DefineAPI;
import com.fenvonix.app.cache.JsonUtil;
import com.fenvonix.app.cache.SmartJsonLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalJsonFileHandler {
	private static LocalJsonFileHandler mFileHandler;

	private LocalJsonFileHandler() {
	}

	public static LocalJsonFileHandler getInstance() {
		// Created lazily on first call.
		if (mFileHandler == null) {
			mFileHandler = new LocalJsonFileHandler();
		}
		return mFileHandler;
	}

	public void combineData(Activity mContext, ReturnParams returnParams, JSONObject object) {
		if (DefineAPI.existSDCard()) {
			File file = JsonUtil.getCacheFile(mContext, returnParams.getUrlString(), returnParams.getJparam());
			if (file.exists()) {
				SmartJsonLoader sJsonLoader = new SmartJsonLoader(mContext);
				JSONObject storeJsonObject = sJsonLoader.fetch(returnParams.getUrlString(), returnParams.getJparam());
				if (storeJsonObject != null && storeJsonObject.has("data")) {
					try {
						storeJsonObject.remove("data");
						storeJsonObject.put("data", object);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					sJsonLoader.save(returnParams.getUrlString(), returnParams.getJparam(), storeJsonObject);
				}
			}
		}
	}

}
