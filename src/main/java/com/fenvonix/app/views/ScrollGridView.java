/*
 * Measures the grid with an AT_MOST height far larger than any screen, which GridView takes as
 * room to lay out every row.
 */
package com.fenvonix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that is as tall as all its rows, for a grid placed inside a ScrollView (the
 * promotion page), where a plain GridView would show only its first row.
 */
public class ScrollGridView extends GridView {
	public ScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 because MeasureSpec keeps the size in the low 30 bits; the full MAX_VALUE
		// would spill into the mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
