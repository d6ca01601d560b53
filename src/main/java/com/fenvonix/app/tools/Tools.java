/*
 * Reads the display width in pixels from the context's resources, which follows the current
 * orientation.
 */
package com.fenvonix.app.tools;

import android.content.Context;

/**
 * Screen facts.
 */
public class Tools {

	/** Width of the screen in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
