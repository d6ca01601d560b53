/*
 * Binds income-detail entries to rows, one entry per row. Each row shows a signed amount with one
 * decimal, coloured by status, a pink marker for new entries, the description and the date.
 * Tapping a row opens Income_Detail_InfoActivity with the entry's "Sonumber" extra, but only for
 * entries whose status is 1. The list is kept by reference, so the caller's changes show after
 * notifyDataSetChanged.
 */
package com.fenvonix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.bean.Notassess_DetailDatas;
import com.fenvonix.app.ui.Income_Detail_InfoActivity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 收入明细detail的适配器
 */
public class Assess_Detailadapter extends BaseAdapter {

	private Context context;
	private List<Notassess_DetailDatas> list;

	Notassess_DetailDatas datas;

	public Assess_Detailadapter(Context context,
			List<Notassess_DetailDatas> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0 rows, so getView is never asked to index into it.
		return list != null && !list.isEmpty() ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// This returns the position itself as an Integer, not the entry; item data has to be read
		// from the list.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// There is no holder, so every bind looks up all child views again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.notassess_detaillistview_item, null);
		}

		RelativeLayout btn = (RelativeLayout) convertView
				.findViewById(R.id.redetail_infointentbtn);
		ImageView image = (ImageView) convertView
				.findViewById(R.id.income_detail_imageview);
		TextView text_amount = (TextView) convertView
				.findViewById(R.id.income_detail_amount);
		TextView text_description = (TextView) convertView
				.findViewById(R.id.income_detail_description);
		TextView text_date = (TextView) convertView
				.findViewById(R.id.income_detail_date);
		// "#0.0" keeps at least one integer digit and exactly one decimal: "12.34" becomes "12.3"
		// and "0.5" stays "0.5". parseFloat throws on a null or non-numeric amount.
		DecimalFormat df = new DecimalFormat("#0.0");
		datas = list.get(position);
		
		// Status 1 gives pink text with "+ "; any other status gives blue text with "- ". For
		// example, amount "8" with status 1 shows "+ 8.0".
		if (datas.getStatus() == 1) {
			text_amount.setTextColor(context.getResources().getColor(
					R.color.income_number_pink));
			text_amount.setText("+ "
					+ df.format(Float.parseFloat(datas.getAmount())));
		} else {
			text_amount.setTextColor(context.getResources().getColor(
					R.color.income_number_blue));
			text_amount.setText("- "
					+ df.format(Float.parseFloat(datas.getAmount())));
		}

		if (datas.isIsnew() == true) {
			image.setImageResource(R.drawable.pinkicon);
		} else {
			// The drawable is cleared explicitly so a recycled row does not keep the pink marker
			// from an earlier new entry.
			image.setImageDrawable(null);
		}

		text_description.setText(datas.getDescription());
		text_date.setText(datas.getIncomedate());
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The entry is read from the list at click time because the datas field is
				// overwritten on every bind and would point at the last row bound, not this one.
				if(list.get(position).getStatus() == 1){
					Intent intent = new Intent(context,
							Income_Detail_InfoActivity.class);
					intent.putExtra("Sonumber", list.get(position).getSonumber());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

}
