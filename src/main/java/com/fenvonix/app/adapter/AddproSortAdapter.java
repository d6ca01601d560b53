/*
 * Shows a list of sort orders and highlights the one whose value equals the sort-order value in
 * the shared search condition. Tapping a row writes that order's name and value into the condition
 * and posts a message with what 60 to the activity's default handler. All highlight state is read
 * from the condition object the caller passed in, not from the adapter's own position fields.
 * fetchData swaps in a new list and redraws.
 */
package com.fenvonix.app.adapter;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.SearchConditionWarpper;
import com.fenvonix.app.bean.SortorderV2;

import java.util.List;

public class AddproSortAdapter extends KDBaseAdapter<SortorderV2> {
	/**
	 * Shared with the caller: clicks write into it and getView reads from it, so the highlight
	 * follows whatever sort order is currently stored there.
	 */
	private SearchConditionWarpper searchCondition;
	private int selected_id = 0;
	private int selected_pos=0;
	
	public AddproSortAdapter(StepActivity mActivity	,List<SortorderV2> list,SearchConditionWarpper condition) {
		super(mActivity);
		this.searchCondition = condition;
		setDaList(list);
	}

	@Override
	public void reLoadReplace(List<SortorderV2> appedList) {
		super.reLoadReplace(appedList);
	}
	
	public void fetchData(List<SortorderV2> list) {
		// The stored position is set to -1 before the new list is installed, and
		// notifyDataSetChanged then rebinds every row against the new data.
		selected_pos= -1;
		setDaList(list);
		notifyDataSetChanged();
	}
	
	public void setSelectedPos(int position){
		this.selected_pos = position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SortorderV2 sortorder = getDaList().get(position);
		final ViewHolder holder;
		// A recycled view without a tag gets a fresh holder rather than a cast of a null tag.
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(getmActivity(), R.layout.add_search_sort_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.layout = convertView.findViewById(R.id.layout_sort_item);
			holder.pointer=(ImageView) convertView.findViewById(R.id.pointer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The condition's sort value must be non-null, because equals is called on it. Example: a
		// stored value "price" matches the row whose value is "price", and that row gets the red
		// text.
		if (searchCondition.getSortOrderValue().equals(sortorder.getValue())) {
			holder.layout.setBackgroundResource(R.drawable.abdraw_add_itemselctor);
			holder.name.setTextColor(getmActivity().getResources().getColor(R.color.txtview_hint_dark_red));
			
		} else {
			holder.layout.setBackgroundResource(R.drawable.abdraw_add_itemselctor);
			holder.name.setTextColor(getmActivity().getResources().getColor(R.color.txtview_hint_dark_color));
		}
		
		// with no sort order chosen, the first item counts as selected
		if (searchCondition.getSortOrderValue().length() == 0 && position == 0) {
			// This runs after the match check, so it overrides the grey colour set just above for
			// row 0 when nothing is chosen.
			holder.layout.setBackgroundResource(R.drawable.abdraw_add_itemselctor);
			holder.name.setTextColor(getmActivity().getResources().getColor(R.color.txtview_hint_dark_red)); 
		}
		
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The condition is updated before the message is sent, so whatever handles what 60
				// already sees the new name and value. The adapter does not redraw itself here.
				searchCondition.setSortOrderName(sortorder.getName());
				searchCondition.setSortOrderValue(sortorder.getValue());
				Message msg = Message.obtain();
				msg.what = 60;
				getmActivity().getDefaultHandler().sendMessage(msg);
			}
		});
		// The name is set on every bind because a recycled row still shows the previous row's
		// text.
		holder.name.setText(sortorder.getName());
		return convertView;
	}
	
	public int getSelected_id() {
		return selected_id;
	}

	public void setSelected_id(int selected_id) {
		this.selected_id = selected_id;
	}

	static class ViewHolder {
		View layout;
		TextView name;
		ImageView pointer;
	}

}
