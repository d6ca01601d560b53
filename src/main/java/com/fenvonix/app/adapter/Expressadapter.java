/*
 * Binds a list of express records to rows of the expresslistviewitem layout, one row per entry in
 * list. Each row shows status, company and number, then one extra TextView built from the
 * same-index entry of listChild, so listChild needs at least as many entries as list.
 */
package com.fenvonix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.bean.ExpressData;

import java.util.List;

import org.json.JSONArray;

public class Expressadapter extends BaseAdapter {

	private Context context;
	private List<ExpressData> list;
	private ExpressData data;
	JSONArray jsonArray;
	LinearLayout expressname;
	private List<List<String>> listChild;

	public Expressadapter(Context context, List<ExpressData> list,
			List<List<String>> listChild) {
		this.context = context;
		this.list = list;
		this.listChild = listChild;
	}

	@Override
	public int getCount() {
		return list.size();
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
		// Only a fresh row is inflated; a recycled convertView is reused, but its child views are
		// still looked up on every call.
		if (convertView == null) {
			view = LayoutInflater
					.from(context)
					.inflate(R.layout.expresslistviewitem,
							null);
		}

		TextView statustext = (TextView) view
				.findViewById(R.id.express_statustext);
		TextView companynametext = (TextView) view
				.findViewById(R.id.express_companynametext);
		TextView expressnumbertext = (TextView) view
				.findViewById(R.id.express_number);
	    expressname=(LinearLayout)view.findViewById(R.id.express_addname);
	    // Rows are recycled, so the container is emptied before the new text view is added;
	    // without this each rebind would stack one more view.
	    expressname.removeAllViews();

		data = list.get(position);
		statustext.setText(data.getStatus());
		companynametext.setText("快递公司 ： " + data.getCompanyname());
		expressnumbertext.setText("快递单号 ： " + data.getExpressnumber());
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView  tv=new TextView(context);
		// For the usual list types toString gives a bracketed form such as "[a, b]", and
		// substring(1, length-1) strips the brackets to leave "a, b"; an empty list gives "[]" and
		// so an empty string.
		tv.setText(""+listChild.get(position).toString().substring(1, listChild.get(position).toString().length()-1));
		tv.setTextColor(context.getResources().getColor(R.color.txtview_hint_dark_color));
		expressname.addView(tv, params);

		return view;
	}
}
