/*
 * SetTuView copies the map into a TreeMap, so points come out in ascending x, then sanitises maxY
 * and step and invalidates. onDraw draws grey axes with y labels and the titles, then a blue
 * polyline with a dot at each point. X is scaled so the smallest key sits on the y axis and the
 * largest at the right edge; y runs from 0 at the bottom to maxY at the top.
 */
package com.fenvonix.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A plain line chart: y axis from 0 to maxY with a tick every step, the map's points (x to y)
 * joined in x order, the axis titles at the ends, and each value above its point when asked.
 */
public class MyChartView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TreeMap<Double, Double> points = new TreeMap<Double, Double>();
	private int maxY = 1;
	private float step = 1;
	private String xTitle = "";
	private String yTitle = "";
	private boolean showValues;

	public MyChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetTuView(HashMap<Double, Double> map, int maxY, float step, String xTitle, String yTitle,
			boolean showValues) {
		this.points = new TreeMap<Double, Double>(map);
		// A non-positive maxY becomes 1 and a non-positive step becomes maxY, so the tick loop
		// always advances and at least 0 and maxY are labelled.
		this.maxY = maxY > 0 ? maxY : 1;
		this.step = step > 0 ? step : this.maxY;
		this.xTitle = xTitle;
		this.yTitle = yTitle;
		this.showValues = showValues;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float d = getResources().getDisplayMetrics().density;
		// Margins in dp: 32 on the left for the y labels, 24 below for the x title, 16 at the top
		// and right.
		float left = 32 * d, right = getWidth() - 16 * d, top = 16 * d, bottom = getHeight() - 24 * d;
		paint.setTextSize(10 * d);
		paint.setStrokeWidth(d);
		paint.setColor(Color.GRAY);
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);
		// With maxY 100 and step 25, the labels are 0, 25, 50, 75 and 100, each cut to an int.
		for (float v = 0; v <= maxY; v += step) {
			float y = bottom - (bottom - top) * v / maxY;
			canvas.drawText(String.valueOf((int) v), 2 * d, y, paint);
		}
		canvas.drawText(yTitle, left, top - 4 * d, paint);
		canvas.drawText(xTitle, right - paint.measureText(xTitle), bottom + 16 * d, paint);
		if (points.isEmpty()) {
			return;
		}
		// A single point makes the span 0. The 1e-9 floor avoids dividing by zero and puts that
		// point on the y axis.
		double minX = points.firstKey(), spanX = Math.max(1e-9, points.lastKey() - minX);
		paint.setColor(Color.rgb(0x23, 0xAA, 0xFF));
		paint.setStrokeWidth(2 * d);
		float lastX = 0, lastY = 0;
		boolean first = true;
		for (Map.Entry<Double, Double> p : points.entrySet()) {
			float x = (float) (left + (right - left) * (p.getKey() - minX) / spanX);
			// Values above maxY are drawn on the top edge. Only the upper bound is clamped, so
			// negative values fall below the x axis.
			float y = (float) (bottom - (bottom - top) * Math.min(p.getValue(), maxY) / maxY);
			if (!first) {
				canvas.drawLine(lastX, lastY, x, y, paint);
			}
			canvas.drawCircle(x, y, 3 * d, paint);
			if (showValues) {
				// Prints the raw double, such as 12.0, not the clamped value.
				canvas.drawText(String.valueOf(p.getValue()), x, y - 6 * d, paint);
			}
			lastX = x;
			lastY = y;
			first = false;
		}
	}
}
