/*
 * Drives the first level of a two-level category and brand picker. The constructor builds a
 * BrandSecondAdapter from the first category's mixTitleAndBrand data and attaches it to the second
 * grid. A row is highlighted by the pending SelecedPacker value when one is set, and otherwise by
 * the search condition's first-category value, with row 0 highlighted when that value is empty. A
 * tap records the pending choice, refills the second adapter with that category's data, scrolls
 * the second grid to the top and redraws this list. Tapping row 0 also clears the category and
 * brand in the condition and posts what 60 with arg1 62. onPositionFocus tells the activity
 * whether the focused category has any children.
 */
package com.fenvonix.app.adapter;

import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.CategoryV2;
import com.fenvonix.app.bean.SearchConditionWarpper;
import com.fenvonix.app.protocal.SearchConditionPackerHandler;
import com.fenvonix.app.views.HeaderGridView;

import java.util.List;

public class BrandFirstAdapter extends KDBaseAdapter<CategoryV2> {

	public static final String TAG = BrandFirstAdapter.class.getSimpleName();

	/**
	 * Sent by onPositionFocus to the activity's default handler when a non-first category has no
	 * children.
	 */
	public static final int SIGN_SET_EMPTY = 0x13;

	/**
	 * Sent by onPositionFocus in every other case, including position 0.
	 */
	public static final int SIGN_SET_NOT_EMPTY = 0x113;

	/**
	 * This adapter passes itself to the second adapter, so each holds a reference to the other.
	 */
	private BrandSecondAdapter secondAdapter;

	public BrandFirstAdapter(StepActivity mActivity,
			List<CategoryV2> list, HeaderGridView secondGridView,
			SearchConditionWarpper condition) {
		// The condition and packer are assigned before the second adapter is built. The list must
		// be non-empty, because get(0) is read here.
		super(mActivity);
		this.secondGridView = secondGridView;
		this.searchCondition = condition;
		selecedPacker = new SelecedPacker();
		setDaList(list);
		secondAdapter = new BrandSecondAdapter(getmActivity(),
				SearchConditionPackerHandler
						.mixTitleAndBrand(getDaList().get(0)), condition,
				getDaList().get(0).getName(), this);

		this.secondGridView.setAdapter(secondAdapter);

	}

