package com.fenvonix.app.income;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;


/** What the income tests do to screens: let them settle, pull. */
final class Ui {
	private Ui() {
	}

	/** Lets layout and short delays run, and a smooth scroll (250 ms) end: a touch during one stops it and is not a pull. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** A finger drag on the view from one y to another (pull down: up=false). */
	static void pull(View v, boolean up) {
		settle();
		float from = up ? 400 : 50, to = up ? 50 : 400;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, to, 0));
	}
}
