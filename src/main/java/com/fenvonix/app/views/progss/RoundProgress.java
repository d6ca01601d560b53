/*
 * Keeps max and a clamped progress and draws two stroked arcs: a full light-grey ring, then a
 * coloured arc from twelve o'clock that sweeps 360 * progress / max degrees.
 */
package com.fenvonix.app.views.progss;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top in proportion to progress / max (today's visitors on
 * the red-bag home screen).
 */
public class RoundProgress extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private float progress;

	public RoundProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	/** Clamped to 0..max; safe to call from any thread. */
	public void setProgress(float progress) {
		this.progress = Math.max(0, Math.min(progress, max));
		// postInvalidate schedules the redraw on the UI thread, which is what lets other threads
		// call this.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a twelfth of the shorter side. The oval is inset by half a stroke, so the
		// ring's outer edge touches the view's bounds.
		float stroke = Math.min(getWidth(), getHeight()) / 12f;
		paint.setStrokeWidth(stroke);
		oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(0xFFE4007F);
		// -90 degrees is the top, so progress 25 of 100 sweeps 90 degrees. A max of 0 draws no arc
		// instead of dividing by zero.
		canvas.drawArc(oval, -90, max > 0 ? 360 * progress / max : 0, false, paint);
	}
}
