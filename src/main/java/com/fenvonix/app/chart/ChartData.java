/*
 * Collects points and x labels in the order given. The package-private getters hand the live
 * collections to chart code in this package.
 */
package com.fenvonix.app.chart;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * One series of a FancyChart: its colour ("#RRGGBB"), its points and the labels of the x axis.
 */
public class ChartData {
	private final int color;
	private final List<Point> points = new ArrayList<Point>();
	/**
	 * A TreeMap, so labels come back sorted by x whatever order they were added in; a second label
	 * at the same x replaces the first.
	 */
	private final TreeMap<Integer, String> xValues = new TreeMap<Integer, String>();

	public ChartData(String color) {
		// Parsed once here, so a badly formed colour string throws when the series is created.
		this.color = Color.parseColor(color);
	}

	public void addPoint(double x, double y) {
		points.add(new Point(x, y));
	}

	/** The label shown under the x axis at position x. */
	public void addXValue(int x, String label) {
		xValues.put(x, label);
	}

	int getColor() {
		return color;
	}

	List<Point> getPoints() {
		return points;
	}

	TreeMap<Integer, String> getXValues() {
		return xValues;
	}
}
