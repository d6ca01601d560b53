/*
 * All ticks come from one Handler bound to the main looper. The tick handler and every public
 * entry point synchronize on the timer, so cancelled and stopTimeInFuture change under one lock.
 * Remaining time is measured with elapsedRealtime, so changes to the wall clock do not shift it.
 * Each next tick is scheduled to keep the interval's rhythm despite the time spent in onTick.
 */
package com.fenvonix.app.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Counts down on the main thread: onTick(millisUntilFinished, percent elapsed) right at start()
 * and then every interval, onFinish() once the time is up. cancel() stops it without onFinish;
 * start() (re)starts it from the full time, also after cancel(). directFinish() stops it and calls
 * onFinish() at once.
 */
public abstract class MyCountDownTimer {
	private static final int MSG = 1;

	private final long millisInFuture;
	private final long countdownInterval;
	private long stopTimeInFuture;
	private boolean cancelled = false;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			synchronized (MyCountDownTimer.this) {
				// A message already being handled while cancel() runs on another thread waits for
				// the lock, then stops here.
				if (cancelled) {
					return;
				}
				long now = SystemClock.elapsedRealtime();
				long millisLeft = stopTimeInFuture - now;
				if (millisLeft <= 0) {
					cancelled = true;
					onFinish();
					return;
				}
				// Gives the elapsed share of the whole time, e.g. 3000 of 10000 ms left gives 70.
				int percent = (int) ((millisInFuture - millisLeft) * 100 / millisInFuture);
				onTick(millisLeft, percent);
				long spent = SystemClock.elapsedRealtime() - now;
				long delay;
				// Near the end, the last tick is timed to land on the stop time. Otherwise,
				// intervals fully used up by onTick are skipped, e.g. interval 1000 with 2300 ms
				// spent gives 1000 − 2300 = −1300, then −300, then a 700 ms delay.
				if (millisLeft < countdownInterval) {
					delay = Math.max(0, millisLeft - spent);
				} else {
					delay = countdownInterval - spent;
					while (delay < 0) {
						delay += countdownInterval;
					}
				}
				// onTick may itself call cancel(); then no further tick is queued.
				if (!cancelled) {
					sendMessageDelayed(obtainMessage(MSG), delay);
				}
			}
		}
	};

	public MyCountDownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countdownInterval = countDownInterval;
	}

	public abstract void onTick(long millisUntilFinished, int percent);

	public abstract void onFinish();

	public synchronized void start() {
		// Clearing queued ticks first keeps a restart from running two tick chains.
		handler.removeMessages(MSG);
		cancelled = false;
		if (millisInFuture <= 0) {
			directFinish();
			return;
		}
		stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
		handler.sendMessage(handler.obtainMessage(MSG));
	}

	public synchronized void cancel() {
		cancelled = true;
		handler.removeMessages(MSG);
	}

	public synchronized void directFinish() {
		cancel();
		// On the main thread onFinish runs now; from any other thread it is posted, so it always
		// runs on the main thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			onFinish();
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					onFinish();
				}
			});
		}
	}
}
