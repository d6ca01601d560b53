/*
 * NetworkUtils reads the active network from ConnectivityManager and, for cellular connections,
 * sorts the radio subtype into a generation. The operator name comes from TelephonyManager. Both
 * helpers query the system afresh on each call. They turn missing services or values into "NONE"
 * or an empty string, so neither ever returns null.
 */
package com.fenvonix.app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network facts sent with every request (wantype, carrier) and with feedback.
 */
public class NetworkUtils {

	/** "WIFI", "2G", "3G", "4G", "5G", "MOBILE" (unknown generation), another type name, or "NONE". */
	public static String getNetworkTypeName(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that is present but still connecting counts as "NONE", just like no network at
		// all.
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return info.getTypeName();
		}
		// Groups GSM-, CDMA- and iDEN-era technologies as 2G, and UMTS, EVDO, HSPA and eHRPD
		// variants as 3G.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4G";
		case TelephonyManager.NETWORK_TYPE_NR:
			return "5G";
		// Any subtype not listed, including unknown, reports the generic "MOBILE".
		default:
			return "MOBILE";
		}
	}

	/** The mobile network operator's name, "" when unknown. */
	public static String getNetOperatorName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getNetworkOperatorName();
		// Turns null from a missing service or operator into "", so callers can send the value
		// without a null check.
		return name == null ? "" : name;
	}
}
