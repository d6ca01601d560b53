/*
 * Behaves exactly like ImageView; only the XML inflation constructor exists, so it is created from
 * layouts.
 */
package com.fenvonix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The loading indicator over the HTML5 tabs' web views: an image the pages show while loading
 * and hide once the page has come far enough.
 */
public class KImageView extends ImageView {

	public KImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
