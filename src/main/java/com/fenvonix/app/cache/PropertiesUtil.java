/*
 * Loads the whole properties file on the first lookup and answers every later lookup from the copy
 * it keeps, so a changed asset is seen only in a new process.
 */
package com.fenvonix.app.cache;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads the app's settings from assets/config.properties (keys in PropertiConf and the app's
 * download address app_url). The file is loaded once and kept.
 */
public class PropertiesUtil {
	private static final String FILE = "config.properties";
	private static Properties properties;

	/** The value of key, or null when the file lacks it. */
	public static synchronized String getProperti(Context context, String key) {
		// Because the method is synchronized, the file is loaded only once even when several
		// threads ask at the same time.
		if (properties == null) {
			Properties p = new Properties();
			try {
				InputStream in = context.getAssets().open(FILE);
				try {
					// Read as UTF-8 through a Reader, so non-ASCII values load as written rather
					// than through the ISO-8859-1 default of load(InputStream).
					p.load(new InputStreamReader(in, "UTF-8"));
				} finally {
					in.close();
				}
			} catch (IOException e) {
				// A missing or unreadable file throws, and properties stays null, so the next call
				// tries to load again.
				throw new IllegalStateException("cannot read assets/" + FILE, e);
			}
			// Assigned only after a complete load, so a failed read never leaves a half-filled
			// table behind.
			properties = p;
		}
		return properties.getProperty(key);
	}
}
