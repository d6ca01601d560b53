/*
 * Grid adapter that shows history images, loading each cell's image URL through the shared
 * ImageLoader singleton. An overlay text appears when the item has no stock or is not published. A
 * ViewHolder kept in the cell's tag avoids repeated view lookups on recycled cells.
 */
package com.fenvonix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.fenvonix.app.R;
import com.fenvonix.app.bean.HistroyImageData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HistoryImage_Adapter extends CustomAdapter {

	private Context context;
	private List<HistroyImageData> list = new ArrayList<HistroyImageData>();
	private HistroyImageData data;
	String shopname, itemurl, headimage, distributorproductid;
	int publishstatus;
	private LayoutInflater inflater;

	public HistoryImage_Adapter(Context context, List<HistroyImageData> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Both branches return list.size(), so the list must be non-null.
		return list != null && !list.isEmpty() ? list.size() : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	public class ViewHolder {
		/** 图片展示 **/
		public ImageView imageView;
		/** 是否失效 **/
		public TextView image_luncecy;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.history_gridviewlayout,
					null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.history_imageview);
			holder.image_luncecy = (TextView) convertView
					.findViewById(R.id.history_imageview_luncency);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The fields itemurl, distributorproductid, publishstatus, headimage and shopname are
		// overwritten on every bind, so after scrolling they hold the values of whichever cell was
		// bound last, not of any fixed position.
		data = list.get(position);
		String url = data.getImageurl();
		itemurl = data.getItemurl();
		distributorproductid = data.getDistributorproductid();
		int inventory = data.getInventory();
		publishstatus = data.getPublishstatus();
		headimage = data.getHeadurl();
		shopname = data.getShopname();

		// No options are passed, so the loader's default display settings apply.
		ImageLoader.getInstance().displayImage(url, holder.imageView);

		// The overlay is hidden only when both values are positive; for example inventory 5 with
		// publishstatus 0 still shows it. INVISIBLE keeps the view's space in the layout.
		if (inventory > 0 && publishstatus > 0) {
			holder.image_luncecy.setVisibility(View.INVISIBLE);
		} else {
			holder.image_luncecy.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
