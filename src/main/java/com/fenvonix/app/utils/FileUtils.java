/*
 * Reads a whole file as UTF-8 text through a 4096-char buffer and returns an empty string instead
 * of throwing when the file cannot be opened or read.
 */
package com.fenvonix.app.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileUtils {

	/** The whole UTF-8 text of a file, "" when it cannot be read. */
	public static String readString(File file) {
		StringBuilder b = new StringBuilder();
		char[] buf = new char[4096];
		try {
			Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			try {
				// The loop ends at -1, the end of the stream; each pass appends only the n chars
				// just read, so leftover buffer contents from an earlier pass never get in.
				for (int n; (n = reader.read(buf)) > 0;) {
					b.append(buf, 0, n);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			return "";
		}
		return b.toString();
	}
}
