// Local stand-in for xUtils (com.lidroid.xutils.BitmapUtils), which no package registry serves.
// Images are loaded by Universal Image Loader (set up by the application).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class BitmapUtils {

	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	/** Shows the image at url in an ImageView, or as the background of any other view. */
	public void display(final View container, String url) {
		if (container instanceof ImageView) {
			ImageLoader.getInstance().displayImage(url, (ImageView) container);
			return;
		}
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), loadedImage));
			}
		});
	}
}
