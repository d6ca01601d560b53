/*
 * Single store for session, shop, phone, push, version and download-id values in the private
 * user_info SharedPreferences file. All callers share one instance from getInstance, which lazily
 * opens the preferences and one cached Editor; each setter puts a value on that shared Editor and
 * commits it synchronously, returning the commit result. getCasting builds an encoded token from
 * stored fields and also writes it back through setCasting.
 */
package com.fenvonix.app.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.fenvonix.app.utils.DES;

public class JPrefreUtil {

	/**
	 * Created on the first getInstance call with that call's context; later contexts are ignored.
	 */
	private static JPrefreUtil sInstance;
	private Context mContext;
	private SharedPreferences mPref;
	/**
	 * One Editor reused by every setter, so any commit also writes edits still pending on it.
	 */
	private Editor mEditor;
	public static final String USER_INFO = "user_info";
	public static final String SESSION_ID = "sessionId";

	public static final String SHOPID = "shopid";
	public static final String TELEPHOE_NUMBER = "telephoe_number";
	public static final String APP_DL_ID = "app_dl_id";
	public static final String PUSH_USERID = "userid";
	public static final String PUSH_CHANNELID = "channelid";
	public static final String HAS_PROSS_ORDER_OPRATION = "has_pross_order_opration";
	public static final String HAS_CHECKED_VERSERION = "has_checked_verserion";
	public static final String HAS_CHECKED_WEB_STATUS = "has_checked_web_status";
	public static final String HAS_COMPITABLE_FOR_V_1_1_0 = "has_compitable_for_v_1_1_0";
	public static final String VERSION_STATUS = "version_status";

	public static final String CASTING = "casting";
	public static final String SHOP_ICON = "shop_icon";

	public static final int VERSION_NONEWVERSION = 0;
	public static final int VERSION_HASNEWVERSION = 1;

	private JPrefreUtil(Context context) {
		mContext = context;
	}

	public boolean setSessionId(String sessionid) {
		Editor editor = getEditor();
		editor.putString(SESSION_ID, sessionid);
		return editor.commit();
	}

	public boolean setShopIcon(String shopIcon) {
		Editor editor = getEditor();
		editor.putString(SHOP_ICON, shopIcon);
		return editor.commit();
	}

	public boolean setCasting(String casting) {
		Editor editor = getEditor();
		editor.putString(CASTING, casting);
		// Decodes the token and keeps the text before the first &; setShopId's commit already
		// writes the pending CASTING value on the shared Editor, and the final commit's result is
		// returned.
		setShopId(DES.decodeValue("YOUR_KEY", casting).split("&")[0]);
		return editor.commit();
	}

	@SuppressLint("SimpleDateFormat")
	public String getCasting() {
		// Fields are joined by &: shop id, phone with spaces, parentheses and hyphens removed,
		// current time plus six hours, session id, android plus the OS release, and 1. Example:
		// phone (010) 555-12 becomes 01055512, and a current time of 1,000,000 ms gives 1,000,000
		// + 21,600,000 = 22,600,000.
		String soure = getShopid() + "&" + getTelephoneNum().replaceAll("[\\s()-]", "") + "&" + (System.currentTimeMillis() + 6 * 60 * 60 * 1000) + "&" + getSessionId() + "&" + "android" + android.os.Build.VERSION.RELEASE + "&1";

		String des = "";
		try {
			des = DES.encode("YOUR_KEY", soure);
			// Storing it also resets the stored shop id to the token's first field, the same shop
			// id just read.
			setCasting(des);
		} catch (Exception e) {

		}
		// If DES.encode throws, setCasting is skipped and an empty string is returned.
		return des;
	}

	public String getShopIcon() {
		return getSharedPreferences().getString(SHOP_ICON, "");
	}

	public boolean setShopId(String shopid) {
		Editor editor = getEditor();
		editor.putString(SHOPID, shopid);
		return editor.commit();
	}

	public boolean setTelephoneNum(String telNumber) {
		Editor editor = getEditor();
		editor.putString(TELEPHOE_NUMBER, telNumber);
		return editor.commit();
	}

	public boolean setVersionStatus(int status) {
		Editor editor = getEditor();
		editor.putInt(VERSION_STATUS, status);
		return editor.commit();
	}

	public boolean setHas_pross_order_opration(boolean bool) {
		Editor editor = getEditor();
		editor.putBoolean(HAS_PROSS_ORDER_OPRATION, bool);
		return editor.commit();
	}

	public boolean isHas_pross_order_opration() {
		return getSharedPreferences().getBoolean(HAS_PROSS_ORDER_OPRATION, false);
	}

	public boolean setAppDLId(long dlid) {
		Editor editor = getEditor();
		editor.putLong(APP_DL_ID, dlid);
		return editor.commit();
	}

	public long getAppDLId() {
		// Returns 0 when no download id is stored, including after removeAppDlId.
		return getSharedPreferences().getLong(APP_DL_ID, 0);
	}

	public void removeAppDlId() {
		getEditor().remove(APP_DL_ID).commit();
	}

	public boolean setHasDetecedVersion(boolean isChecked) {
		Editor editor = getEditor();
		editor.putBoolean(HAS_CHECKED_VERSERION, isChecked);
		return editor.commit();
	}

	public boolean hasDetecedVersion() {
		return getSharedPreferences().getBoolean(HAS_CHECKED_VERSERION, false);
	}

	public boolean setHasWaredWhenNoWeb(boolean isChecked) {
		Editor editor = getEditor();
		editor.putBoolean(HAS_CHECKED_WEB_STATUS, isChecked);
		return editor.commit();
	}

	public boolean hasHasWaredWhenNoWeb() {
		return getSharedPreferences().getBoolean(HAS_CHECKED_WEB_STATUS, false);
	}

	public int getVersionStatus() {
		// Defaults to VERSION_NONEWVERSION until setVersionStatus stores a value.
		return getSharedPreferences().getInt(VERSION_STATUS, VERSION_NONEWVERSION);
	}

	public String getSessionId() {
		return getSharedPreferences().getString(SESSION_ID, "");
	}

	public String getChannelId() {
		return getSharedPreferences().getString(PUSH_CHANNELID, "");
	}

	public String getUserId() {
		return getSharedPreferences().getString(PUSH_USERID, "");
	}

	public boolean setChannelID(String channlId) {
		Editor editor = getEditor();
		editor.putString(PUSH_CHANNELID, channlId);
		return editor.commit();
	}

	public boolean setUserID(String userid) {
		Editor editor = getEditor();
		editor.putString(PUSH_USERID, userid);
		return editor.commit();
	}

	public boolean setHas_compitable_for_v_1_1_0(boolean bool) {
		Editor editor = getEditor();
		editor.putBoolean(HAS_COMPITABLE_FOR_V_1_1_0, bool);
		return editor.commit();
	}

	public boolean has_compitable_for_v_1_1_0() {
		return getSharedPreferences().getBoolean(HAS_COMPITABLE_FOR_V_1_1_0, false);
	}

	public String getShopid() {
		return getSharedPreferences().getString(SHOPID, "");
	}

	public String getTelephoneNum() {
		return getSharedPreferences().getString(TELEPHOE_NUMBER, "");
	}

	private Editor getEditor() {
		if (mEditor == null) {
			// Created once from the lazily opened preferences and then reused.
			mEditor = getSharedPreferences().edit();
		}
		return mEditor;
	}

	private SharedPreferences getSharedPreferences() {
		if (mPref == null) {
			mPref = mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);

		}
		return mPref;
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public synchronized static JPrefreUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new JPrefreUtil(context);
		}
		return sInstance;
	}
}
