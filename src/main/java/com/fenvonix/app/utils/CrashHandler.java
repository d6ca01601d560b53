/*
 * Singleton uncaught-exception handler. init installs it as the default and remembers the handler
 * it replaced. Each crash goes first to logcat and a timestamped file, then to that earlier
 * handler, so the usual crash handling still runs. A failure while saving is only logged and never
 * stops the hand-off.
 */
package com.fenvonix.app.utils;

import android.content.Context;
import android.util.Log;

import com.fenvonix.app.base.ApplicationData;
import com.fenvonix.app.cache.PropertiConf;
import com.fenvonix.app.cache.PropertiesUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to a file in the log folder (application dir + "logpath"
 * property, the folder AppUtils.readLog reads), then hands it to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// The application context outlives any screen that calls init.
		this.context = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Calling init again keeps the first remembered handler instead of recording itself, which
		// would make uncaughtException call itself endlessly.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			saveCrashInfo(thread, ex);
		} catch (Exception e) {
			Log.e(TAG, "cannot save crash log", e);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
		StringWriter trace = new StringWriter();
		PrintWriter pw = new PrintWriter(trace);
		ex.printStackTrace(pw);
		pw.close();
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		Log.e(TAG, trace.toString());
		// With an empty cache path, the trace reaches only logcat.
		String dir = ApplicationData.getApplicationCacheDir();
		if (dir.length() == 0) {
			return;
		}
		File folder = new File(dir + PropertiesUtil.getProperti(context, PropertiConf.LOG_RECORD_PATH));
		folder.mkdirs();
		// The millisecond time in the name gives each crash its own file.
		File file = new File(folder, "crash-" + System.currentTimeMillis() + ".log");
		FileWriter writer = new FileWriter(file);
		try {
			// The first line holds the time, device name, Android code and thread name; the stack
			// trace follows it.
			writer.write(time + " " + SystemUtils.getDeviceName() + " android" + SystemUtils.getSystemCode()
					+ " thread " + thread.getName() + "\n" + trace + "\n");
		} finally {
			writer.close();
		}
	}
}
