/*
 * Shows received red-bag records in a list, keeping a ViewHolder in each row's tag so recycled
 * rows skip view lookups. Each row gets its description and time, a background chosen by the
 * record's type code, and a date header that appears only where the date differs from the row
 * above.
 */
package com.fenvonix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.bean.GetRedBag_ReceiveData;

import java.util.List;

public class GetRedBag_ReceiveAdapter extends BaseAdapter {

	private Context context;
	private List<GetRedBag_ReceiveData> list;
	GetRedBag_ReceiveData datas;
	private LayoutInflater inflater;

	public GetRedBag_ReceiveAdapter(Context context,
			List<GetRedBag_ReceiveData> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Either branch yields list.size(), so the count is simply the list's size and the list
		// must be non-null.
		return list != null && !list.isEmpty() ? list.size() : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds one row's child views; it is created once per inflated row and stored with setTag so
	 * getView can fetch it from a recycled convertView.
	 */
	public class ViewHolder {
		public TextView dateText;
		public RelativeLayout backColor;
		public TextView messageText;
		public TextView timeText;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.getredbag_receive_listviewitem, null);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.getredbag_receive_title_date);
			holder.backColor = (RelativeLayout) convertView
					.findViewById(R.id.getredbag_receive_backcolor);
			holder.messageText = (TextView) convertView
					.findViewById(R.id.getredbag_receive_message);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.getredbag_receive_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		datas = list.get(position);
		holder.messageText.setText(datas.getDesc());
		holder.timeText.setText(datas.getTime());
		// Type codes "1", "2" and "3" each pick a background drawable; any other value sets none,
		// so a recycled row keeps the background of the item it showed before. getType() must not
		// return null.
		if (datas.getType().equals("1")) {
			holder.backColor.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.abdraw_redbag_receive_lan));
		} else if (datas.getType().equals("2")) {
			holder.backColor.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.abdraw_redbag_receive_fen));
		} else if (datas.getType().equals("3")) {
			holder.backColor.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.abdraw_redbag_receive_lv));
		}
		// The header works as a section divider: with dates A, A, B, B it shows on row 2 and hides
		// on rows 1 and 3, while row 0 follows the separate rule below.
		if (position >= 1) {

			if (!list.get(position - 1).getDate().equals(datas.getDate())) {
				holder.dateText.setVisibility(View.VISIBLE);
				holder.dateText.setText(datas.getDate());
			} else {
				holder.dateText.setVisibility(View.GONE);
			}
		} else if (position == 0) {

			// The first row hides its header only when its date string equals the literal "今天";
			// any other first date is shown.
			if (datas.getDate().equals("今天")) {
				holder.dateText.setVisibility(View.GONE);
			} else {
				holder.dateText.setVisibility(View.VISIBLE);
				holder.dateText.setText(datas.getDate());
			}
		}

		return convertView;

	}

}
