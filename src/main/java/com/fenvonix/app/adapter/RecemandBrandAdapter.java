/*
 * Fills a grid of recommended brands with rounded logos, or with the brand name when there is no
 * logo URL. A brand with an empty value is a placeholder: it shows the default picture and no
 * text, and ignores taps. Tapping a real brand writes its name and value into the
 * SearchConditionWarpper shared with the caller. It then sends empty message 80 to the activity's
 * default handler. fetchData swaps in a new list and redraws.
 */
package com.fenvonix.app.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.BrandV2;
import com.fenvonix.app.bean.SearchConditionWarpper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 品牌搜索第二列推荐品牌adapter
 */
public class RecemandBrandAdapter extends KDBaseAdapter<BrandV2> {
	/**
	 * Shared with the caller, who sees the brand written by a tap through this same object.
	 */
	private SearchConditionWarpper searchCondition;

	public RecemandBrandAdapter(StepActivity mActivity, List<BrandV2> list,
			SearchConditionWarpper searchCondition) {
		super(mActivity);
		this.searchCondition = searchCondition;
		setDaList(list);
		reOptionImg();
	}

	/**
	 * 自定图片配置ImageLoader
	 */
	private void reOptionImg() {
		// Uses the default brand drawable as placeholder, for empty URLs and on failure, and
		// rounds corners with radius 10.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.brand_default)
				.showImageForEmptyUri(R.drawable.brand_default)
				.showImageOnFail(R.drawable.brand_default)
				.displayer(new RoundedBitmapDisplayer(10))
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		setOptions(options);
	}

	/**
	 * 填充数据
	 * 
	 * @param list
	 * @param type
	 */
	public void fetchData(List<BrandV2> list, String type) {
		setDaList(list);
		// Invalidating makes every visible cell rebind against the new list.
		notifyDataSetInvalidated();
	}

	/**
	 * 填充品牌数据
	 * 
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BrandV2 brand = getDaList().get(position);
		ViewHolder viewHolder = null;

		if (convertView == null || convertView.getTag() == null) {
			/**
			 * 加载布局
			 */
			convertView = View.inflate(getmActivity(), R.layout.add_search_brand_second_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.textview);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.imgview);
			viewHolder.layout = convertView.findViewById(R.id.layout_brand);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Requires a non-null value, since equals is called on it.
		if (brand.getValue().equals("")) {
			viewHolder.image.setImageResource(R.drawable.brand_default);
			viewHolder.name.setText("");
			// Cleared because cells are recycled; otherwise a placeholder could keep a previous
			// brand's tap handler.
			viewHolder.layout.setOnClickListener(null);
		} else {
			viewHolder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					searchCondition.setBrandName(brand.getName());
					searchCondition.setBrandValue(brand.getValue());
					getmActivity().getDefaultHandler().sendEmptyMessage(80);
				}
			});
			// With a logo the name text is cleared, so a recycled cell never shows both. Without a
			// logo, the name sits over a transparent picture.
			if (brand.getImgurl() != null && brand.getImgurl().length() > 0) {
				showImage(viewHolder.image, brand.getImgurl());
				viewHolder.name.setText("");
			} else {
				viewHolder.name.setText(brand.getName());
				viewHolder.image.setImageResource(R.drawable.trans_pic);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
		View layout;
	}

}
