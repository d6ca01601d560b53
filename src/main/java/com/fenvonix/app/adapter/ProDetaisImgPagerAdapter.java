/*
 * Keeps its own copy of the URLs, so later changes to the caller's list reach the pager only
 * through reFetchData. The ViewPager calls instantiateItem for each page it needs: it creates an
 * ImageView, starts a load through the shared ImageLoader and adds the view to the container;
 * destroyItem removes it again. Because getItemPosition always answers POSITION_NONE,
 * notifyDataSetChanged drops every page and rebuilds it from the current list.
 */
package com.fenvonix.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The product detail's image pager: one page per large image URL of the shown item. After a
 * colour change reFetchData swaps in that item's images and every page is rebuilt.
 */
public class ProDetaisImgPagerAdapter extends PagerAdapter {

	private final List<String> urls = new ArrayList<String>();
	private final StepActivity activity;
	/**
	 * One option set for all pages. The loading image shows while an image loads, for an empty URL
	 * and on failure, and loaded bitmaps may be served from memory when a page comes back.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.xsearch_loading)
			.showImageForEmptyUri(R.drawable.xsearch_loading)
			.showImageOnFail(R.drawable.xsearch_loading).cacheInMemory(true).build();

	public ProDetaisImgPagerAdapter(List<String> urls, StepActivity activity) {
		this.activity = activity;
		// A null list gives an empty pager with a count of 0 instead of an exception.
		if (urls != null) {
			this.urls.addAll(urls);
		}
	}

	public void reFetchData(List<String> urls) {
		// Cleared first, so a null or empty new list leaves no old pages behind.
		this.urls.clear();
		if (urls != null) {
			this.urls.addAll(urls);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The view is added and returned right away; the bitmap is filled in later by the loader.
		ImageLoader.getInstance().displayImage(urls.get(position), image, options);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is keyed by the ImageView itself, which is exactly what instantiateItem
		// returns.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt after reFetchData, whose images belong to another colour.
		return POSITION_NONE;
	}
}
