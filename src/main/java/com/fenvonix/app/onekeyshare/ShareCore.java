/*
 * ShareCore holds no state: it offers one callback type that the panel hands a Handler to, and a
 * name-based test.
 */
package com.fenvonix.app.onekeyshare;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.framework.Platform;

/**
 * What the share panel asks before sharing, and which platforms have an account to authorize.
 */
public class ShareCore {

	/**
	 * Asked after a platform is tapped and its content is made. The share goes ahead when the
	 * handler receives message {@link OnekeyShare#MSG_SHARE} (801), now or later (for example after
	 * a confirmation dialog); it never goes ahead otherwise.
	 */
	public interface OnSharContentListener {
		boolean shareopr(Platform platform, Handler handler);
	}

	/**
	 * Whether the platform has an account of its own to bind: the Wechat and QQ clients share
	 * through the installed app, and mail and SMS through the system, so they have none.
	 */
	public static boolean canAuthorize(Context context, String platformName) {
		// Matches exact platform names only, so any other name, including null, counts as able to
		// authorize. The context is not consulted.
		return !("Wechat".equals(platformName) || "WechatMoments".equals(platformName)
				|| "QQ".equals(platformName) || "Email".equals(platformName)
				|| "ShortMessage".equals(platformName));
	}
}
