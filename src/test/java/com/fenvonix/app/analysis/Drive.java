/*
 * Simulates a finger pulling a pull-to-refresh scroll view up: first the inner ScrollView is moved
 * to its end, then one down event, three moves and one up event are fed upward through the outer
 * widget.
 */
package com.fenvonix.app.analysis;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.fenvonix.app.pullrefresh.PullToRefreshBase;

/** Test helper shared by the analysis, redbag and decor tests: pull a list up. */
public final class Drive {
	private Drive() {
	}

	/** Scrolls to the end and drags up as a finger would, which asks a pull-to-refresh list for its next page. */
	public static void pullUp(PullToRefreshBase<ScrollView> list) {
		ScrollView sv = list.getRefreshableView();
		// Moving to the end first is what makes the drag a pull-up rather than an ordinary scroll;
		// asking for the child's full height lands at the end.
		sv.scrollTo(0, sv.getChildAt(0).getHeight());
		long t = SystemClock.uptimeMillis();
		// y falls from 400 to 100, a 300-pixel upward drag in 100-pixel steps, all at x=50.
		float[] ys = {400, 300, 200, 100};
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
	}
}
