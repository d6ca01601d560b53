/*
 * Static bitmap helpers, each building a new bitmap, plus savaBitmap, which writes one to disk.
 * getBlurBitmap copies an image and blurs only its lower part with BoxBlurFilterReturnBitmap,
 * which calls the private blur twice per pass so rows and columns are both smoothed.
 * readPictureDegree reads a camera file's EXIF turn. roateBitmapInThread applies that turn on a
 * new thread, rewrites the same file and then messages the caller's handler.
 */
package com.fenvonix.app.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap work for shop heads and backgrounds: saving, scaling, cropping, rounding, blurring and
 * turning camera pictures upright.
 */
public class ImageHelper {

	private static final String TAG = "ImageHelper";

	/** what of the message roateBitmapInThread sends when done (the screens' SIGN_AFTER_ROTATE_BITMAP). */
	private static final int WHAT_AFTER_ROTATE = 0x12;

	/** Box blur radius (px) and passes for the shop background. */
	private static final int BLUR_RADIUS = 8;
	private static final int BLUR_PASSES = 3;

	/**
	 * Writes the bitmap to path (parent folders made as needed): PNG for a ".png" name, JPEG
	 * otherwise.
	 */
	public static void savaBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return;
		}
		File file = new File(path);
		// A bare file name has no parent, so no folder is made.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// The extension test ignores case, so ".PNG" also saves as PNG.
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 90 matters only for JPEG, since PNG is lossless.
			bitmap.compress(format, 90, out);
			out.flush();
		} catch (IOException e) {
			Log.e(TAG, "savaBitmap " + path, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/** The bitmap scaled to exactly width x height. */
	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** The centre square of the bitmap, scaled to size x size (a head picture). */
	public static Bitmap cutButMap(Bitmap bitmap, int size) {
		// This crops the centre square: a 400x300 picture keeps x from 50 to 350 at full height,
		// then the square is scaled to size.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		return Bitmap.createScaledBitmap(square, size, size, true);
	}

	/** A copy of the bitmap with its corners rounded by roundPx. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The canvas starts fully transparent. The rounded rectangle is then the mask that SRC_IN
		// keeps the picture's pixels inside, so the corners stay clear.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** A copy of the bitmap whose rows from yFrom to the bottom are blurred; the rows above stay sharp. */
	public static Bitmap getBlurBitmap(Context context, Bitmap bitmap, int yFrom) {
		// yFrom is clamped into 0..height, so a value at or past the bottom blurs nothing.
		int y = Math.max(0, Math.min(yFrom, bitmap.getHeight()));
		Bitmap output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (y < bitmap.getHeight()) {
			Bitmap lower = Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(), bitmap.getHeight() - y);
			// Only the lower strip is blurred and drawn back at y. The blur clamps at the strip's
			// own edges, so it never draws in the sharp rows above.
			new Canvas(output).drawBitmap(BoxBlurFilterReturnBitmap(lower), 0, y, null);
		}
		return output;
	}

	/** A box-blurred copy of the bitmap. */
	public static Bitmap BoxBlurFilterReturnBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] in = new int[w * h];
		int[] out = new int[w * h];
		bitmap.getPixels(in, 0, w, 0, 0, w, h);
		for (int i = 0; i < BLUR_PASSES; i++) {
			// Each pass blurs along the rows and writes transposed, so two calls cover both axes.
			blur(in, out, w, h, BLUR_RADIUS);
			// After this second call the pixels are back in "in" in width x height order, which
			// setPixels reads.
			blur(out, in, h, w, BLUR_RADIUS);
		}
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		output.setPixels(in, 0, w, 0, 0, w, h);
		return output;
	}

	/** Averages each row of in (width x height) over 2*radius+1 pixels into out, transposed. */
	private static void blur(int[] in, int[] out, int width, int height, int radius) {
		int widthMinus1 = width - 1;
		// The window covers 2*radius+1 pixels, 17 for radius 8. Each channel sum is divided by it
		// to give the average.
		int div = 2 * radius + 1;
		for (int y = 0; y < height; y++) {
			int index = y * width;
			int ta = 0, tr = 0, tg = 0, tb = 0;
			// Primes the sums for x = 0 over -radius..radius, clamping indices into the row so
			// edge pixels repeat.
			for (int i = -radius; i <= radius; i++) {
				int rgb = in[index + Math.min(Math.max(i, 0), widthMinus1)];
				ta += (rgb >>> 24) & 0xff;
				tr += (rgb >> 16) & 0xff;
				tg += (rgb >> 8) & 0xff;
				tb += rgb & 0xff;
			}
			int outIndex = y;
			for (int x = 0; x < width; x++) {
				// Writes column y of the transposed output: outIndex is x*height + y, since it
				// grows by height for each x.
				out[outIndex] = ((ta / div) << 24) | ((tr / div) << 16) | ((tg / div) << 8) | (tb / div);
				// Slides the window one step by adding the pixel entering at x+radius+1 and
				// removing the one leaving at x-radius, both clamped to the row.
				int rgb1 = in[index + Math.min(x + radius + 1, widthMinus1)];
				int rgb2 = in[index + Math.max(x - radius, 0)];
				ta += ((rgb1 >>> 24) & 0xff) - ((rgb2 >>> 24) & 0xff);
				tr += ((rgb1 >> 16) & 0xff) - ((rgb2 >> 16) & 0xff);
				tg += ((rgb1 >> 8) & 0xff) - ((rgb2 >> 8) & 0xff);
				tb += (rgb1 & 0xff) - (rgb2 & 0xff);
				outIndex += height;
			}
		}
	}

	/** The drawable drawn into a new bitmap of its own size (1x1 when it has none). */
	public static Bitmap copyDrawable2Bitmap(Drawable drawable) {
		// A bitmap drawable is copied into a mutable bitmap, so callers can change the result
		// without touching the drawable's bitmap.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			Bitmap b = ((BitmapDrawable) drawable).getBitmap();
			return b.copy(Bitmap.Config.ARGB_8888, true);
		}
		// A drawable with no intrinsic size reports -1, which is raised to 1 px so createBitmap
		// gets a positive size.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** How far (0, 90, 180 or 270 degrees) the picture at path must turn to stand upright, from its EXIF data. */
	public static int readPictureDegree(String path) {
		try {
			// A missing orientation tag counts as normal and yields 0.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			// An unreadable file also reports no turn.
			return 0;
		}
	}

	/**
	 * On a worker thread: turns the picture at path by degree and writes it back to path, then
	 * sends message 0x12 (SIGN_AFTER_ROTATE_BITMAP) to handler, also when there was nothing to turn.
	 */
	public static void roateBitmapInThread(final String path, final int degree, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A turn of 0 or 360 skips decoding, but the message is still sent.
				if (degree % 360 != 0) {
					Bitmap source = BitmapFactory.decodeFile(path);
					if (source != null) {
						Matrix matrix = new Matrix();
						matrix.postRotate(degree);
						// For 90 or 270 the width and height swap. The result overwrites the
						// source file, in the format its extension picks.
						savaBitmap(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix,
								true), path);
					}
				}
				if (handler != null) {
					// The handler receives the message on its own thread after the file is
					// written.
					handler.sendEmptyMessage(WHAT_AFTER_ROTATE);
				}
			}
		}).start();
	}
}
