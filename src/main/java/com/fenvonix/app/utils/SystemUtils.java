/*
 * Static getters over Android's Build, PackageManager, display metrics, telephony, Wi-Fi and
 * network-interface APIs. Each one absorbs its failures and answers null (package info only) or an
 * empty string rather than throwing.
 */
package com.fenvonix.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Device facts sent with every request (RequestOptional) and used for device-specific fixes.
 */
public class SystemUtils {

	/** The current local time as yyyyMMddHHmmss (the request's timereq). */
	public static String getDataTimeStr() {
		// Locale.US keeps the digits ASCII whatever the device locale. A new formatter is made on
		// each call, so no SimpleDateFormat, which is not thread-safe, is shared.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/** The device model, e.g. "MI-ONE Plus". */
	public static String getDeviceName() {
		return Build.MODEL;
	}

	/** The Android release, e.g. "4.4.2". */
	public static String getSystemCode() {
		return Build.VERSION.RELEASE;
	}

	public static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// null means no package of that name is installed, so callers must check before
			// reading fields.
			return null;
		}
	}

	public static int getScreenWidth(Context context) {
		// The width in pixels for the current configuration, so it swaps with the height when the
		// screen rotates.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The phone's IMEI; where the system withholds it (no permission, newer Android) the device's
	 * ANDROID_ID; "" when neither is known.
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw SecurityException, a RuntimeException, when the permission is
			// missing. The catch turns that into the ANDROID_ID fallback below.
			id = tm == null ? null : tm.getDeviceId();
		} catch (RuntimeException e) {
			id = null;
		}
		// The fallback also covers an empty IMEI, not only a null one.
		if (id == null || id.length() == 0) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	/** The Wi-Fi MAC address, "" when unknown. */
	@SuppressLint("HardwareIds")
	public static String getMacAddress(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Any step may yield null, and each null ends in "" rather than an exception.
			WifiInfo info = wm == null ? null : wm.getConnectionInfo();
			String mac = info == null ? null : info.getMacAddress();
			return mac == null ? "" : mac;
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** The first IPv4 address of a network interface other than loopback, "" when there is none. */
	public static String getIpAddress(Context context) {
		try {
			// Interfaces and their addresses are taken in the order the system lists them, so with
			// several networks up, the first listed wins. IPv6 addresses are skipped.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// no interfaces readable
		}
		return "";
	}
}
