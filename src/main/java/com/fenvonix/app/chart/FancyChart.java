/*
 * FancyChart puts every series on one shared scale. x positions are spread evenly across the
 * padded width by index, over as many slots as the longest series has points. y runs from zero at
 * the bottom padding line up to the largest value in any series. Each addData call drops any
 * running animation, so a plain addData ends a reveal at once, and an animated one restarts the
 * reveal for all series together. While a controller is set, onDraw shows only the points and
 * segments it allows, steps the controller, and asks for another frame until nothing is hidden.
 */
package com.fenvonix.app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A line chart of one or more ChartData series, with the x labels of the first series under it and
 * each point's value above it. addData(data, true) draws the series point by point over a few
 * frames (AnimationControler).
 */
public class FancyChart extends View {
	/**
	 * Drawn in insertion order, so later series paint over earlier ones. The first series also
	 * supplies the x labels; it always exists whenever onDraw gets past its empty check.
	 */
	private final List<ChartData> series = new ArrayList<ChartData>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DecimalFormat valueFormat = new DecimalFormat("#0.##");
	/**
	 * Null means the chart is drawn in full; otherwise it caps how many points and segments onDraw
	 * shows.
	 */
	private AnimationControler controler;
	private FancyChartClickListener viewClickListener;

	public FancyChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnViewClickListener(FancyChartClickListener listener) {
		viewClickListener = listener;
		setClickable(true);
	}

	/**
	 * A tap goes to the chart listener alone when one is set, so a screen that registers both
	 * listeners hears it once.
	 */
	@Override
	public boolean performClick() {
		if (viewClickListener == null) {
			return super.performClick();
		}
		viewClickListener.onClick(this);
		return true;
	}

	public void addData(ChartData data) {
		addData(data, false);
	}

	public void addData(ChartData data, boolean animate) {
		series.add(data);
		// Dropping the old controller first means a non-animated addData shows everything at once,
		// even if an earlier series was still being revealed.
		controler = null;
		if (animate) {
			int count = pointCount();
			controler = new AnimationControler();
			// Sized from the longest series, counting the new one: count points and count − 1
			// segments, e.g. 7 points and 6 lines for a week of data.
			controler.initContoller(count, Math.max(0, count - 1));
		}
		invalidate();
	}

	/**
	 * Returns the size of the longest series, or 0 when there are none or all are empty. This is
	 * the number of x slots every series is spread over.
	 */
	private int pointCount() {
		int count = 0;
		for (ChartData data : series) {
			count = Math.max(count, data.getPoints().size());
		}
		return count;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = pointCount();
		if (count == 0) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		float pad = 24 * density;
		float textSize = 11 * density;
		float left = pad, right = getWidth() - pad, top = pad, bottom = getHeight() - pad;
		// Starting at 0 keeps zero on the scale. When no value is above zero, maxY becomes 1 so
		// the y mapping never divides by zero.
		double maxY = 0;
		for (ChartData data : series) {
			for (Point p : data.getPoints()) {
				maxY = Math.max(maxY, p.y);
			}
		}
		if (maxY <= 0) {
			maxY = 1;
		}
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(density);
		paint.setColor(Color.LTGRAY);
		// Draws five grid lines at 0, 25, 50, 75 and 100 % of the plot height, e.g. every 50 px
		// for a 200 px plot.
		for (int i = 0; i <= 4; i++) {
			float y = top + (bottom - top) * i / 4;
			canvas.drawLine(left, y, right, y, paint);
		}
		paint.setColor(Color.GRAY);
		// Labels are keyed by x index and placed with the same xOf as the points, one text line
		// below the bottom line.
		for (Map.Entry<Integer, String> label : series.get(0).getXValues().entrySet()) {
			canvas.drawText(label.getValue(), xOf(label.getKey(), count, left, right), bottom + textSize + 4 * density, paint);
		}
		// Without a controller, all count points and count − 1 segments show. Segment i joins
		// point i − 1 to point i, so it appears once i ≤ shownLines.
		int shownPoints = controler == null ? count : controler.getPointIndex();
		int shownLines = controler == null ? count - 1 : controler.getLineIndex();
		for (ChartData data : series) {
			List<Point> points = data.getPoints();
			paint.setColor(data.getColor());
			paint.setStrokeWidth(2 * density);
			for (int i = 0; i < points.size(); i++) {
				Point p = points.get(i);
				float x = xOf(p.x, count, left, right);
				// Maps a value to pixels: with top 24, bottom 224 and maxY 50, a value of 25 lands
				// at 224 − 200·25/50 = 124.
				float y = (float) (bottom - (bottom - top) * p.y / maxY);
				if (i > 0 && i <= shownLines) {
					Point q = points.get(i - 1);
					canvas.drawLine(xOf(q.x, count, left, right), (float) (bottom - (bottom - top) * q.y / maxY), x, y, paint);
				}
				if (i < shownPoints) {
					canvas.drawCircle(x, y, 3 * density, paint);
					canvas.drawText(valueFormat.format(p.y), x, y - 6 * density, paint);
				}
			}
		}
		// Requests a new frame only while something is still hidden, so a finished reveal stops
		// redrawing.
		if (controler != null && (shownPoints < count || shownLines < count - 1)) {
			controler.addCountOnDraw();
			postInvalidate();
		}
	}

	/**
	 * Spaces count slots evenly: with left 24, right 1056 and count 5, x = 2 lands at 24 +
	 * 1032·2/4 = 540. A single slot is centred.
	 */
	private static float xOf(double x, int count, float left, float right) {
		return count < 2 ? (left + right) / 2 : (float) (left + (right - left) * x / (count - 1));
	}
}
