/*
 * Converts between dp and px with the screen density, rounding half up; at density 2, dip2px(10.3)
 * gives (int)(20.6 + 0.5) = 21.
 */
package com.fenvonix.app.tools;

import android.content.Context;

/**
 * Converts between dp and pixels at the screen's density.
 */
public class DemiTools {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
