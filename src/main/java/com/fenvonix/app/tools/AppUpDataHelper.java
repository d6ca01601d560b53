/*
 * Starts AppDownLoadService from an activity; goUpdate only sends the start intent, and APP_URL
 * holds the same key string as the service's.
 */
package com.fenvonix.app.tools;

import android.app.Activity;
import android.content.Intent;

import com.fenvonix.app.service.AppDownLoadService;

public class AppUpDataHelper {
	
	public void goUpdate(Activity mActivity){
		Intent intent = new Intent(mActivity, AppDownLoadService.class);
		mActivity.startService(intent);
	}
	
	public static final String APP_URL = "app_url";
}
