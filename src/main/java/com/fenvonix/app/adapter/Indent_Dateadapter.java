/*
 * Expandable list of orders grouped by date: list supplies one group header per date, and listinfo
 * supplies the orders under the group at the same index, so the two lists must stay aligned. Group
 * headers are inflated fresh on each call and show the date with an arrow and a closing line that
 * follow the expanded state. Child rows show an order's short date, amount and income as coloured
 * HTML text and highlight new orders. Tapping a child row opens Ident_DetailInfo_Activity with
 * that order's sonumber.
 */
package com.fenvonix.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.bean.IndentDateData;
import com.fenvonix.app.bean.IndentInfoData;
import com.fenvonix.app.ui.Ident_DetailInfo_Activity;

import java.util.List;

public class Indent_Dateadapter extends BaseExpandableListAdapter {

	private Context context;
	private List<IndentDateData> list;
	private List<List<IndentInfoData>> listinfo;
	private IndentDateData datadate;
	private IndentInfoData infodata;

	public Indent_Dateadapter(Context context, List<IndentDateData> list,
			List<List<IndentInfoData>> listinfo) {
		this.context = context;
		this.list = list;
		this.listinfo = listinfo;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listinfo.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressLint("NewApi")
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.ident_manage_listviewitem, null);
		}
		// infodata is a shared field overwritten on each bind; the click listener below does not
		// read it but fetches the order again using the final positions captured at bind time.
		infodata = listinfo.get(groupPosition).get(childPosition);
		TextView textView = (TextView) view.findViewById(R.id.ident_managetime);
		TextView textinfo = (TextView) view.findViewById(R.id.indentinfoing);
		RelativeLayout itemonclike = (RelativeLayout) view
				.findViewById(R.id.ident_borderlayout);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.ident_listview_shuxian);
		textView.setText(Html.fromHtml("<font color=#666666>"
				+ infodata.getShortdate() + "</font>"));
		// Amount and income sit on two lines split by <br/>, with the income value drawn in its
		// own colour.
		textinfo.setText(Html.fromHtml("<font color=#666666>订单金额："
				+ infodata.getSoamount() + "元<br/>收入：</font>" + "<font color=#e40150>"
				+ infodata.getIncome() + "元" + "</font>"));
		// A new listener is set on every bind and replaces the one left on a recycled row, so a
		// tap always uses this row's group and child positions.
		itemonclike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						Ident_DetailInfo_Activity.class);
				// The detail screen receives the order number under the extra key "number".
				intent.putExtra("number", listinfo.get(groupPosition)
						.get(childPosition).getSonumber());
				context.startActivity(intent);
			}
		});

		// New orders get the select_input background and select_bg image, others the plain pair;
		// since both branches set both views, a recycled row never keeps the previous item's look.
		if (infodata.isIsnew()) {
			itemonclike.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.select_input));
			imageView.setImageResource(R.drawable.select_bg);

		} else {
			itemonclike.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.abdraw_ident_bg));
			imageView.setImageResource(R.drawable.normal_bg);

		}

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return listinfo.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// convertView is ignored and a new header is inflated on every call.
		View view = LayoutInflater.from(context).inflate(
				R.layout.identdate_listview, null);
		TextView ident_listview_date = (TextView) view
				.findViewById(R.id.ident_listview_date);
		ImageView ident_arrows = (ImageView) view
				.findViewById(R.id.ident_arrows);
		ImageView ident_close_line = (ImageView) view
				.findViewById(R.id.ident_close_line);
		datadate = list.get(groupPosition);
		// Only the first group gets the pink date colour; because headers are never recycled,
		// every other group keeps the layout's default colour.
		if (groupPosition == 0) {
			ident_listview_date.setTextColor(context.getResources().getColor(
					R.color.income_number_pink));
		}
		// Expanded groups show the downward arrow and hide the closing line; collapsed groups show
		// the upward arrow and the line.
		if (isExpanded) {
			ident_arrows.setImageResource(R.drawable.ident_arrows_buttom);
			ident_close_line.setVisibility(View.GONE);
		} else if (!isExpanded) {
			ident_arrows.setImageResource(R.drawable.ident_arrows_top);
			ident_close_line.setVisibility(View.VISIBLE);

		}
		ident_listview_date.setText(datadate.getDate());
		return view;
	}

	/**
	 * getGroupId and getChildId return positions, so these stable ids follow positions rather than
	 * the items themselves.
	 */
	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
