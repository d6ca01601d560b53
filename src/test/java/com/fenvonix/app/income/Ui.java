package com.fenvonix.app.income;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;

/** What the income tests do to screens: read texts, follow the screen a tap started, pull. */
final class Ui {
	private Ui() {
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The intent the screen started last, asserting it targets that class. */
	static Intent started(Activity from, Class<?> target) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(target.getName())) {
			throw new AssertionError("expected " + target.getSimpleName() + " to start, got " + intent);
		}
		return intent;
	}

	/** Starts the screen the way `from` asked for it (same intent, same extras). */
	static <T extends Activity> T follow(Activity from, Class<T> target) {
		return Robolectric.buildActivity(target, started(from, target)).setup().get();
	}

	/** Lets layout and short delays run. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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
