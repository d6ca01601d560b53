/*
 * Draws FilterPrange rows and writes each tap straight into the SearchConditionWarpper handed over
 * by the activity, so the adapter keeps no choice of its own. Whether a row counts as chosen is
 * worked out again from the condition on every bind and every click, by comparing the row's value
 * with the condition's value for that row's group. A click only edits the condition and posts a
 * message; the new search and the refresh happen in the activity.
 */
package com.fenvonix.app.adapter;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.FilterPrange;
import com.fenvonix.app.bean.SearchConditionWarpper;

import java.util.List;

/**
 * The filter panel of the add-product screen: filter categories (with their product counts)
 * followed by price ranges. A tap sets the row as the condition's filter category or price
 * range (a second tap on the chosen row clears it) and posts 60 with arg1 62, so the activity
 * searches again and reloads the filters.
 */
public class AddProductFilterAdapter extends KDBaseAdapter<FilterPrange> {
	/**
	 * Not copied: taps edit the activity's own condition object.
	 */
	private final SearchConditionWarpper searchCondition;

	public AddProductFilterAdapter(StepActivity activity, SearchConditionWarpper condition, List<FilterPrange> list) {
		super(activity);
		searchCondition = condition;
		setDaList(list);
	}

	/**
	 * Rows flagged BELONG_FILTER compare against the category choice. Every other flag, price rows
	 * included, compares against the price choice.
	 */
	private String chosenValue(FilterPrange row) {
		return row.getFlag_belong() == FilterPrange.BELONG_FILTER ? searchCondition.getFilterCategoryValue()
				: searchCondition.getFilterPriceValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getmActivity(), R.layout.add_search_class_second_item, null);
		}
		final FilterPrange row = getDaList().get(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView count = (TextView) convertView.findViewById(R.id.count);
		View layout = convertView.findViewById(R.id.layout_class_second_item);
		name.setText(row.getName());
		// A count shows only on filter rows with a positive count. Price rows and zero counts get
		// an empty string, which also clears text left in a recycled cell.
		count.setText(row.getFlag_belong() == FilterPrange.BELONG_FILTER && row.getCount() > 0 ? row.getCount() + "" : "");
		// The row's value is the receiver of equals, so a row needs a non-null value. A null value
		// in the condition just compares unequal.
		boolean chosen = row.getValue().equals(chosenValue(row));
		layout.setBackgroundResource(chosen ? R.drawable.item_selected : R.drawable.abdraw_add_itemselctor);
		name.setTextColor(getmActivity().getColor(chosen ? R.color.txtview_hint_dark_red : R.color.shop_info_dark_color));
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whether the row is chosen is checked again at click time rather than captured at
				// bind time. Clearing writes empty strings, not null, into both the name and the
				// value.
				boolean clear = row.getValue().equals(chosenValue(row));
				if (row.getFlag_belong() == FilterPrange.BELONG_FILTER) {
					searchCondition.setFilterCategoryName(clear ? "" : row.getName());
					searchCondition.setFilterCategoryValue(clear ? "" : row.getValue());
				} else {
					searchCondition.setFilterPriceName(clear ? "" : row.getName());
					searchCondition.setFilterPriceValue(clear ? "" : row.getValue());
				}
				Message msg = Message.obtain();
				msg.what = 60;
				msg.arg1 = 62;
				getmActivity().getDefaultHandler().sendMessage(msg);
			}
		});
		return convertView;
	}
}
