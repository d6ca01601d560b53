/*
 * Tracks one gesture at a time for its host layout, which passes on both onInterceptTouchEvent and
 * onTouchEvent. On a press it records the down point and whether the press began on touchView.
 * Sliding starts once the finger has moved right past the touch slop by more than it moved
 * vertically. While sliding, the host's content is scrolled by the negative drag distance; on
 * release it is either scrolled fully off with onFinish run, or scrolled back to 0.
 */
package com.fenvonix.app.views;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * The swipe-to-close gesture shared by SildingFinishLinearLayout and SildingFinishRelativeLayout:
 * a rightward drag that starts on the touch view moves the host's content along with the finger;
 * let go beyond half the host's width it calls onFinish, otherwise the content snaps back.
 */
class SildingFinishHelper {

	private final ViewGroup host;
	private final int touchSlop;
	/**
	 * null, or the host itself, lets the whole host area start a swipe.
	 */
	View touchView;
	Runnable onFinish;

	private float downX, downY;
	private boolean tracking, sliding;

	SildingFinishHelper(ViewGroup host) {
		this.host = host;
		touchSlop = ViewConfiguration.get(host.getContext()).getScaledTouchSlop();
	}

	private boolean startsOnTouchView(MotionEvent ev) {
		if (touchView == null || touchView == host) {
			return true;
		}
		Rect r = new Rect();
		touchView.getDrawingRect(r);
		try {
			host.offsetDescendantRectToMyCoords(touchView, r);
		} catch (IllegalArgumentException notDescendant) {
			return true;
		}
		return r.contains((int) ev.getX(), (int) ev.getY());
	}

	/** Whether the horizontal drag went far enough to the right to be the swipe. */
	private boolean isSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		// Rightward only: dx has to exceed both the slop and the vertical distance, so dx 20 with
		// dy 30 is not a swipe.
		return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
	}

	boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			tracking = startsOnTouchView(ev);
			sliding = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true once sliding starts takes the rest of the gesture away from the child
			// that got the press.
			if (tracking && !sliding && isSwipe(ev)) {
				sliding = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			break;
		}
		return sliding;
	}

	boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Claims the press only when it began on the touch view, so later moves reach this
			// method when no child took the press.
			return tracking;
		case MotionEvent.ACTION_MOVE:
			if (tracking && !sliding && isSwipe(ev)) {
				sliding = true;
			}
			if (sliding) {
				// A negative scrollTo x shifts the content right. Leftward movement is floored at
				// 0, so the content never moves left.
				host.scrollTo(-(int) Math.max(0, ev.getX() - downX), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			// A 1080 px wide host needs a release more than 540 px right of the down point.
			if (sliding && ev.getX() - downX > host.getWidth() / 2f) {
				// The content stays shifted fully off-screen afterwards unless the listener resets
				// it.
				host.scrollTo(-host.getWidth(), 0);
				if (onFinish != null) {
					onFinish.run();
				}
			} else {
				host.scrollTo(0, 0);
			}
			tracking = sliding = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			host.scrollTo(0, 0);
			tracking = sliding = false;
			break;
		}
		return tracking;
	}
}
