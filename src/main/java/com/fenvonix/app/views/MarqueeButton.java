/*
 * Sets up a Button for endless marquee scrolling and always reports itself focused, since TextView
 * runs a marquee only while focused or selected.
 */
package com.fenvonix.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A one-line button whose text scrolls as a marquee without end, even while it has no focus.
 */
public class MarqueeButton extends Button {

	public MarqueeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee forever.
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
