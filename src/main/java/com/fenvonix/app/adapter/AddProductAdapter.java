/*
 * Keeps a set of picked items beside a replaceable list of search results and draws both into a
 * grid. getView binds each cell and attaches a click listener that reads and writes addedItems, so
 * the picked set is state shared by every cell's listener. Picks are matched by product id, not by
 * object, which is why a tick still shows after reloadDataSet brings in new Item objects for the
 * same product. The activity learns of every change only through its default handler, so it must
 * handle the three SIGN codes to keep its empty view and counter current.
 */
package com.fenvonix.app.adapter;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.Item;
import com.fenvonix.app.protocal.SenceShopProductDataManager;
import com.fenvonix.app.tools.AlertManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue grid of the add-product screen (two columns). Each cell shows a catalogue item
 * with a button that picks it for the shop or drops the pick; items already in the shop
 * (isadded) or out of stock can't be picked, and no more than the shop's free places can be.
 * Picks survive a new search. Each change posts 30 with arg1 = products in the shop + picks;
 * each refresh posts 10 (no items) or 20 (items) to the activity's handler.
 */
public class AddProductAdapter extends KDBaseAdapter<Item> {
	public static final int SIGN_INVALIDATE_ADDEDINFO = 30;
	public static final int SIGN_DATASET_TO_EMPTY = 10;
	public static final int SIGN_DATASET_TO_NOEMPTY = 20;
	private static final int COLUMNS = 2;

	/**
	 * Picks in click order. getAddedItems returns this live list, so callers see later picks and
	 * removals.
	 */
	private final ArrayList<Item> addedItems = new ArrayList<Item>();
	/** Products the shop holds already. */
	private final int addedAmount;
	/**
	 * Until setMaxCount sets a limit, addedAmount plus the picks can't reach this default in
	 * practice, so no pick is refused.
	 */
	private int maxCount = Integer.MAX_VALUE;
	/** In footer mode one blank row follows the items, so the bottom bar hides none of them. */
	private boolean openFooterSpace = false;

	public AddProductAdapter(List<Item> list, StepActivity activity, SenceShopProductDataManager dataManager,
			String shopid, int addedAmount, TextView confirmBtn) {
		super(activity);
		setDaList(list);
		// Fixed at construction, so the count in each message does not follow later changes to the
		// shop.
		this.addedAmount = addedAmount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void openFooterSpace() {
		openFooterSpace = true;
	}

	/** Shows a new search result; the picks are kept. */
	public void reloadDataSet(List<Item> list) {
		// setDaList replaces only the shown items. addedItems is left as it is, so earlier picks
		// still count toward maxCount and still show a tick when their product id appears again.
		setDaList(list);
		notifyDataSetChanged();
	}

	@Override
	public void append(List<Item> appedList) {
		// Goes through this class's override, so appending also posts the 10 or 20 sign.
		super.append(appedList);
		notifyDataSetChanged();
	}

	public ArrayList<Item> getAddedItems() {
		return addedItems;
	}

	@Override
	public int getCount() {
		// super.getCount() is the number of real items. getView and notifyDataSetChanged use it,
		// not this method, because footer cells are not items.
		int count = super.getCount();
		// Worked example: with 5 items, 5 % 2 = 1, (2 - 1) % 2 = 1 filler cell, plus 2 gives 8
		// cells. With 4 items, (2 - 0) % 2 = 0, plus 2 gives 6. With 0 items there are 2 blank
		// cells.
		if (openFooterSpace) {
			// Fills the last row, then adds one blank row.
			count += (COLUMNS - count % COLUMNS) % COLUMNS + COLUMNS;
		}
		return count;
	}

	@Override
	public void notifyDataSetChanged() {
		// Posted before the redraw. The sign is chosen from the real item count, so footer blanks
		// never make an empty result look non-empty.
		getmActivity().getDefaultHandler().sendEmptyMessage(
				super.getCount() == 0 ? SIGN_DATASET_TO_EMPTY : SIGN_DATASET_TO_NOEMPTY);
		super.notifyDataSetChanged();
	}

	/**
	 * Linear scan of the picks by product id, so each call costs one comparison per pick; -1 means
	 * not picked.
	 */
	private int indexOfPick(Item item) {
		for (int i = 0; i < addedItems.size(); i++) {
			if (addedItems.get(i).getProductid().equals(item.getProductid())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled cell keeps its old visibility, image and listener, so every branch below
			// sets them again.
			convertView = View.inflate(getmActivity(), R.layout.shop_shopinfo_item, null);
		}
		View main = convertView.findViewById(R.id.layout_prod_main);
		// Footer filler cells hide their content with INVISIBLE rather than GONE, so the cell
		// keeps its height and the row stays aligned.
		if (position >= super.getCount()) {
			main.setVisibility(View.INVISIBLE);
			return convertView;
		}
		main.setVisibility(View.VISIBLE);
		// item and button are final because the click listener captures them. When the view is
		// recycled, setOnClickListener replaces that listener with one for the new item.
		final Item item = getDaList().get(position);
		final ImageView button = (ImageView) convertView.findViewById(R.id.btn_add_remove_product);
		((TextView) convertView.findViewById(R.id.shop_info_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.shopinfo_cur_price)).setText(
				item.getPrices() == null ? "" : "￥" + item.getPrices().getCurrentprice());
		// The sold-out layer covers the cell only when isIsstock is false.
		convertView.findViewById(R.id.sale_over_layer).setVisibility(item.isIsstock() ? View.INVISIBLE : View.VISIBLE);
		showImage((ImageView) convertView.findViewById(R.id.shop_main_img),
				item.getImgs() == null ? null : item.getImgs().getViewimage());
		// The button has three states: product_right for items already in the shop, a tick for
		// picks, and the add sign otherwise.
		if (item.isIsadded()) {
			button.setImageResource(R.drawable.product_right);
		} else {
			button.setImageResource(indexOfPick(item) >= 0 ? R.drawable.v12tick_sign : R.drawable.v12add_sign);
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Items already in the shop and items out of stock ignore the click, and no
				// message is posted.
				if (item.isIsadded() || !item.isIsstock()) {
					return;
				}
				int index = indexOfPick(item);
				// Dropping a pick is always allowed, even when the limit is reached.
				if (index >= 0) {
					addedItems.remove(index);
					button.setImageResource(R.drawable.v12add_sign);
				} else if (addedAmount + addedItems.size() >= maxCount) {
					// The limit is reached, for example, with addedAmount 3, two picks and
					// maxCount 5, since 3 + 2 >= 5. The third pick is then refused with a hint,
					// and the early return posts no message.
					getmActivity().showHintString(AlertManager.HintType.HT_FAILED, String.format(
							getmActivity().getString(R.string.add_product_too_more_added), "0"));
					return;
				} else {
					addedItems.add(item);
					button.setImageResource(R.drawable.v12tick_sign);
				}
				// Sent only after a real change. For example, 3 products in the shop and 2 picks
				// give arg1 = 5.
				Message msg = Message.obtain();
				msg.what = SIGN_INVALIDATE_ADDEDINFO;
				msg.arg1 = addedAmount + addedItems.size();
				getmActivity().getDefaultHandler().sendMessage(msg);
			}
		});
		return convertView;
	}
}
