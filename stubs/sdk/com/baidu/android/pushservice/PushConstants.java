// Local stand-in for Baidu push (com.baidu.android.pushservice.PushConstants), which no package
// registry serves: only the constants the app uses.
package com.baidu.android.pushservice;

public class PushConstants {

	/** startWork login type: bind with the api_key from the manifest meta-data. */
	public static final int LOGIN_TYPE_API_KEY = 0;
}
