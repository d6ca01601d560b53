/*
 * After ScrollView's own handling, passes each onScrollChanged call to one optional listener, with
 * the new and previous scroll offsets.
 */
package com.fenvonix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll change to its listener (the product introduction pins
 * its tab bar from it).
 */
public class ScrollListenScrollView extends ScrollView {

	/**
	 * Only one listener is held: setting another replaces it, and null stops the reports.
	 */
	private OnScrollViewScrollListener listener;

	public ScrollListenScrollView(Context context) {
		super(context);
	}

	public ScrollListenScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollViewScrollListener(OnScrollViewScrollListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			// Runs after the super call, when the view's scroll position already equals (l, t).
			listener.onScoll(l, t, oldl, oldt);
		}
	}

	public interface OnScrollViewScrollListener {
		void onScoll(int l, int t, int oldl, int oldt);
	}
}
