// Local stand-in for ShareSDK (cn.sharesdk.framework.CustomPlatform), which no package registry
// serves: the base of platforms an app adds itself (none are added here).
package cn.sharesdk.framework;

import android.content.Context;

public abstract class CustomPlatform extends Platform {

	protected CustomPlatform(Context context) {
		super(context);
	}
}
