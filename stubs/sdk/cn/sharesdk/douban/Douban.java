// Local stand-in for ShareSDK's Douban platform (cn.sharesdk.douban.Douban), which no package registry serves.
// It contacts no network (see cn.sharesdk.framework.Platform).
package cn.sharesdk.douban;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Douban extends Platform {

	public static final String NAME = "Douban";

	public Douban(Context context) {
		super(context);
	}

	public String getName() {
		return NAME;
	}

	public int getId() {
		return 16;
	}
}
