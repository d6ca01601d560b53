/*
 * Shows PerDaySalesInf rows in analysis_data_item, with the sales date in one cell and, depending
 * on the constructor flag, either the order count or the sales amount in the other. The list and
 * the activity are kept by KDBaseAdapter, and a ViewHolder tag caches the two text views.
 */
package com.fenvonix.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.PerDaySalesInf;

import java.util.List;

public class PerDaySalesInfoAdapter extends KDBaseAdapter<PerDaySalesInf>{

	public static final int FLAG_ORDER = 1;//订单
	public static final int FLAG_SALES = 2;//销售额
	/**
	 * Stays -1 unless a flag is given. A flag other than 1 or 2 leaves the count cell unset, so a
	 * recycled view keeps its old text.
	 */
	private int orderOrSales = -1;
	public PerDaySalesInfoAdapter(StepActivity mActivity,
			List<PerDaySalesInf> list,int flag) {
		super(mActivity);
		setDaList(list);
		orderOrSales=flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PerDaySalesInf perDaySalesInf = getDaList().get(position);
		ViewHolder holder;
		// Also inflates a fresh view when the given one has no holder tag.
		if (convertView == null||convertView.getTag() == null) {
			convertView = View.inflate(getmActivity(),R.layout.analysis_data_item,null);
			holder = new ViewHolder();
			holder.date = (TextView) convertView.findViewById(R.id.time);
			holder.count = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.date.setText(perDaySalesInf.getSalesDate());
		if(orderOrSales == FLAG_ORDER){
			// The int cast drops any fraction, so 1234.56 shows as "1234"; the same applies to the
			// sales amount.
			holder.count.setText((int)perDaySalesInf.getOrdersCount()+"");
		}else if(orderOrSales == FLAG_SALES){
			holder.count.setText((int)perDaySalesInf.getAmountsSum()+"");
		}
		return convertView;
		
	}
	
	/**
	 * Caches the date and count views so recycled rows skip findViewById.
	 */
	static class ViewHolder{


		TextView date;

		TextView count;
		

	}
}
