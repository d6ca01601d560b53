/*
 * An immutable x/y pair that FancyChart scales into pixels.
 */
package com.fenvonix.app.chart;

/**
 * One point of a chart series: x is the position on the x axis (the day's index), y its value.
 */
public class Point {
	public final double x;
	public final double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
