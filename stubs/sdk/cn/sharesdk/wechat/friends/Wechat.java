// Local stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends.Wechat), which no package registry serves.
// It contacts no network (see cn.sharesdk.framework.Platform).
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	public String getName() {
		return NAME;
	}

	public int getId() {
		return 4;
	}
}
