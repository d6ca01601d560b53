// Local stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which no package registry serves:
// holds the platforms the app names (see Platform for what they do without a network).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static Platform[] platforms;

	public static synchronized void initSDK(Context context) {
		Context c = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Builds a fixed set of ten platforms and reads no app key or platform settings, unlike
		// the real SDK.
		if (platforms == null || platforms[0].getContext() != c) {
			platforms = new Platform[] { new SinaWeibo(c), new TencentWeibo(c), new QZone(c),
					new Wechat(c), new WechatMoments(c), new QQ(c), new Renren(c), new Email(c),
					new ShortMessage(c), new Douban(c) };
		}
	}

	public static synchronized void stopSDK(Context context) {
		platforms = null;
	}

	public static synchronized Platform[] getPlatformList(Context context) {
		initSDK(context);
		return platforms.clone();
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		initSDK(context);
		for (Platform p : platforms) {
			if (p.getName().equals(name)) {
				return p;
			}
		}
		return null;
	}
}
