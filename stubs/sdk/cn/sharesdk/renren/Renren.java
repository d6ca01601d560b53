// Local stand-in for ShareSDK's Renren platform (cn.sharesdk.renren.Renren), which no package registry serves.
// It contacts no network (see cn.sharesdk.framework.Platform).
package cn.sharesdk.renren;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Renren extends Platform {

	public static final String NAME = "Renren";

	public Renren(Context context) {
		super(context);
	}

	public String getName() {
		return NAME;
	}

	public int getId() {
		return 10;
	}
}
