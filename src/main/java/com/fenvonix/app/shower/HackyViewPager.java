/*
 * Product image pager whose touch interception catches ViewPager's IllegalArgumentException and
 * returns false, so such a multi-touch event does not crash the app.
 */
package com.fenvonix.app.shower;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The product image pager. A multi-touch gesture on a page can make ViewPager's touch handling
 * throw IllegalArgumentException (pointer index out of range); this pager ignores that event.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Not intercepting leaves the gesture with the page's own view.
			return false;
		}
	}
}
