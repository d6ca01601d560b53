package com.fenvonix.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.DAVistorItem;

import java.util.List;

/**
 * One row per DAVistorItem, showing its date and visitor count.
 */
public class DataAnalisysAdapter extends KDBaseAdapter<DAVistorItem> {

	public DataAnalisysAdapter(StepActivity mActivity, List<DAVistorItem> list) {
		super(mActivity);

		setDaList(list);

	}

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set.
	 * 
	 * @param position
	 *            The position of the item within the adapter's data set of the
	 *            item whose view we want.
	 * @param convertView
	 *            The old view to reuse, if possible.
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return A View corresponding to the data at the specified position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DAVistorItem dAVistorItem = getDaList().get(position);

		ViewHolder holder;
		// A recycled view is reused only when it carries a holder tag.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(getmActivity(),
					R.layout.analysis_data_item, null);
			holder = new ViewHolder();
			holder.date = (TextView) convertView.findViewById(R.id.time);
			holder.count = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		}
		holder.date.setText(dAVistorItem.getDate());
		// The int is turned into a String because setText(int) would treat it as a string resource
		// id.
		holder.count.setText(dAVistorItem.getCount() + "");
		return convertView;
	}

	static class ViewHolder {
		TextView date;
		TextView count;
	}

}
