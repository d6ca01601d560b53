/*
 * Keeps an int named a together with a Bitmap, with plain accessors and no parceling or JSON
 * conversion.
 */
package com.fenvonix.app.bean;

import android.graphics.Bitmap;

public class PathDatas {

	private int a;
	private Bitmap bitmap_image;

	public int getA() {
		return a;
	}

	public void setA(int a) {
		this.a = a;
	}

	public Bitmap getBitmap_image() {
		return bitmap_image;
	}

	public void setBitmap_image(Bitmap bitmap_image) {
		this.bitmap_image = bitmap_image;
	}
	
}
