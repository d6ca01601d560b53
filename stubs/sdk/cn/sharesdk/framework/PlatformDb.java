// Local stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb), which no package registry
// serves: a platform's stored account, kept in the app's SharedPreferences ("sharesdk_<name>").
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

	private final SharedPreferences prefs;

	PlatformDb(Context context, String platformName) {
		prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
	}

	public String get(String key) {
		return prefs.getString(key, null);
	}

	void put(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	boolean isValid() {
		return prefs.getString("token", null) != null;
	}

	void removeAccount() {
		prefs.edit().clear().commit();
	}
}
