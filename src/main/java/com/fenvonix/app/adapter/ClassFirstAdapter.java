/*
 * Drives a two-level category picker: this adapter lists first-level categories and owns the
 * second-level ClassSecondAdapter, which it installs on the given ListView. The highlighted row is
 * the one whose id equals choseid. Clicking a row stores its id as the search condition's main
 * category and loads that row's children into the second adapter. Row 0 stands for "all classes",
 * and clicking it clears the chosen category and posts message 60. Whenever a row is focused, the
 * activity's default handler is told whether that row has children.
 */
package com.fenvonix.app.adapter;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.Category;
import com.fenvonix.app.bean.SearchCondition;
import com.fenvonix.app.protocal.SceneDataManager;

import java.util.List;

public class ClassFirstAdapter extends KDBaseAdapter<Category> {

	// 是否有二级分类
	public static final int SIGN_SET_EMPTY = 20 - 2;
	/**
	 * Sent when the focused row has children, or is row 0; SIGN_SET_EMPTY is sent when any other
	 * row has none.
	 */
	public static final int SIGN_SET_NOT_EMPTY = 274;
	private SceneDataManager mDataManager;
	private int selected_id = 0;
	private int selected_pos = 0;
	private ListView secondListview;
	private ClassSecondAdapter secondAdapter;
	private SearchCondition searchCondition;
	private int choseid=0;

	public ClassFirstAdapter(StepActivity mActivity,
			SceneDataManager mDataManager, List<Category> list,
			ListView secondListview,SearchCondition condition) {
		super(mActivity);
		this.mDataManager = mDataManager;
		this.secondListview = secondListview;
		this.searchCondition=condition;
		setDaList(list);
		// The list must be non-empty. The second list starts with the first category's children
		// whatever the saved main category is; findSelectedItem only chooses which first-level row
		// is highlighted.
		secondAdapter = new ClassSecondAdapter(mActivity, mDataManager, getDaList()
		.get(0).getChilds(),searchCondition,getDaList().get(0).getName());
		Log.i("ClassSecondAdapter", "new ClassSecondAdapter");
		this.secondListview.setAdapter( secondAdapter);
		findSelectedItem();
	}
	
	/**
	 * Picks the highlighted row after a reload. It uses the saved main category id when a category
	 * id is set, else the main brand id when a brand id is set, else the first row. Both ids are
	 * parsed as integers, so a non-numeric value throws. The result is written back as the main
	 * category, and the second adapter is refilled with the matching row's children; with no match
	 * it keeps its old list.
	 */
	private void refreshSelection(){
		if(searchCondition.getCatogryid().length()>0){
			choseid = Integer.parseInt(searchCondition.getMainCatogryid());
		}else if(searchCondition.getCatogryid().length()==0 && searchCondition.getBraindid().length()>0){
			choseid = Integer.parseInt(searchCondition.getMainBrandid());
		}else if(searchCondition.getCatogryid().length()==0 && searchCondition.getBraindid().length()==0){
			choseid=getDaList().get(0).getId();
		}
		searchCondition.setMainCatogryid(choseid+"");
		for (int i = 0; i < getDaList().size(); i++) {
			if(getDaList().get(i).getId() == choseid){
				secondAdapter.reLoadReplace(getDaList().get(i).getChilds());
				secondAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Compares ids as strings with the saved main category id. The last match wins, and the first
	 * row is used when nothing matches or the condition is null.
	 */
	private void findSelectedItem() {
		final List<Category> list = getDaList();
		choseid = list.get(0).getId();
		for (int i = 0; i < list.size(); i++) {
			if(searchCondition!=null && searchCondition.getMainCatogryid() != null && searchCondition.getMainCatogryid().equals(list.get(i).getId() + "")){
				choseid = list.get(i).getId();
			}
		}
	}
	
	@Override
	public void reLoadReplace(List<Category> appedList) {
		super.reLoadReplace(appedList);
		// The selection is recomputed after the list is replaced, since choseid may name a row
		// that is gone.
		refreshSelection();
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
					R.layout.add_search_class_first_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.textview);
			holder.txtCount = (TextView) convertView
					.findViewById(R.id.txt_count);
			holder.layout_item = convertView
					.findViewById(R.id.layout_item);

			convertView.setTag(holder);
		}

		if (category.getId() == choseid) {
			holder.layout_item.setBackgroundResource(R.drawable.selectmenu_bg);
			// Binding the highlighted row reports its child status again, so each redraw of that
			// row posts a message to the handler.
			onPositionFocus(position);
		} else {
			holder.layout_item.setBackgroundResource(R.drawable.item_unsele);
		}
	
		
		holder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The condition and choseid change before notifyDataSetChanged, so the redraw
				// highlights the clicked row. selected_pos is set before it is used to pick the
				// children passed to the second adapter.
				onPositionFocus(position);
				searchCondition.setMainCatogryid(category.getId()+"");
				selected_id = category.getId();
				choseid= category.getId();
				if (position == 0) {
					searchCondition.setCatogary(getmActivity().getString(
							R.string.add_product_all_class));
					searchCondition.setCatogryid("");
					secondAdapter.clearEnviroment();
					// choose finished
					Message msg = Message.obtain();
					msg.what = 60;
					getmActivity().getDefaultHandler().sendMessage(msg);
				}
				selected_pos = position;
				notifyDataSetChanged();
				secondListview.setVisibility(View.VISIBLE);
				secondAdapter.fetchData(getDaList().get(selected_pos).getChilds(),getDaList().get(selected_pos).getName());
			}

		});
		// Row 0 never shows a count, and a zero count is shown as blank.
		if (position != 0) {
			holder.txtCount.setText(category.getCount() == 0 ? ""
					: category.getCount() + "");
		} else {
			holder.txtCount.setText("");
		}

		holder.textView.setText(category.getName());
		return convertView;
	}

	static class ViewHolder {
		TextView textView;
		TextView txtCount;
		View layout_item;
	}

	@Override
	public void onPositionFocus(int position) {
		if (getDaList().get(position).getChilds().size() == 0 && position!=0) {
			getmActivity().getDefaultHandler().sendEmptyMessage(SIGN_SET_EMPTY);
		} else {
			getmActivity().getDefaultHandler().sendEmptyMessage(
					SIGN_SET_NOT_EMPTY);

		}
	}

	public ClassSecondAdapter getSecondAdapter() {
		return secondAdapter;
	}

	/**
	 * Only replaces the reference; the ListView keeps the adapter set in the constructor.
	 */
	public void setSecondAdapter(ClassSecondAdapter secondAdapter) {
		this.secondAdapter = secondAdapter;
	}

}
