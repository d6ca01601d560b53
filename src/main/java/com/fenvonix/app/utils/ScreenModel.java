/*
 * Reads the screen width once through SystemUtils and scales design sizes by screenWidth / 720.
 */
package com.fenvonix.app.utils;

import android.content.Context;

/**
 * Scales sizes from the 720 px wide design to this screen's width.
 */
public class ScreenModel {
	private static final float DESIGN_WIDTH = 720f;
	private final int screenWidth;

	private ScreenModel(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public static ScreenModel getScreenModel(Context context) {
		return new ScreenModel(SystemUtils.getScreenWidth(context));
	}

	/** Design pixels to screen pixels, rounded. */
	public int getPix(float designPix) {
		// On a 1080 px screen, getPix(100) = round(100 * 1080 / 720) = 150. The width is the one
		// captured at construction.
		return Math.round(designPix * screenWidth / DESIGN_WIDTH);
	}
}
