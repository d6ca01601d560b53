/*
 * The lazily made handler is the route by which adapters and background work reach a screen: they
 * post a message, and the subclass's onHandleMessage override handles it on the UI thread. The
 * conversion helpers round to the nearest whole value by adding 0.5 before truncating. Toasts are
 * routed through the same handler when asked for off the main thread.
 */
package com.fenvonix.app.base;

import android.app.ActivityGroup;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Root of every screen. An ActivityGroup, since HomePagerActivity hosts its tabs through
 * getLocalActivityManager(). Offers a main-looper Handler whose messages reach onHandleMessage,
 * dp/px conversion and a toast that may be asked for from any thread.
 */
@SuppressWarnings("deprecation")
public abstract class BaseActivity extends ActivityGroup {

	private Handler defaultHandler;

	/**
	 * Handler on the main looper; every message it gets is passed to onHandleMessage.
	 */
	public Handler getDefaultHandler() {
		// Built on first use and then reused, so every sender to this activity shares one queue.
		if (defaultHandler == null) {
			defaultHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					onHandleMessage(msg);
				}
			};
		}
		return defaultHandler;
	}

	/**
	 * Messages sent through getDefaultHandler(), on the main thread.
	 */
	protected void onHandleMessage(Message msg) {
	}

	public int dip2px(int dpValue) {
		// Widens to float so both forms share one rounding rule.
		return dip2px((float) dpValue);
	}

	public int dip2px(float dpValue) {
		float scale = getResources().getDisplayMetrics().density;
		// For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public int px2dip(int pxValue) {
		float scale = getResources().getDisplayMetrics().density;
		// The same rounding in the other direction: 5 px at density 1.5 gives 3.33 + 0.5 = 3.83,
		// truncated to 3 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Shows a toast on the main thread, whichever thread asks.
	 */
	public void showToastSafe(final String text, final int duration) {
		// On the main thread the toast shows at once. From any other thread it is posted to the
		// main-looper handler, since a Toast needs a Looper thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(this, text, duration).show();
		} else {
			getDefaultHandler().post(new Runnable() {
				@Override
				public void run() {
					// BaseActivity.this is needed here because a bare this would be the Runnable.
					Toast.makeText(BaseActivity.this, text, duration).show();
				}
			});
		}
	}
}
