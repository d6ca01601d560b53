/*
 * Callback for a click on a chart, given the clicked View.
 */
package com.fenvonix.app.chart;

import android.view.View;

public interface FancyChartClickListener {
	public void onClick(View v);
}
