/*
 * Feeds a two-column grid of photo templates. Each cell is sized from the screen width, loads its
 * image through AppUtils.loadTempalteImg and shows the description. A checked template gets pink
 * text and a visible border image. Selection lives in each entry's checked flag, which the adapter
 * only reads, so callers toggle the flags and then notify. fileIsExists is a standalone helper
 * that is not called from getView.
 */
package com.fenvonix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.bean.Beautify_TemplateData;
import com.fenvonix.app.utils.AppUtils;

import java.io.File;
import java.util.List;

/**
 * 照片模板adapter
 */
public class Beautify_TempalteAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;
	private List<Beautify_TemplateData> list;
	private Beautify_TemplateData data;

	/**
	 * This single field is reassigned on every getView before use, so it only ever refers to the
	 * holder of the row being bound.
	 */
	ViewHolder vh = null;

	private int screenWidth;

	public Beautify_TempalteAdapter(Context context,
			List<Beautify_TemplateData> list, int screenWidth) {
		this.context = context;
		this.list = list;
		this.screenWidth = screenWidth;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return list != null && !list.isEmpty() ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			vh = new ViewHolder();

			convertView = inflater.inflate(
					R.layout.beautify_tempalte_gridviewlayout, null);
			vh.imageView = (ImageView) convertView
					.findViewById(R.id.beautify_tempalte_imageview);
			vh.imageViewborder = (ImageView) convertView
					.findViewById(R.id.beautify_tempalte_imageborder);
			vh.text = (TextView) convertView
					.findViewById(R.id.beautify_tempalte_text);
			vh.relative = (RelativeLayout) convertView
					.findViewById(R.id.beautify_tempalte_relative);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// two columns; each image is 3:2 (height:width)
		int width = (screenWidth-40) / 2;
 		// Integer maths; for screenWidth 1080 the width is (1080-40)/2 = 520 and the height is
 		// 520*3/2 = 780, with 5 px margins on every side.
 		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
				width * 3 / 2);
		layoutParams.setMargins(5, 5, 5, 5);
		// One params object is applied to both the image and the border so the border covers
		// exactly the same area.
		vh.imageView.setLayoutParams(layoutParams);
		vh.imageViewborder.setLayoutParams(layoutParams);

		data = list.get(position);

		String imageurl = data.getTempImgUrl();
		boolean ischeck = data.isChecked();
		vh.text.setText(data.getDescription());
		AppUtils.loadTempalteImg(imageurl, vh.imageView);

		// Both branches set the colour and the border visibility because recycled cells keep the
		// state of the previous template.
		if (ischeck == true) {

			vh.text.setTextColor(context.getResources().getColor(
					R.color.income_number_pink));

			vh.imageViewborder.setVisibility(View.VISIBLE);

		} else {
			vh.text.setTextColor(context.getResources().getColor(
					R.color.ident_hei));
			

			vh.imageViewborder.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Returns true only if the path exists. Any exception while building or checking the File,
	 * such as a null path, gives false.
	 */
	public boolean fileIsExists(String filepath) {
		try {
			File f = new File(filepath);
			if (!f.exists()) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	public class ViewHolder {
		public ImageView imageView;
		public RelativeLayout relative;
		public TextView text;
		public ImageView imageViewborder;
	}

}
