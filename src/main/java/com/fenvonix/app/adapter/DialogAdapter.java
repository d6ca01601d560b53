/*
 * Shows the caller's bank list as plain TextViews built in code, without a layout file.
 */
package com.fenvonix.app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.bean.Banklistdata;

import java.util.List;

/**
 * The rows of the bank picker dialog: one bank name per row, in list order.
 */
public class DialogAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied, so changes to the caller's list appear on the next redraw.
	 */
	private List<Banklistdata> list;

	public DialogAdapter(Context context, List<Banklistdata> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = (TextView) convertView;
		// Padding, size and colour are set only on new views; a recycled TextView keeps them, so
		// only its text changes.
		if (text == null) {
			text = new TextView(context);
			// Converts 14 dp to pixels for this screen's density. setTextSize(16), by contrast, is
			// in sp, the default unit of TextView.
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
					context.getResources().getDisplayMetrics());
			text.setPadding(pad, pad, pad, pad);
			text.setTextSize(16);
			text.setTextColor(context.getResources().getColor(R.color.ident_hei));
		}
		text.setText(list.get(position).getBankname());
		return text;
	}
}
