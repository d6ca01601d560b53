package com.fenvonix.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import com.fenvonix.app.BlankScreen;
import com.fenvonix.app.R;
import com.fenvonix.app.views.SildingFinishLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** StepActivity's swipe-to-close: a rightward drag past half the width closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class SwipeToCloseTest {

	public static class SwipeActivity extends BlankScreen {
		SildingFinishLinearLayout root;

		@Override
		protected void createContent() {
			root = new SildingFinishLinearLayout(this);
			root.setId(R.id.activity_layout);
			Button button = new Button(this); // a child that takes touches: the swipe must be intercepted
			root.addView(button, new android.widget.LinearLayout.LayoutParams(-1, -1));
			setContentView(root);
		}
	}

	private static SwipeActivity drag(float fraction) {
		SwipeActivity a = Robolectric.buildActivity(SwipeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		int w = a.root.getWidth();
		assertTrue(w > 0);
		long t = SystemClock.uptimeMillis();
		float y = a.root.getHeight() / 2f;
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

		SwipeActivity stays = drag(0.3f);
		assertFalse(stays.isFinishing());
		assertEquals(0, stays.root.getScrollX());
	}
}
