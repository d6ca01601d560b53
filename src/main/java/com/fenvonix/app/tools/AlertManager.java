/*
 * Shows hint toasts from any thread through one lazily made instance, posting to the main looper
 * when called off it.
 */
package com.fenvonix.app.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short hints to the user (failures and successes), shown as a toast on the main thread.
 */
public class AlertManager {

	public enum HintType {
		HT_FAILED, HT_SUCCESS
	}

	private static AlertManager instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized AlertManager getInstance() {
		if (instance == null) {
			instance = new AlertManager();
		}
		return instance;
	}

	public void showHint(final Context context, final HintType type, final String message) {
		if (context == null || message == null) {
			return;
		}
		// The application context keeps the toast from holding on to the calling screen.
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Runnable show = new Runnable() {
			@Override
			public void run() {
				// Failures stay on screen longer than successes.
				Toast.makeText(app, message, type == HintType.HT_FAILED ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		};
		// On the main thread the toast shows at once; on any other thread it waits for the main
		// looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			handler.post(show);
		}
	}
}
