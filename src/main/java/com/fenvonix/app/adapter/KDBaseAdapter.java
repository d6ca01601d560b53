/*
 * Generic base for list adapters that hold items of type Da along with the StepActivity hosting
 * them. The constructor builds one DisplayImageOptions set and takes the ImageLoader singleton,
 * and showImage uses both, so subclasses load images with a placeholder, a 300 ms delay, disk
 * caching and RGB_565 bitmaps. Subclasses supply getView. The item list starts as null and is set
 * through setDaList or reLoadReplace.
 */
package com.fenvonix.app.adapter;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;

public abstract class KDBaseAdapter<Da> extends BaseAdapter

{
	private StepActivity mActivity;
	private List<Da> daList;
	public static final int IMG_LOAD_DELAY = 300;
	private DisplayImageOptions options;
	/**
	 * Runs from the base constructor, before any subclass constructor body, so options and
	 * imageLoader are ready by the time getView is called.
	 */
	private void init()
	{
		// The same placeholder drawable is shown while loading, for an empty URI and on failure;
		// images are cached on disk but not in memory.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.pic_defalut).
				showImageForEmptyUri(R.drawable.pic_defalut).
				showImageOnFail(R.drawable.pic_defalut).
				delayBeforeLoading(IMG_LOAD_DELAY).
				cacheInMemory(false).
				cacheOnDisc(true).
				bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoader = ImageLoader.getInstance();
	}
	public KDBaseAdapter(StepActivity mActivity)
	{
		super();
		this.mActivity = mActivity;
		init();
	}

	public StepActivity getmActivity()
	{
		return mActivity;
	}

	protected ImageLoader imageLoader;

	/**
	 * 添加
	 * 
	 * @param appedList
	 */
	public void append(List<Da> appedList)
	{
		// Adds items one by one to the current list, which must already be non-null and
		// modifiable. notifyDataSetChanged is not called here, so the caller has to trigger the
		// refresh.
		Iterator<Da> iterator = appedList.iterator();
		while (iterator.hasNext())
		{
			daList.add(iterator.next());
		}
	}

	/**
	 * 完全替换
	 * 
	 * @param appedList
	 */
	public void reLoadReplace(List<Da> appedList)
	{
		// Takes the given list reference itself as the backing list, then redraws.
		setDaList(appedList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// A list that was never set counts as empty.
		return daList == null ? 0 : daList.size();
	}

	/**
	 * Empty hook that subclasses may override.
	 */
	public void onPositionFocus(int position)
	{

	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public List<Da> getDaList()
	{
		return daList;
	}

	public void setDaList(List<Da> daList)
	{
		this.daList = daList;
	}

	public DisplayImageOptions getOptions()
	{
		return options;
	}

	public void setOptions(DisplayImageOptions options)
	{
		this.options = options;
	}

	public void showImage(ImageView shower, String url)
	{
		// Reads the options field at call time, so a later setOptions changes how every later
		// image loads.
		imageLoader.displayImage(url, shower, options);
	}

	public void setmActivity(StepActivity mActivity)
	{
		this.mActivity = mActivity;
	}

}
