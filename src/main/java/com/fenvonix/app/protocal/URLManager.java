/*
 * Keeps one shared URLManager whose getURL turns a URL_CATEGORY into an endpoint string taken from
 * the static fields. The API and file-upload categories depend on the inDomain flag, while audio
 * upload and log do not.
 */
package com.fenvonix.app.protocal;

import org.json.JSONObject;

public class URLManager {
	public final static String REDBAG_URL = "https://api.shop.example/services/setting.html";
	public final static String URL_ = "https://api.shop.example/upload/VideoRecommand";
	/**
	 * These fields are not final, so code may reassign them; getURL reads them on each call, so a
	 * reassignment changes every later result.
	 */
	public static String HTML5_ADDNEW = "https://www.shop.example/List/Index20?casting=";
	public static String HTML5_MYSHOP = "https://www.shop.example/shop/pindex?casting=";
	public static String ServiceString = "https://api.shop.example/Module/KD.string?_a=1";
	public static String FileString = "https://api.shop.example/Module/UploadFiles.string?_a=1";
	public static String VideoString = "https://api.shop.example/Module/UpLoadVieo.string?_a=1";
	/** The page LaunchActivity loads once so the web views' cache is warm. */
	public static String CACHE_PAGE = "http://10.32.11.166:8012/cache.html";
	/** The settings page LaunchActivity fetches at start. */
	public static String SETTING_PAGE = "http://api2.store.example/services/setting.html";
	private static  URLManager instance = null;
	/**
	 * While true, UC_API and UC_UPLOAD_FILE return their endpoints; when false, both return the
	 * empty string.
	 */
	public Boolean inDomain = true;
	private URLManager()
	{
		
	}

	/**
	 * url分类
	 */
	public enum URL_CATEGORY {
		UC_API,

		UC_IMAGE_VEHICLE,

		UC_UPLOAD_FILE,
		
		UC_UPLOAD_AUDIO_FILE,

		UC_IMAGE_SNAP,
		
		UC_LOG
	}

	/**
	 * Creates the instance on the first call; synchronized so that two threads calling at once
	 * cannot each build one.
	 */
	public static synchronized URLManager getInstance() {
		if (instance == null) {
			instance = new URLManager();
		}

		return instance;
	}

	/**
	 * 获取url
	 */
	public synchronized String getURL(URL_CATEGORY uc, JSONObject info) {
		
		return getURL(uc, info, false);
	}

	public String getURL(URL_CATEGORY uc, JSONObject info, Boolean small)
	{
		String url = "";
		switch (uc) {
		case UC_API:
			if(inDomain){
				url = ServiceString;
			}
			
			break;
		case UC_UPLOAD_FILE:
			if(inDomain){
				url = FileString;
			}
			break;
		case UC_UPLOAD_AUDIO_FILE:
				url = VideoString;
			break;
		case UC_LOG:
			
			url = ServiceString;
			break;
		// UC_IMAGE_VEHICLE and UC_IMAGE_SNAP land here and return the empty string.
		default:
			
			break;
		}
		return url;
	}
	
}