	/**
	 * Black marks the selected row and white the others, applied to both the name and the count.
	 */
	private void notifyText(boolean selected, ViewHolder viewHolder) {
		if (selected) {
			viewHolder.textView.setTextColor(Color.BLACK);
			viewHolder.txtCount.setTextColor(Color.BLACK);
		} else {
			viewHolder.textView.setTextColor(Color.WHITE);
			viewHolder.txtCount.setTextColor(Color.WHITE);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CategoryV2 catogry = getDaList().get(position);
		final ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(getmActivity(),
					R.layout.add_search_class_first_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.textview);
			holder.txtCount = (TextView) convertView.findViewById(R.id.txt_count);
			holder.layout_item = convertView.findViewById(R.id.layout_item);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Once a pending value is non-empty it takes precedence over the stored condition.
		// clearEnvironment empties it, which returns highlighting to the condition.
		if (selecedPacker.isAvliable()) {
			if (selecedPacker.getTempSelectedValue().equals(catogry.getValue())) {
				holder.layout_item
				.setBackgroundResource(R.drawable.item_nselected);
				notifyText(true, holder);
			}else{
				holder.layout_item
				.setBackgroundResource(R.drawable.item_unselected_2);
				notifyText(false, holder);
			}
		}else{
			if (searchCondition.getFirstCategoryValue().equals(catogry.getValue())) {
				holder.layout_item
						.setBackgroundResource(R.drawable.item_nselected);
				notifyText(true, holder);
			} else {
				holder.layout_item
						.setBackgroundResource(R.drawable.item_unselected_2);
				notifyText(false, holder);
			}
			
			// This runs after the match, so with no category stored, row 0 is highlighted
			// regardless of its value.
			if (searchCondition.getFirstCategoryValue().length() == 0
					&& position == 0) {
				holder.layout_item
						.setBackgroundResource(R.drawable.item_nselected);
				notifyText(true, holder);
			}
		}

		holder.layout_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selecedPacker.setTempSelectedName(catogry.getName());
				selecedPacker.setTempSelectedValue(catogry.getValue());
				selecedPacker.setTempCategoryPos(position);
				// Only row 0 commits its position and wipes category and brand in the condition.
				// Other rows stay pending in the packer.
				if (position == 0) {
					selecedPacker.setCategoryPos(position);
					searchCondition.setFirstCategoryName("");
					searchCondition.setFirstCategoryValue("");
					searchCondition.setBrandName("");
					searchCondition.setBrandValue("");
					Message msg = Message.obtain();
					msg.what = 60;
					msg.arg1 = 62;
					getmActivity().getDefaultHandler().sendMessage(msg);
				}
				selecedPacker.setTempSelectedValue(catogry.getValue());
				selecedPacker.setTempSelectedName(catogry.getName());

				// The second grid is refilled from the tapped category and reset to its first
				// item. notifyDataSetChanged then moves this list's highlight to the pending
				// value.
				secondAdapter
						.fetchData(SearchConditionPackerHandler
								.mixTitleAndBrand(getDaList().get(position)));
				secondGridView.setSelection(0);
				notifyDataSetChanged();
			}
		});
		// Row 0 never shows a count, and a zero count shows blank. For example, 12 shows "12" and
		// 0 shows "".
		if (position != 0) {
			holder.txtCount.setText(catogry.getCount() == 0 ? "" : catogry.getCount()+"");
		}else{
			holder.txtCount.setText("");
		}	
		
		holder.textView.setText(catogry.getName());

		return convertView;
	}

	public BrandSecondAdapter getSecondAdapter() {
		return secondAdapter;
	}

	public void setSecondAdapter(BrandSecondAdapter secondAdapter) {
		this.secondAdapter = secondAdapter;

	}

	static class ViewHolder {
		TextView textView;
		TextView txtCount;
		View layout_item;
	}

	@Override
	public void onPositionFocus(int position) {
		// The category's child list must be non-null. Example: position 3 with no children sends
		// SIGN_SET_EMPTY, while position 0 always sends SIGN_SET_NOT_EMPTY.
		if (getDaList().get(position).getChilds().size() == 0 && position != 0) {
			getmActivity().getDefaultHandler().sendEmptyMessage(
					SIGN_SET_EMPTY);
		} else {
			getmActivity().getDefaultHandler().sendEmptyMessage(
					SIGN_SET_NOT_EMPTY);
		}
	}

	/**
	 * @return the selecedPacker
	 */
	public SelecedPacker getSelecedPacker() {
		return selecedPacker;
	}

	/**
	 * @param selecedPacker
	 *            the selecedPacker to set
	 */
	public void setSelecedPacker(SelecedPacker selecedPacker) {
		this.selecedPacker = selecedPacker;
	}

	/**
	 * Holds the pending first-level choice and the positions. isAvliable is true whenever the
	 * pending value is non-empty, which switches getView to packer-driven highlighting.
	 */
	public static class SelecedPacker {
		/*
		 * 临时一级目录品牌值
		 */
		private String tempSelectedValue = "";

		/*
		 * 临时一级目录品牌名
		 */
		private String tempSelectedName = "";

		/*
		 * 已有一级目录
		 */
		private int categoryPos = 0;

		/*
		 * 临时一级目录
		 */
		private int tempCategoryPos = 0;

		public boolean isAvliable() {
			return tempSelectedValue.length() > 0;
		}

		/**
		 * Resets only the pending value and name; clearPosition resets the two positions
		 * separately.
		 */
		public void clearEnvironment() {
			tempSelectedValue = "";
			tempSelectedName = "";
		}

		public void clearPosition() {
			categoryPos = 0;
			tempCategoryPos = 0;
		}

		/**
		 * @return the temSelectedValue
		 */
		public String getTempSelectedValue() {
			return tempSelectedValue;
		}

		/**
		 * @param temSelectedValue
		 *            the temSelectedValue to set
		 */
		public void setTempSelectedValue(String temSelectedValue) {
			this.tempSelectedValue = temSelectedValue;
		}

		/**
		 * @return the temSelectedName
		 */
		public String getTempSelectedName() {
			return tempSelectedName;
		}

		/**
		 * @param temSelectedName
		 *            the temSelectedName to set
		 */
		public void setTempSelectedName(String temSelectedName) {
			this.tempSelectedName = temSelectedName;
		}

		/**
		 * @return the categoryPos
		 */
		public int getCategoryPos() {
			return categoryPos;
		}

		/**
		 * @param categoryPos
		 *            the categoryPos to set
		 */
		public void setCategoryPos(int categoryPos) {
			this.categoryPos = categoryPos;
		}

		/**
		 * @return the tempCategoryPos
		 */
		public int getTempCategoryPos() {
			return tempCategoryPos;
		}

		/**
		 * @param tempCategoryPos
		 *            the tempCategoryPos to set
		 */
		public void setTempCategoryPos(int tempCategoryPos) {
			this.tempCategoryPos = tempCategoryPos;
		}

		@Override
		public String toString() {
			return "SelecedPacker [tempSelectedValue=" + tempSelectedValue
					+ ", tempSelectedName=" + tempSelectedName
					+ ", categoryPos=" + categoryPos + ", tempCategoryPos="
					+ tempCategoryPos + "]";
		}

	}

	/**
	 * The same condition object is handed to the second adapter, so both levels read and write one
	 * shared search state.
	 */
	private SearchConditionWarpper searchCondition;

	private HeaderGridView secondGridView;

	/**
	 * Only stored and returned here; nothing else in this adapter reads it.
	 */
	private View gridHeader;

	private SelecedPacker selecedPacker;

	/**
	 * 
	 * @return the gridHeader
	 */
	public View getGridHeader() {
		return gridHeader;
	}

	/**
	 * @param gridHeader
	 *            the gridHeader to set
	 */
	public void setGridHeader(View gridHeader) {
		this.gridHeader = gridHeader;
	}

}
