/*
 * Connectivity wraps ConnectivityManager behind a lazily created, process-wide instance. It keeps
 * only the manager obtained through the application context. Every query goes through
 * activeNetwork, which treats a network that exists but is not connected as none. That way all
 * three getters agree on NONE.
 */
package com.fenvonix.app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's current network, read from ConnectivityManager on every call.
 */
public class Connectivity {

	public enum NetType {
		/** No connected network. */
		NONE,
		WIFI,
		MOBILE,
		/** Connected through anything else (ethernet, bluetooth, ...). */
		OTHER
	}

	/** The current access point as far as the app cares: its kind of network. */
	public static class ApnInfo {
		private final NetType netType;

		ApnInfo(NetType netType) {
			this.netType = netType;
		}

		public NetType getNetType() {
			return netType;
		}
	}

	/**
	 * Created on the first getInstance call; later calls ignore their Context argument.
	 */
	private static Connectivity instance;
	private final ConnectivityManager manager;

	private Connectivity(Context context) {
		manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static synchronized Connectivity getInstance(Context context) {
		if (instance == null) {
			instance = new Connectivity(context);
		}
		return instance;
	}

	private NetworkInfo activeNetwork() {
		// A null manager, no active network, or one not yet connected all yield null.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info : null;
	}

	/**
	 * Takes a snapshot of the type at call time; the ApnInfo does not follow later changes.
	 */
	public ApnInfo getCurrentApnInfo() {
		return new ApnInfo(getCurrentNetType());
	}

	public NetType getCurrentNetType() {
		NetworkInfo info = activeNetwork();
		if (info == null) {
			return NetType.NONE;
		}
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return NetType.WIFI;
		case ConnectivityManager.TYPE_MOBILE:
			return NetType.MOBILE;
		default:
			return NetType.OTHER;
		}
	}

	/** The system's name of the connected network ("WIFI", "MOBILE", ...), or "NONE". */
	public String getCurrentNetTypeName() {
		NetworkInfo info = activeNetwork();
		return info == null ? NetType.NONE.name() : info.getTypeName();
	}
}
