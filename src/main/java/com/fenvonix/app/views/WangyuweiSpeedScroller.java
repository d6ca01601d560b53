/*
 * Overrides both startScroll variants to pass a fixed duration of 1000 ms, so every scroll its
 * owner starts lasts one second whatever distance it covers.
 */
package com.fenvonix.app.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller that runs every scroll over a fixed, slower duration, so a ViewPager using it (set in
 * place of its mScroller) turns its pages gently.
 */
public class WangyuweiSpeedScroller extends Scroller {
	private static final int DURATION = 1000;

	public WangyuweiSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration the caller asks for, such as one a ViewPager computes, is ignored.
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}
