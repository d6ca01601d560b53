/*
 * Keeps one shared timeout timer for the app. Each setTimeoutListener call stops any running
 * timer, stores the new listener and duration, and starts a fresh countdown whose finish calls
 * that listener's timeout.
 */
package com.fenvonix.app.http;

public class AsyncHttpClientTimeout {
	private AsycnHttpTimer asycnHttpTimer;
	private long totalTime;
	private static AsyncHttpClientTimeout instance = null;

	public static AsyncHttpClientTimeout getInstance() {
		if (instance == null) {
			instance = new AsyncHttpClientTimeout();
		}
		return instance;
	}

	private AsyncHttpClientTimeout() {

	}

	private TimoutLinstener mTimoutLinstener;

	public void setTimeoutListener(TimoutLinstener linstener, long settimeout) {
		this.mTimoutLinstener = linstener;
		this.totalTime = settimeout;
		// Cancel first, so that a repeat call restarts the countdown rather than leaving two
		// timers running.
		if (asycnHttpTimer != null) {
			asycnHttpTimer.cancel();
		}
		// settimeout becomes millisInFuture, so 15000 gives a 15-second countdown that ticks every
		// 1000 ms.
		asycnHttpTimer = new AsycnHttpTimer(this.totalTime, 1000);
		asycnHttpTimer.setOnFinishListener(new AsycnHttpTimer.OnFinishListener() {
					public void onFinish() {
						if (mTimoutLinstener != null) {
							mTimoutLinstener.timeout();
						}
					}
		});

		asycnHttpTimer.start();
	}

	// 超时调用
	public interface TimoutLinstener {
		public void timeout();
	}
}
