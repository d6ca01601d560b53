/*
 * Shows one selectable color swatch per product group. Each cell shows the first small image of
 * the group's first product and the group's color name. The cell at selected_pos gets the
 * highlighted background. Tapping an available swatch moves the highlight and sends message 1 to
 * the activity's default handler, with the group's image item code under "image_item_code".
 * showCover decides availability, and an unavailable group gets a cover overlay and no tap
 * handler.
 */
package com.fenvonix.app.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.ProductGroupItem;
import com.fenvonix.app.bean.Productgroup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 套系色板Adapter
 */
public class ProDetailsColorAdapter extends KDBaseAdapter<Productgroup> {
	/**
	 * Starts at 0, so the first group is highlighted before any tap.
	 */
	private int selected_pos = 0;

	static class ViewHolder {
		ImageView imageColor;
		TextView colorName;
		ImageView imageCover;
		RelativeLayout layout_img;
	}

	/**
	 * Uses the loading drawable as placeholder, for empty URLs and on failure, waits 300 ms before
	 * loading, caches in memory and on disk, and decodes as RGB_565.
	 */
	private void alterImageOption() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.xsearch_loading)
				.showImageForEmptyUri(R.drawable.xsearch_loading)
				.showImageOnFail(R.drawable.xsearch_loading).delayBeforeLoading(300)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		setOptions(options);
	}

	public ProDetailsColorAdapter(StepActivity mActivity, List<Productgroup> list) {
		super(mActivity);
		setDaList(list);
		alterImageOption();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Productgroup group = getDaList().get(position);
		ViewHolder holder = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(getmActivity(), R.layout.item_pro_detail_color_sel,
					null);
			holder = new ViewHolder();
			holder.imageColor = (ImageView) convertView.findViewById(R.id.pro_imageview);
			holder.colorName = (TextView) convertView.findViewById(R.id.txt_colorname);
			holder.layout_img = (RelativeLayout) convertView.findViewById(R.id.layout_img);
			holder.imageCover = (ImageView) convertView.findViewById(R.id.pro_imageview_cover);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == selected_pos) {
			holder.layout_img.setBackgroundResource(R.drawable.colorpicin_toch);
		} else {
			holder.layout_img.setBackgroundResource(R.drawable.colorpic_untouch);
		}
		// Requires each group to have at least one product with at least one small image URL; an
		// empty list throws here.
		showImage(holder.imageColor, group.getProductlist().get(0).getSmallimgurl().get(0));
		holder.colorName.setText(group.getColor());

		// The listener is set on every bind and removed again below for unavailable groups, so a
		// recycled cell does not keep a handler from an earlier group.
		holder.imageColor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selected_pos = position;
				// Invalidating redraws every visible cell, which moves the highlight to the tapped
				// position.
				notifyDataSetInvalidated();
				Message msg = Message.obtain();
				msg.what = 1;
				Bundle data = new Bundle();
				data.putString("image_item_code", group.getImageitemcode());
				msg.setData(data);
				getmActivity().getDefaultHandler().sendMessage(msg);
			}
		});
		boolean showCover = showCover(getDaList().get(position));
		if (!showCover) {
			holder.imageCover.setVisibility(View.VISIBLE);
			holder.imageColor.setClickable(false);
			holder.imageColor.setOnClickListener(null);
		} else {
			holder.imageCover.setVisibility(View.INVISIBLE);
			holder.imageColor.setClickable(true);

		}

		return convertView;
	}

	/**
	 * True as soon as one item has a stock count above zero or a publish status of "true" in any
	 * letter case. An empty list gives false, so the cover is shown. A non-numeric stock string
	 * makes parseInt throw.
	 */
	private boolean showCover(Productgroup group) {
		List<ProductGroupItem> list = group.getProductlist();
		boolean showCover = false;
		for (int i = 0; i < list.size(); i++) {
			if (Integer.parseInt(list.get(i).getInstock()) > 0
					|| list.get(i).getPublishstatus().toLowerCase().equals("true") == true) {
				showCover = true;
				break;
			}
		}
		return showCover;
	}

}
