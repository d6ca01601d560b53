/*
 * Sizes and deletes files and folders recursively, working depth first so each folder is emptied
 * before it is removed.
 */
package com.fenvonix.app.utils;

import java.io.File;

/**
 * Sizes and removal of files and folders (cache cleaning).
 */
public class FileSizeUtil {
	private static final int SIZETYPE_KB = 2;
	private static final int SIZETYPE_MB = 3;
	private static final int SIZETYPE_GB = 4;

	/** Deletes a file, or a folder with everything in it. */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					// Children are deleted first because deleting a folder that still has entries
					// fails.
					deleteFile(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * The size of a file, or of all files under a folder, in the unit sizeType names (1 B, 2 KB,
	 * 3 MB, 4 GB); 0 when the path does not exist.
	 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		// For example, 3,145,728 bytes with sizeType 3 gives 3.0; any other type, such as 1,
		// returns plain bytes.
		long bytes = filePath == null ? 0 : size(new File(filePath));
		switch (sizeType) {
		case SIZETYPE_KB:
			return bytes / 1024.0;
		case SIZETYPE_MB:
			return bytes / (1024.0 * 1024.0);
		case SIZETYPE_GB:
			return bytes / (1024.0 * 1024.0 * 1024.0);
		default:
			return bytes;
		}
	}

	private static long size(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long total = 0;
		File[] children = file.listFiles();
		// listFiles returns null on an I/O error, which counts as 0 bytes.
		if (children != null) {
			for (File child : children) {
				total += size(child);
			}
		}
		return total;
	}
}
