// Local stand-in for Baidu push (com.baidu.android.pushservice.PushManager), which no package
// registry serves. No push channel is opened; whether push work is started is kept in the
// app's preferences ("baidu_push") and logged.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	private static final String PREFS = "baidu_push";

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.d("PushManager", "startWork type=" + loginType + " key=" + apiKey);
		// Only the flag and the key are saved; Baidu's own startWork binds to its push service and
		// reports the bind result to the app's push receiver, which never happens in this stub.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean("working", true).putString("api_key", apiKey).commit();
	}

	public static void stopWork(Context context) {
		Log.d("PushManager", "stopWork");
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean("working", false).commit();
	}

}
