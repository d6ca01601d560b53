/*
 * Fills a request's parameter set with fields common to every call: auth and signing values, a
 * timestamp, the session id, app and OS versions, screen size, device and network details, and
 * push ids read from stored preferences. A lazily created singleton gives callers one shared
 * instance, and initParam is synchronized on it, so concurrent fills run one at a time.
 */
package com.fenvonix.app.protocal;

import android.content.Context;
import android.util.Log;

import com.fenvonix.app.http.RequestParams;
import com.fenvonix.app.net.NetworkUtils;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.utils.MD5;
import com.fenvonix.app.utils.SystemUtils;

public class RequestOptional {
	/**
	 * Parameter names used as keys by initParam.
	 */
	public static final String SESSIONID = "sessionid";
	public static final String OS = "os";
	public static final String APPKEY = "appkey";
	public static final String SIGN = "sign";
	public static final String APPTYPE = "apptype";
	public static final String SIGNTYPE = "signtype";
	public static final String TIMEREQ = "timereq";
	public static final String SOURCEID = "sourceid";
	public static final String YINTAISOURCEID = "yintaisourceid";
	public static final String VER = "ver";
	public static final String CLIENT_V = "client_v";
	public static final String OSVERSION = "osversion";
	public static final String SCREENWIDTH = "screenwidth";
	public static final String SCREENHEIGHT = "screenheight";
	public static final String MACID = "macid";
	public static final String IMEI = "imei";
	public static final String DEVICENAME = "devicename";
	public static final String WANTYPE = "wantype";
	public static final String CARRIER = "carrier";
	public static final String UNIQUEIDENTIFIER = "uniqueidentifier";
	public static final String IP = "ip";
	public static final String CHANNELID = "channelid";
	public static final String AUTHTYPE  = "authtype";
	public static final String PUSHUSERID="pushUserId";
	public static final String PUSHCHANNELID="pushChannelId";

	private static final String TAG = "RequestOptional";

	private static RequestOptional requestOptional;

	private RequestOptional() {
		super();
	}

	/**
	 * Synchronized so two threads asking at once cannot create two instances.
	 */
	public static synchronized RequestOptional getInstance() {

		if (requestOptional == null) {
			requestOptional = new RequestOptional();
		}

		return requestOptional;
	}

	public synchronized void initParam(Context mContext, RequestParams params) {
		params.put("authtype", "md5");
		// The timestamp is read once and reused: the same string goes under timereq and into the
		// signature, so the two agree within one fill.
		String restime = SystemUtils.getDataTimeStr();
		params.put(TIMEREQ, restime);
		params.put(SOURCEID, "");
		params.put(YINTAISOURCEID, "");
		params.put(SESSIONID, JPrefreUtil.getInstance(mContext).getSessionId());
		params.put(OS, "android");
		// The signature is the MD5 of the os, timereq and appkey name=value pairs joined by
		// ampersands, in that order; the app key is hashed here but not put into params as its own
		// entry.
		params.put(SIGN, MD5.MD5Encode(OS + "=" + "android" + "&" + TIMEREQ
				+ "=" + restime + "&" + APPKEY + "=" + "YOUR_APP_KEY"));
		params.put(VER, "2.0.0");
		if(mContext==null)
			Log.d(TAG, "mContext==null");
		params.put(CLIENT_V , SystemUtils.getPackageInfo(mContext, "com.fenvonix.app").versionName);
		params.put(OSVERSION, "android" + SystemUtils.getSystemCode());
		params.put(SCREENWIDTH,
				"" + SystemUtils.getScreenWidth(mContext));
		params.put(SCREENHEIGHT,
				"" + SystemUtils.getScreenHeight(mContext));
		params.put(MACID, SystemUtils.getMacAddress(mContext));
		params.put(IMEI, SystemUtils.getIMEI(mContext));
		params.put(DEVICENAME, SystemUtils.getDeviceName());
		params.put(WANTYPE, NetworkUtils.getNetworkTypeName(mContext));
		params.put(CARRIER, NetworkUtils.getNetOperatorName(mContext));
		params.put(SIGNTYPE, "1");
		params.put(APPTYPE, "1");
		// The unique identifier carries the same IMEI value as the imei entry.
		params.put(UNIQUEIDENTIFIER, SystemUtils.getIMEI(mContext));
		params.put(IP, SystemUtils.getIpAddress(mContext));
		params.put(CHANNELID, "3010900");

		// The push user and channel ids come from the same stored preferences as the session id.
		params.put(PUSHUSERID, JPrefreUtil.getInstance(mContext).getUserId());

		params.put(PUSHCHANNELID, JPrefreUtil.getInstance(mContext).getChannelId());
	}

}
