/*
 * On each touch event it tells its ancestors not to intercept until the finger lifts or the
 * gesture is cancelled, then lets WebView handle the event.
 */
package com.fenvonix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView placed inside a scroll view: while a finger is down on it, the parents do not take
 * the gesture, so the page can be zoomed and panned.
 */
public class TouchWebView extends WebView {

	public TouchWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// The request travels up through every ancestor. Passing false on up or cancel lets an
		// enclosing scroll view take the next gesture again.
		getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		return super.onTouchEvent(event);
	}
}
