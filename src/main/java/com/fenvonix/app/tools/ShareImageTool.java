/*
 * Builds a share picture for the share callbacks. add2Bitmap tiles up to four pictures into a 600
 * px square, overlays the shop head found in the image loader's memory or disc cache, and saves
 * the result through saveMyBitmap. The class also copies text to the clipboard and turns drawables
 * into bitmaps.
 */
package com.fenvonix.app.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Files and pictures for sharing. Share pictures are written as PNG to
 * &lt;external storage&gt;/fenvonix/pics/&lt;name&gt;.png, where the share callbacks read
 * share_shopimage.png.
 */
public class ShareImageTool {

	/** The width and height of the picture add2Bitmap makes. */
	private static final int SIZE = 600;

	public static boolean fileIsExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * Saves bitmap as &lt;external storage&gt;/fenvonix/pics/name.png; returns the file, or null if it
	 * could not be written.
	 */
	public static File saveMyBitmap(String name, Bitmap bitmap) {
		File dir = new File(Environment.getExternalStorageDirectory(), "fenvonix/pics");
		dir.mkdirs();
		// A fixed name overwrites the earlier file, so each share replaces share_shopimage.png.
		File file = new File(dir, name + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				// The stream is closed even if compressing fails.
				out.close();
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Puts the four product pictures in a 2x2 square and the shop's head picture (when the image
	 * loader already holds it) in the middle, and saves the result as share_shopimage.
	 */
	public static File add2Bitmap(Bitmap[] bits, String headUrl) {
		Bitmap result = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		int half = SIZE / 2;
		// Pictures past the fourth are ignored, and null slots stay transparent.
		for (int i = 0; i < 4 && i < bits.length; i++) {
			if (bits[i] != null) {
				// Index i maps to a quadrant in column i % 2 and row i / 2, so i = 3 is the bottom
				// right, starting at (300, 300).
				int left = (i % 2) * half, top = (i / 2) * half;
				canvas.drawBitmap(bits[i], null, new Rect(left, top, left + half, top + half), paint);
			}
		}
		Bitmap head = cachedImage(headUrl);
		if (head != null) {
			// r = 600 / 8 = 75, so the head is a 150 px square centred at (300, 300).
			int r = SIZE / 8;
			canvas.drawBitmap(head, null, new Rect(half - r, half - r, half + r, half + r), paint);
		}
		return saveMyBitmap("share_shopimage", result);
	}

	private static Bitmap cachedImage(String url) {
		// Without an initialised loader there is no cache to search, so no head is drawn.
		if (url == null || !ImageLoader.getInstance().isInited()) {
			return null;
		}
		List<Bitmap> inMemory = com.nostra13.universalimageloader.core.assist.MemoryCacheUtil
				.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
		if (!inMemory.isEmpty()) {
			// The first memory hit is used; any cached size works because it is scaled into the
			// centre square.
			return inMemory.get(0);
		}
		File file = ImageLoader.getInstance().getDiscCache().get(url);
		// Otherwise this decodes the disc cache file, or returns null when the image is not cached
		// there.
		return file != null && file.exists() ? android.graphics.BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/** Puts the trimmed text on the clipboard. */
	@SuppressWarnings("deprecation")
	public static void copy(String content, Context context) {
		android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			// Unlike ImageHelper.copyDrawable2Bitmap, this returns the drawable's own bitmap
			// rather than a copy, so changes to it show in the drawable.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
