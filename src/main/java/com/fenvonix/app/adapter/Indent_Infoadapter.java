/*
 * Flat list of orders that reuses the child-row layout of the date-grouped adapter, showing each
 * order's short date and an HTML string with its amount and income.
 */
package com.fenvonix.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.bean.IndentInfoData;

import java.util.List;

public class Indent_Infoadapter extends BaseAdapter {

	private Context context;
	private List<IndentInfoData> listinfo;
	private IndentInfoData data;

	public Indent_Infoadapter(Context context, List<IndentInfoData> listinfo) {
		this.context = context;
		this.listinfo = listinfo;
	}

	/**
	 * Replaces the backing list reference and asks attached views to redraw; the new list must be
	 * non-null, because getCount reads its size.
	 */
	public void fetchData(List<IndentInfoData> listinfo) {
		this.listinfo = listinfo;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listinfo.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.ident_manage_listviewitem, null);
		}
		TextView texttime = (TextView) view.findViewById(R.id.ident_managetime);
		TextView textinfo = (TextView) view.findViewById(R.id.indentinfoing);
		data = listinfo.get(position);
		texttime.setText(data.getShortdate());
		// The text ".0元" is appended after the income value, so an income of 12 is shown as
		// "12.0元"; the income part is drawn in its own colour.
		textinfo.setText(Html.fromHtml("<font>订单金额：" + data.getSoamount()
				+ "元<br/>收益：</font>" + "<font color=#e40150>" + data.getIncome()
				+ ".0元" + "</font>"));
		return view;
	}
}
