/*
 * Lists the second-level categories of the current first-level category. The highlighted row is
 * the one whose id equals choseid, which comes from the shared SearchCondition's category id, with
 * -1 meaning none. Clicking a row logs an analytics event, writes the row's name and id into the
 * condition as the chosen category, and posts message 60 to the activity's default handler.
 */
package com.fenvonix.app.adapter;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.Category;
import com.fenvonix.app.bean.SearchCondition;
import com.fenvonix.app.protocal.SceneDataManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class ClassSecondAdapter extends KDBaseAdapter<Category> {
	private static final String TAG = "ClassSecondAdapter";

	private int selected_id = 0;
    /**
     * -1 means no row is highlighted; getView checks for it before comparing ids.
     */
    private int choseid=-1;
	private int selected_pos = -1;
	private SceneDataManager mDataManager;
	private SearchCondition condition;
	
	public ClassSecondAdapter(StepActivity mActivity,
			SceneDataManager mDataManager, List<Category> list,SearchCondition condition,String typename) {
		super(mActivity);
		this.mDataManager = mDataManager;
		this.condition=condition;
		setDaList(list);
		findSelectedItem();
	}
	
	/**
	 * The last row whose id, as a string, equals the condition's category id wins. When nothing
	 * matches, choseid keeps its previous value.
	 */
	private void findSelectedItem(){
		final List<Category> list = getDaList();
		for (int i = 0; i < list.size(); i++) {
			if(condition!=null && condition.getCatogryid() != null && condition.getCatogryid().equals(list.get(i).getId() + "")){
				choseid = list.get(i).getId();
			}
		}
	}
	
	@Override
	public void reLoadReplace(List<Category> appedList) {
		super.reLoadReplace(appedList);
		findSelectedItem();
	}
	public void fetchData(List<Category> list,String typename){
		// Resets the clicked position, swaps in the new list and recomputes the highlight before
		// invalidating, so rows are rebuilt against the new list.
		this.selected_pos = -1;
		setDaList(list);
		findSelectedItem();
		notifyDataSetInvalidated();
	}
	
	/**
	 * Removes the highlight until findSelectedItem next finds a match; the first-level adapter
	 * calls this when row 0 is clicked.
	 */
	public void clearEnviroment(){
		choseid=-1;
	}


	@Override
	public int getCount() {
		return super.getCount();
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
		final Category category = getDaList().get(position);
		
		ViewHolder holder;
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(getmActivity(),
					R.layout.add_search_class_second_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.layout =  convertView.findViewById(R.id.layout_class_second_item);
			
		

			convertView.setTag(holder);
		}
		
		// Both background and text colour are set in each branch so a recycled row does not keep
		// another row's highlight.
		if(choseid!=-1 && choseid==category.getId()){
			holder.layout.setBackgroundResource(R.drawable.item_selected);
			holder.name.setTextColor(getmActivity().getColor(R.color.txtview_hint_dark_red));
		}else{
			holder.layout.setBackgroundResource(R.drawable.abdraw_add_itemselctor);
			holder.name.setTextColor(getmActivity().getColor(R.color.shop_info_dark_color));
		}
		
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// selected_id and selected_pos are recorded here, but the highlight drawn by
				// getView depends only on choseid.
				selected_id = category.getId();
				Log.i(TAG, "onClick selected_id:" + selected_id);

				selected_pos = position;
				notifyDataSetChanged();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(getmActivity().getString(R.string.data_analysis_class_name), category.getName());
				MobclickAgent.onEvent(getmActivity(), "2009", map);
				
				condition.setCatogary(category.getName());
				condition.setCatogryid(category.getId()+"");
				// choose finished
				Message msg =  Message.obtain();
				msg.what = 60;
				getmActivity().getDefaultHandler().sendMessage(msg);
			}
		});

		holder.name.setText(category.getName());
		// Counts are shown as they are, including 0.
		holder.count.setText("" + category.getCount());
		return convertView;
	}

	static class ViewHolder {

		TextView name;

		TextView count;

		View layout;
	}

}
