/*
 * Draws one dot per page of a bound HackyViewPager and fills the current page's dot. setViewPager
 * makes the indicator the pager's page listener, so selections update currentPage and redraw. All
 * three page events go on to the listener the owner set. The count is read from the adapter at
 * each draw, so notifyDataSetChanged only redraws.
 */
package com.fenvonix.app.shower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under the product image pager, one per page, the current one filled. It listens
 * to the pager it is given (again after each colour change) and passes page events on.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Dot radius in px is 3 dp at the screen density, and the dot spacing and the measured height
	 * both derive from it.
	 */
	private final float radius;
	private HackyViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	/**
	 * Index of the filled dot. It is set from the pager on binding, on page selection and by
	 * setCurrentItem.
	 */
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 3 * getResources().getDisplayMetrics().density;
		paintFill.setColor(Color.parseColor("#E4007F"));
		paintStroke.setColor(Color.parseColor("#CCCCCC"));
	}

	/** The number of pages of the pager's adapter (0 without one). */
	private int getCount() {
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		// With one page or none, no dots are drawn.
		if (count <= 1) {
			return;
		}
		float step = radius * 3;
		// This centres the row. At density 1 (radius 3, step 9), four dots span 27 px, so on a 100
		// px wide view the first centre is at 36.5.
		float left = (getWidth() - step * (count - 1)) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, radius, i == currentPage ? paintFill : paintStroke);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height fits one dot diameter plus vertical padding and 1 px, and the width follows the
		// parent's spec.
		int h = resolveSize((int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
	}

	@Override
	public void setViewPager(HackyViewPager view) {
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		// This replaces any page listener already on the pager, so owners set theirs on the
		// indicator instead.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(HackyViewPager view, int initialPosition) {
		setViewPager(view);
		// The pager is bound first because setCurrentItem throws when no pager is bound.
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// currentPage is updated before the owner's listener runs.
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
