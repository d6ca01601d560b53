/*
 * Contract for an indicator that is itself a page change listener, bound to a HackyViewPager with
 * an optional start position.
 */
package com.fenvonix.app.shower;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(HackyViewPager view);

	void setViewPager(HackyViewPager view, int initialPosition);

	void setCurrentItem(int item);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	void notifyDataSetChanged();
}
