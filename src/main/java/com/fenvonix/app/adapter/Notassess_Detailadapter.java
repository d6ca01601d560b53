/*
 * Lists Notassess_DetailDatas entries as rows, each showing a formatted amount, a new-entry icon,
 * a description and a date. The colour and sign of the amount depend on status. Tapping a row
 * opens Income_NotDetail_InfoActivity with that entry's Sonumber and Description as extras.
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
import com.fenvonix.app.ui.Income_NotDetail_InfoActivity;

import java.text.DecimalFormat;
import java.util.List;

public class Notassess_Detailadapter extends BaseAdapter {

	private Context context;
	private List<Notassess_DetailDatas> list;
    Notassess_DetailDatas datas;
	public Notassess_Detailadapter(Context context,List<Notassess_DetailDatas> list){
		this.context=context;
		this.list=list;

	}
	@Override
	public int getCount() {
		// Returns 0 for a null or empty list, so the list can be given later.
		return list!=null&&!(list.isEmpty())?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The inflated view is reused, but its child views are looked up again on every call.
		if (convertView == null){
		convertView = LayoutInflater.from(context).inflate(R.layout.notassess_detaillistview_item, null);
		}
		RelativeLayout btn = (RelativeLayout) convertView.findViewById(R.id.redetail_infointentbtn);
		ImageView image = (ImageView) convertView.findViewById(R.id.income_detail_imageview);
		TextView text_amount = (TextView) convertView.findViewById(R.id.income_detail_amount);
		TextView text_description = (TextView) convertView.findViewById(R.id.income_detail_description);
		TextView text_date = (TextView) convertView.findViewById(R.id.income_detail_date);
		// Always shows two decimals: "12.5" becomes "12.50" and "0.456" becomes "0.46".
		DecimalFormat df = new DecimalFormat("#0.00");
		// This field is overwritten on every bind, so the click listener reads list.get(position)
		// to get its own row instead of the last bound one.
		datas = list.get(position);
		//状态为1时显示粉色，与+加号
		if(datas.getStatus() == 1){
			text_amount.setTextColor(context.getResources().getColor(R.color.income_number_pink));
			text_amount.setText("+ "+df.format(Float.parseFloat(datas.getAmount())));
		}
		//其他状态显示蓝色，与-减号
		else{
			text_amount.setTextColor(context.getResources().getColor(R.color.income_number_blue));
			text_amount.setText("- "+df.format(Float.parseFloat(datas.getAmount())));
		}
		// The icon is set only for new entries and cleared for the others.
		if (datas.isIsnew()) {
			image.setImageResource(R.drawable.pinkicon);
		} else {
			image.setImageDrawable(null);
		}
		text_description.setText(datas.getDescription());
		text_date.setText(datas.getIncomedate());
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Income_NotDetail_InfoActivity.class);
				intent.putExtra("Sonumber", list.get(position).getSonumber().toString());
				intent.putExtra("Description", list.get(position).getDescription().toString());
				context.startActivity(intent);
			}
		});
		
		
		return convertView;
	}
	
	
	
	
	

}
