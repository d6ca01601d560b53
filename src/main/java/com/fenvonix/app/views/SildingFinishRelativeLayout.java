/*
 * The RelativeLayout form of the same swipe: touch events go to a SildingFinishHelper first, with
 * RelativeLayout's handling as the fallback. Only the XML constructor exists, so it is created
 * from layouts.
 */
package com.fenvonix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that closes its screen on a swipe to the right (see SildingFinishHelper): a
 * rightward drag starting on the touch view, let go beyond half the width, calls the listener.
 */
public class SildingFinishRelativeLayout extends RelativeLayout {

	/**
	 * Made before the constructor body runs; it reads its touch slop from this view's context.
	 */
	private final SildingFinishHelper helper = new SildingFinishHelper(this);

	public SildingFinishRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnSildingFinishListener {
		void onSildingFinish();
	}

	public void setOnSildingFinishListener(final OnSildingFinishListener listener) {
		// null clears the callback; otherwise the listener is wrapped in a Runnable that the
		// helper runs on a finishing release.
		helper.onFinish = listener == null ? null : new Runnable() {
			@Override
			public void run() {
				listener.onSildingFinish();
			}
		};
	}

	/** The view on which the swipe must start; this layout itself for the whole area. */
	public void setTouchView(View touchView) {
		helper.touchView = touchView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When the helper has started sliding, the layout's children lose the gesture and it
		// continues in onTouchEvent.
		return helper.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The helper claims a press only when it began on the touch view; otherwise RelativeLayout
		// decides.
		return helper.onTouchEvent(ev) || super.onTouchEvent(ev);
	}
}
