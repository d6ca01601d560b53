/*
 * Swipes a real screen from its left edge across a chosen fraction of its width. It checks that
 * StepActivity closes the screen only past the halfway point, and that a shorter swipe leaves the
 * layout scrolled back to zero.
 */
package com.fenvonix.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenvonix.app.Backend;
import com.fenvonix.app.R;
import com.fenvonix.app.SignedInTest;
import com.fenvonix.app.start.Screens;
import com.fenvonix.app.ui.DataAnalisysMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** StepActivity's swipe-to-close, on a screen whose root is a swipe layout: past half the width it closes. */
@RunWith(RobolectricTestRunner.class)
public class SwipeToCloseTest extends SignedInTest {

	private static DataAnalisysMainActivity drag(float fraction) {
		DataAnalisysMainActivity a = Robolectric.buildActivity(DataAnalisysMainActivity.class).setup().get();
		Backend.await(() -> Screens.text(a, R.id.title).equals("数据分析"));
		View root = a.findViewById(R.id.activity_layout);
		// The width comes from Robolectric's laid-out window; a width of 0 would make every swipe
		// zero length, hence the check.
		int w = root.getWidth();
		assertTrue(w > 0);
		long t = SystemClock.uptimeMillis();
		float y = root.getHeight() / 2f;
		// The touch starts at x=5, the left edge, and ten moves spread the drag evenly. Example:
		// fraction 0.7 on a width of 480 ends at 5 + 336 = 341.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		for (int i = 1; i <= 10; i++) {
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 5 + w * fraction * i / 10, y, 0));
		}
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 5 + w * fraction, y, 0));
		return a;
	}

	@Test
	public void swipePastHalfClosesScreen_shortSwipeSnapsBack() {
		assertTrue(drag(0.7f).isFinishing());

		DataAnalisysMainActivity stays = drag(0.3f);
		assertFalse(stays.isFinishing());
		assertEquals(0, stays.findViewById(R.id.activity_layout).getScrollX());
	}
}
