package com.fenvonix.app.chart;

/**
 * Callback type taking the chart Point that was clicked.
 */
public interface FancyChartPointListener {
	/**
	 * a notify interface to inform should presented data when a point on chart is clicked.
	 * @param point
	 */
	public void onClick(Point point);
}
