/*
 * Two lookups: a flag in the default shared preferences that marks a finished push binding, and a
 * string from the application's manifest meta-data.
 */
package com.fenvonix.app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Push helpers: whether the push service has reported a binding, and the manifest's meta-data.
 */
public class Utils {

	/** The preference the push receiver sets to "ok" once the service has bound this device. */
	private static final String BIND_FLAG = "bind_flag";

	public static boolean hasBind(Context context) {
		// The comparison ignores case, so "OK" also counts. A missing preference reads as "" and
		// gives false.
		return "ok".equalsIgnoreCase(PreferenceManager.getDefaultSharedPreferences(context).getString(BIND_FLAG, ""));
	}

	/** A <meta-data> value of the manifest's application, or null when absent. */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			// GET_META_DATA is needed; without it ai.metaData is left null.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// Bundle.getString answers null when the key holds a value that is not a string. For
			// example, a meta-data value written as plain digits is stored as an integer, so it
			// comes back null.
			return metaData == null ? null : metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
