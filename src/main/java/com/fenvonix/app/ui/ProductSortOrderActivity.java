/*
 * Lets the user reorder a shop's products by dragging them and sends the new order to the server.
 * initData calls oprMyshop, which fetches "shop.shopinfo", turns it into a Shop and stores its
 * shop id. It then fills the ReOrderAdapter with product names, marks which rows may be dragged,
 * and shows the guide layer once. Each drop moves the item both in the adapter and in the product
 * list, so the two stay in the same order. Tapping the action button sends every item code with
 * its position and returns the reordered list to the caller.
 */
package com.fenvonix.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.Product;
import com.fenvonix.app.bean.Shop;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.tools.AlertManager;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.utils.AppUtils;
import com.fenvonix.app.views.DragSortListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述:商品排序    类型：ProductSortOrderActivity<br>
 */
public class ProductSortOrderActivity extends StepActivity implements View.OnClickListener {
	
	protected static final String TAG = "ProductSortOrderActivity";
	private TextView back;
	private TextView mTitle;
	private TextView complete;
	/**可拖动list*/
	private DragSortListView dragSortListview;
	/**
	 * The list on screen, reordered in place by swapProduct; index i must always match adapter
	 * position i, because images, availability and the submitted order are all read from it.
	 */
	private ArrayList<Product> product;
	private ReOrderAdapter rOrderAdapter;
	private SenceShopDataManager senceShopDataManager;
	/**
	 * Result extra key under which the reordered product list is returned.
	 */
	public static final String EXTRA_PRODUCT_LIST = "extra_product_list";
	private LinearLayout layout_newuser_guide;
	private Shop myShop;
	private SenceShopDataManager shopDataManager;
	private String shopinfo_json;
	private List<Product> overProducts;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}	
	
	@Override
	protected void createContent() {
		setContentView(R.layout.product_sortorder_activity);
		MobclickAgent.onEvent(getActivity(), "2026");
	}
	
	/**拖动事件*/
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Both ends of a drag are checked with AppUtils.inRange against the sellable block
			// fromBottomLine..topLine; a drop that starts or ends outside it leaves both lists
			// untouched.
			if(AppUtils.inRange(from, fromBottomLine, topLine) && AppUtils.inRange(to, fromBottomLine, topLine)){
				String item = rOrderAdapter.getItem(from);
				rOrderAdapter.notifyDataSetChanged();
				rOrderAdapter.remove(item);
				rOrderAdapter.insert(item, to);
				// Repeats the adapter move on product so that sortComplete submits the order the
				// user sees.
				swapProduct(from, to);
			}
		}
		
	};
	
	/**调整product数组顺序*/
	private void swapProduct(int from,int to) {
        Product fromProduct = product.get(from);
        product.remove(from);
        product.add(to, fromProduct);
    }
	
	/**
	 * fromBottomLine and topLine stay -1 until overProductInit runs after the shop data has
	 * loaded.
	 */
	private int fromBottomLine = -1;
	private int topLine = -1;
	/**内部类：可拖动适配器*/
	class ReOrderAdapter extends ArrayAdapter<String> {
		
		private List<Product> products;
		public ReOrderAdapter(Context context, int resource,int textViewResourceId, List<String> objects) {
			super(context, resource, textViewResourceId, objects);
		}
		
		/**
		 * names must have the same length and order as products, since getView indexes both by
		 * position.
		 */
		public ReOrderAdapter(Context context,List<Product> products, List<String> names) {
			super(context, R.layout.list_item_handle_right, R.id.text, names);
			this.products = products;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// super inflates list_item_handle_right and writes the name into R.id.text; the rest
			// of the method adjusts that view.
			View view = super.getView(position, convertView, parent);
			ImageView imageView = (ImageView) view.findViewById(R.id.product_img);
			ImageLoader.getInstance().displayImage(products.get(position).getImgurls().getGridimage(), imageView);
			// Hidden first because rows are recycled; it is shown again only for the row that
			// begins the unavailable block.
			view.findViewById(R.id.txt_item_title).setVisibility(View.GONE);
			TextView nameText = ((TextView) view.findViewById(R.id.text));
			if(product.get(position).getPublishstatus() != 0 && product.get(position).getInventory() != 0){
				view.findViewById(R.id.product_txt_saleover_cover).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.drag_handle).setVisibility(View.VISIBLE);
				nameText.setTextColor(getResources().getColor(android.R.color.black));
			}else{
				view.findViewById(R.id.product_txt_saleover_cover).setVisibility(View.VISIBLE);
				view.findViewById(R.id.drag_handle).setVisibility(View.GONE);
				// topLine + 1 is the first unavailable product; if the first product is already
				// unavailable, topLine is -1 and this is position 0.
				if(position == 0 || position == topLine +1)
				view.findViewById(R.id.txt_item_title).setVisibility(View.VISIBLE);
				nameText.setTextColor(getResources().getColor(android.R.color.darker_gray));
			}
			return view;
		}
	}
	
	/**
	 * Assumes sellable products come first: topLine is the index just before the first product
	 * with zero inventory or zero publish status, or the last index if there is none. With 5
	 * products and the one at index 2 sold out, topLine is 1 and positions 2, 3 and 4 cannot be
	 * dragged; if all are unavailable, topLine is -1; an empty list leaves nonDrag empty.
	 */
	private void overProductInit() {
		fromBottomLine = 0;
		/**因为从第一列开始拖动*/
		topLine = product.size()-1;
		for(int i = 0;i<product.size();i++){
			if(product.get(i).getInventory() == 0 || product.get(i).getPublishstatus() == 0){
				topLine = (i-1);
				break;
			}
		}
		List<Integer> nonDrag = new ArrayList<Integer>();
		for(int i = topLine+1;i<product.size();i++){
			nonDrag.add(i);
		}
		// Tells the list view which positions may not start a drag.
		dragSortListview.setNonDragPos(nonDrag);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		case R.id.action:
			sortComplete();
			break;
		case R.id.layout_newuser_guide:
			hiddenGuide();
			break;
		default:
			break;}	
	}

	
	private void hiddenGuide() {
		layout_newuser_guide.setVisibility(View.GONE);
	}

	/**调整完成*/
	private void sortComplete() {
		// Does nothing when the shop data never loaded.
		if (product == null) {
			return;
		}
		JSONArray array = new JSONArray();
		for (int i = 0; i < product.size(); i++) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("itemcode",product.get(i).getDistributorproductid());
				// Order is 1-based and sent as a string: i + 1 is added before the concatenation,
				// so index 0 becomes "1".
				obj.put("order",i+1+"");
				} catch (JSONException e) {
					// A failed put is only logged; the partly filled object is still appended.
					e.printStackTrace();
				}
			array.put(obj);
		}
		JSONObject tObj = new JSONObject();
		try {
			// Shop id comes from preferences, written by oprMyshop when the shop data loaded.
			tObj.put("shopId", JPrefreUtil.getInstance(getActivity()).getShopid());
			tObj.put("products", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Bundle info = new Bundle();
		info.putString("productsinfo", tObj.toString());
		// A fresh manager is made on every tap, and both listeners are attached before fetchData.
		senceShopDataManager = new SenceShopDataManager(this);
		senceShopDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
			@Override
			public void onSuccess() {
				Intent intent = new Intent();
				// The caller receives the list in its new order.
				intent.putParcelableArrayListExtra(EXTRA_PRODUCT_LIST, product);
				setResult(RESULT_OK, intent);
				closeOpration();
			}
		});
		senceShopDataManager.setOnRequestFailListener(new DataManager.OnRequestFailListener() {
			@Override
			public void onFail() {
				showHintString(AlertManager.HintType.HT_FAILED,senceShopDataManager.getmLastReturnHead().getDescription());
			}
		});

		senceShopDataManager.fetchData("shop.submitproductsneworder", info);
	}


	@Override
	protected void findViews() {
		dragSortListview = (DragSortListView) findViewById(R.id.sortlist);
		// The drop listener is attached here, before any data exists.
		dragSortListview.setDropListener(onDrop);
		back = (TextView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.title);
		complete = (TextView) findViewById(R.id.action);
		layout_newuser_guide = (LinearLayout)findViewById(R.id.layout_newuser_guide);
		complete.setVisibility(View.VISIBLE);
		complete.setText(getActivity().getString(R.string.product_sort_complete));
		
	}

	@Override
	protected void initData() {
		setSceneDataManager( new SenceShopDataManager(getActivity()));
		mTitle.setText(getActivity().getString(R.string.product_sort_title));
		oprMyshop();
	}
	
	private void oprMyshop() {
		shopDataManager = new SenceShopDataManager(getActivity());
		shopDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
			@Override
			public void onSuccess() {
				// The "shop.shopinfo" entry is copied out and then removed from the manager's
				// existing list.
				if(shopDataManager.getExistingList().optJSONObject("shop.shopinfo") != null){
					shopinfo_json = (shopDataManager.getExistingList().optJSONObject("shop.shopinfo").toString());
					shopDataManager.getExistingList().remove("shop.shopinfo");
					try {
						myShop = (Shop)ObjectMaker.getInstance().convert(shopinfo_json, Shop.class);
						if(myShop != null && !"".equals(myShop)){
							JPrefreUtil.getInstance(ProductSortOrderActivity.this).setShopId(myShop.getShopid()+"");
							product = myShop.getProducts();
							if(product != null){
								// The adapter needs dragSortListview, so overProductInit and the
								// guide run after it is set.
								rOrderAdapter = new ReOrderAdapter(getActivity(),product,getProductNames());
								dragSortListview.setAdapter(rOrderAdapter);	
								overProductInit();
								newUserGuide();
							}
						}	
					} catch (Exception e) {
						// Any conversion failure is only logged, and the list stays empty.
						e.printStackTrace();
					}			
				}
			}
		});
		shopDataManager.setOnRequestFailListener(new DataManager.OnRequestFailListener() {
			@Override
			public void onFail() {
				showHintString(AlertManager.HintType.HT_FAILED,shopDataManager.getmLastReturnHead().getDescription());
				if(shopDataManager.getmLastReturnHead().getStatusCode().equals("402")){
				}
			}
		});
		shopDataManager.fetchData("shop.shopinfo", new Bundle(),DataManager.CACHEOPR.PAIR_ONE_LISTEN);
	}
	
	/**新手引导*/
	private void newUserGuide() {
		if(JPrefreUtil.getInstance(getActivity()).isHas_pross_order_opration()){//点击过了
			layout_newuser_guide.setVisibility(View.GONE);
		}else{//没有点击过
			layout_newuser_guide.setVisibility(View.VISIBLE);
		}
		JPrefreUtil.getInstance(getActivity()).setHas_pross_order_opration(true);//做过引导操作了
		
	}
	
	/**
	 * Builds names in product order; product must be non-null, which oprMyshop checks first.
	 */
	private List<String> getProductNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < product.size(); i++) {
			names.add(product.get(i).getProductname());
		}
		return names;
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		complete.setOnClickListener(this);
		layout_newuser_guide.setOnClickListener(this);
	}

	@Override
	public void free() {}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		traceState();
	}

	private void traceState() {
		Analytics.trackState(getActivity().getString(R.string.data_analysis_sort), null); 
	}
}
