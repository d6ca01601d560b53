// Local stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq.QQ), which no package registry serves.
// It contacts no network (see cn.sharesdk.framework.Platform).
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context);
	}

	public String getName() {
		return NAME;
	}

	public int getId() {
		return 7;
	}
}
