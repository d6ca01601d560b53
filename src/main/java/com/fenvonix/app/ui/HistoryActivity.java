/*
 * Shows a timeline of recommended products for a shop, grouped by date, and opens a product detail
 * page when an item is tapped. initData reads the head image, shop name and shop JSON from the
 * intent. Only when the shop JSON is non-empty does it fetch the first page and install the pull
 * listeners. The first load (SenceData then getJSON) and later pages (appenDataManager) request
 * the same key from one SenceHistoryDataManager, whose success listener is replaced before each
 * fetch. Each response adds one row per date to lineardate and one group to itemlist, while time
 * and isnext carry paging state between requests.
 */
package com.fenvonix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.mobile.Analytics;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.fenvonix.app.R;
import com.fenvonix.app.adapter.HistoryImage_Adapter;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.HistroyImageData;
import com.fenvonix.app.bean.HistroyImageData2;
import com.fenvonix.app.bean.Product;
import com.fenvonix.app.bean.Shop;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.SenceHistoryDataManager;
import com.fenvonix.app.pullrefresh.PullToRefreshBase;
import com.fenvonix.app.pullrefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends StepActivity implements View.OnClickListener {
	/**
	 * Intent extra keys: the caller supplies the head image, shop name and shop JSON under these
	 * keys, and the first two are passed on again to the detail page and to every item.
	 */
	public static final String EXTRA_ITEM_HEADIMAGE = "extra_item_headimage";
	public static final String SHOP_NAME = "shop_name";
	public static final String MYSHOP = "my_shop";
    private View view;
    private TextView datetextview;
    /**
     * Adapter data of the date group being built; it is reassigned for each group, so after
     * parsing it holds only the last group's items, which pull-down clears.
     */
    List<HistroyImageData> list;
    
    private TextView title;
    private TextView btnBack;
    String distributorproductid;
    int itemslength;
    private int inventory;
    private String headimage;
    
    private String shop_name;
    String itemurl;
    CustomListView fixGridLayout;
    private LinearLayout lineardate;
    /**
     * Taken from the response's havedata flag; pull-up fetches another page only while it is true,
     * and clears it as soon as that fetch starts.
     */
    private boolean isnext = false;
    
    private PullToRefreshScrollView pullToRefreshexpand;
    private SenceHistoryDataManager mSenceHistoryDataManager;
    /**
     * Paging cursor sent as querytime: null for the first page, then the nextquerydate of the
     * latest response.
     */
    private String time;
    Shop myShop;
    
    private HistroyImageData2 itemdata;
    private String my_shop;
    private Shop mShop;
    /**
     * Counts how many shop products share the tapped item's id; it is reset to zero after a match,
     * so each click starts counting from zero.
     */
    private int isShopProduct = 0;
    /**
     * One inner list per date group in display order, each holding the id and item URL of that
     * group's items; click handlers look items up as itemlist.get(group).get(position), so its
     * order must stay in step with the rows added to lineardate.
     */
    List<List<HistroyImageData2>> itemlist = new ArrayList<List<HistroyImageData2>>();
	@Override
	protected void createContent() {
		setContentView(R.layout.history_layout);
	}

	@Override
	public void free() {
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        traceState();
    }

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		btnBack = (TextView) findViewById(R.id.back);
		pullToRefreshexpand = (PullToRefreshScrollView) findViewById(R.id.history_datescroll);
	    // The scroll view hosts this one inflated container, and every date row is added into
	    // lineardate inside it, so both first load and append only touch that container.
	    view = LayoutInflater.from(this).inflate(R.layout.history_dateview, null);
	    lineardate = (LinearLayout) view.findViewById(R.id.history_datelinearlayout);
		pullToRefreshexpand.getRefreshableView().addView(view);
		// Enables pull-up and scroll-to-end loading, which the listener in
		// setScrollViewPullUpRefresh answers with appenDataManager.
		pullToRefreshexpand.setPullLoadEnabled(true);
		pullToRefreshexpand.setScrollLoadEnabled(true);
		
		title.setText(getString(R.string.history_title));
	}

	@Override
	protected void initData() {
		// Two managers are created: one is passed to setSceneDataManager, while every history
		// request in this class goes through mSenceHistoryDataManager.
		setSceneDataManager(new SenceHistoryDataManager(getActivity()));
		mSenceHistoryDataManager = new SenceHistoryDataManager(this);
		headimage = getIntent().getStringExtra(EXTRA_ITEM_HEADIMAGE);
		shop_name = getIntent().getStringExtra(SHOP_NAME);
		my_shop = getIntent().getStringExtra(MYSHOP);
		// Without shop JSON no history request is made and no refresh listener is installed here,
		// so the timeline stays empty.
		if (my_shop != null && !"".equals(my_shop)) {
			mShop = ObjectMaker.getInstance().convert(my_shop,
					Shop.class);
			SenceData();
			setScrollViewPullUpRefresh();
		}
		
	}
	
	private void SenceData() {
		// Resetting the cursor makes this request fetch the first page, which pull-down relies on
		// after clearing the lists.
		time = null;
		// The listener must be set before fetchData because the manager is shared with
		// appenDataManager, which installs its own handler; the one set last decides how the
		// response is parsed.
		mSenceHistoryDataManager
				.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						getJSON();
					}
				});

		Bundle info = new Bundle();
		info.putString("querytime", time);
		info.putString("mincount", "20");
		mSenceHistoryDataManager.fetchData(
				"shop.getrecommendreasonproducts",
				info);
	}
	
	private void getJSON() {
			 // Reads the response cached under the request key and copies it through its string
			 // form before parsing.
			 JSONObject optJSONObject = mSenceHistoryDataManager.getExistingList().optJSONObject("shop.getrecommendreasonproducts");
			 try {
				 JSONObject jsonObject = new JSONObject(optJSONObject.toString());
					  
						// getString and getBoolean throw when a key is missing, so a response
						// without nextquerydate or havedata skips the whole page through the catch
						// below.
						time=jsonObject.getString("nextquerydate");
						isnext = jsonObject.getBoolean("havedata");
						JSONArray jsonArraydata = jsonObject.getJSONArray("data");
						// The first page replaces every row shown; append pages only add rows
						// below.
						lineardate.removeAllViews();
						for (int i = 0; i < jsonArraydata.length(); i++) {
							// Group index captured for the click handler; it equals the position
							// in itemlist because itemlist is empty when a first page is fetched,
							// at start or after pull-down clears it. With two dates, the second
							// row's items are read from itemlist.get(1).
							final int k=i;
								JSONObject jsonObjectdate = jsonArraydata.getJSONObject(i);
								String datetime = jsonObjectdate.getString("datetime");
								
								View v = LayoutInflater.from(HistoryActivity.this).inflate(R.layout.history_datetext_layout, null);
								fixGridLayout = (CustomListView) v.findViewById(R.id.sexangleView);
								datetextview = (TextView) v.findViewById(R.id.history_datetextview);
								ImageView imagedot = (ImageView) v.findViewById(R.id.history_dot);
								// The first date of the response gets the guowang dot and every
								// later one gets guowang2.
								if (i==0) {
									imagedot.setBackgroundResource(R.drawable.guowang);
								} else {
									imagedot.setBackgroundResource(R.drawable.guowang2);
								}
								datetextview.setText(datetime);
								
								lineardate.addView(v);
								list = new ArrayList<HistroyImageData>();
								
								JSONArray jsonArray_items = jsonObjectdate
										.getJSONArray("items");
								
								List<HistroyImageData2> iteml = new ArrayList<HistroyImageData2>();
								// Each item yields a display object for the adapter and a smaller
								// id-plus-URL object for itemlist; both are appended in the same
								// loop, so position j in the adapter matches position j in iteml.
								for (int j = 0; j < jsonArray_items.length(); j++) {
									
									String imageurl = jsonArray_items
											.getJSONObject(j)
											.getJSONObject("imgurls")
											.getString("viewimage");
									String recommendreason = jsonArray_items
											.getJSONObject(j).getString(
													"recommendreason");
									// itemurl is a field here, so after parsing it holds the last
									// item's URL; pull-down only refetches once it is non-null.
									itemurl = jsonArray_items.getJSONObject(j)
											.getString("itemurl");
									distributorproductid = jsonArray_items
											.getJSONObject(j).getString(
													"distributorproductid");
									inventory = jsonArray_items.getJSONObject(
											j).getInt("inventory");
									int publishstatus = jsonArray_items
											.getJSONObject(j).getInt(
													"publishstatus");

									final HistroyImageData imageData = new HistroyImageData();
									itemdata = new HistroyImageData2();
									imageData.setImageurl(imageurl);
									imageData.setItemurl(itemurl);
									imageData.setRecommendreason(recommendreason);
									imageData.setInventory(inventory);
									imageData.setPublishstatus(publishstatus);
									imageData
											.setDistributorproductid(distributorproductid);
									imageData.setHeadurl(headimage);
									imageData.setShopname(shop_name);
									itemdata.setDistributorproductid(distributorproductid);
									itemdata.setItemurl(itemurl);
									list.add(imageData);
									iteml.add(itemdata);
									
								}
								// Adding the group's list right after its row keeps itemlist index
								// k aligned with this row's click handler.
								itemlist.add(iteml);
								HistoryImage_Adapter adapter = new HistoryImage_Adapter(
										HistoryActivity.this, list);
								fixGridLayout.setAdapter(adapter);
								pullToRefreshexpand.onPullDownRefreshComplete();
								// Tapping an item needs the parsed shop; without it only a long
								// toast is shown.
								fixGridLayout.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										if (mShop == null) {
											Toast.makeText(HistoryActivity.this,
													"未获取到店铺信息", Toast.LENGTH_LONG).show();
										} else {
											// Compares the clicked product id with every product
											// of the shop and counts matches in isShopProduct. The
											// detail page opens once the comparison is done, also
											// when the shop has no products.
											for (int i = 0; i < mShop.getProducts().size(); i++) {
												if (itemlist.get(k).get(arg2)
														.getDistributorproductid()
														.toString()
														.equals(((Product) mShop.getProducts().get(i)).getDistributorproductid())) {
													isShopProduct = isShopProduct + 1;
												}
											}
												// open the detail page once all shop products have been compared
													Intent intent = new Intent(
															HistoryActivity.this,
															ProductDetailMainActivity.class);
													intent.putExtra("item_code",
																	itemlist
																			.get(k)
																			.get(arg2)
																			.getDistributorproductid());
														// With at least one match, the item URL is passed
														// with every "&preview=true" removed, e.g.
														// "p?id=7&preview=true" becomes "p?id=7"; with no
														// match no share URL extra is sent.
														if (isShopProduct > 0) {
															intent.putExtra(
																	"extra_item_code_share_url",
																	itemlist
																			.get(k)
																			.get(arg2)
																			.getItemurl()
																			.replaceAll(
																					"&preview=true",
																					""));
															isShopProduct = 0;
														}
													intent.putExtra(
															EXTRA_ITEM_HEADIMAGE,
															headimage);
													intent.putExtra(
															"shop_name",
															shop_name);
													startActivity(intent);
										}
									}
								});
								fixGridLayout.setOnItemLongClickListener(new OnItemLongClickListener() {

									@Override
									public boolean onItemLongClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										
												// Returning false leaves the long press unconsumed.
												return false;								
									}
								});
						}
					} catch (JSONException e1) {
							e1.printStackTrace();
					}
	}
	/**
	 * Loads the next page with the current time cursor and appends its dates below the existing
	 * rows; pull-up calls it only while isnext is true.
	 */
	private void appenDataManager() {

		mSenceHistoryDataManager
				.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

					@Override
					public void onSuccess() {
						JSONObject optJSONObject = mSenceHistoryDataManager
								.getExistingList().optJSONObject(
										"shop.getrecommendreasonproducts");
						try {
							JSONObject jsonObject = new JSONObject(optJSONObject.toString());
							  
							time=jsonObject.getString("nextquerydate");
							isnext = jsonObject.getBoolean("havedata");
							JSONArray jsonArraydata = jsonObject.getJSONArray("data");
							// itemlist still holds the earlier pages' groups, so this page's start after them.
							final int offset = itemlist.size();
							for (int i = 0; i < jsonArraydata.length(); i++) {
								// Example: with 3 groups already loaded, this page's first date
								// gets k = 3 and its items are read from itemlist.get(3).
								final int k=offset+i;
									JSONObject jsonObjectdate = jsonArraydata
											.getJSONObject(i);

									String datetime = jsonObjectdate
											.getString("datetime");
									View v = LayoutInflater.from(
											HistoryActivity.this).inflate(
											R.layout.history_datetext_layout,
											null);
									fixGridLayout = (CustomListView) v
											.findViewById(R.id.sexangleView);
									datetextview = (TextView) v
											.findViewById(R.id.history_datetextview);
									ImageView imagedot = (ImageView) v.findViewById(R.id.history_dot);
									// i counts within this page, so the first date of each
									// appended page also gets the guowang dot.
									if (i==0) {
										imagedot.setBackgroundResource(R.drawable.guowang);
									}else{
										imagedot.setBackgroundResource(R.drawable.guowang2);
									}
									datetextview.setText(datetime);

									lineardate.addView(v);
									list = new ArrayList<HistroyImageData>();

									JSONArray jsonArray_items = jsonObjectdate
											.getJSONArray("items");
									List<HistroyImageData2> iteml = new ArrayList<HistroyImageData2>();
									for (int j = 0; j < jsonArray_items
											.length(); j++) {
										String imageurl = jsonArray_items
												.getJSONObject(j)
												.getJSONObject("imgurls")
												.getString("viewimage");
										String recommendreason = jsonArray_items
												.getJSONObject(j).getString(
														"recommendreason");
										// A local variable, unlike the first-load path, so
										// appending never changes the itemurl field that pull-down
										// checks.
										String itemurl = jsonArray_items
												.getJSONObject(j).getString(
														"itemurl");
										distributorproductid = jsonArray_items
												.getJSONObject(j).getString(
														"distributorproductid");
										inventory = jsonArray_items
												.getJSONObject(j).getInt(
														"inventory");
										int publishstatus = jsonArray_items
												.getJSONObject(j).getInt(
														"publishstatus");

										final HistroyImageData imageData = new HistroyImageData();
										itemdata = new HistroyImageData2();
										imageData.setImageurl(imageurl);
										imageData.setItemurl(itemurl);
										imageData.setRecommendreason(recommendreason);
										imageData.setInventory(inventory);
										imageData
												.setPublishstatus(publishstatus);
										imageData
												.setDistributorproductid(distributorproductid);
										imageData.setHeadurl(headimage);
										imageData.setShopname(shop_name);
										itemdata.setDistributorproductid(distributorproductid);
										itemdata.setItemurl(itemurl);
										list.add(imageData);
										iteml.add(itemdata);
									}
									itemlist.add(iteml);
									final HistoryImage_Adapter adapter = new HistoryImage_Adapter(
											HistoryActivity.this, list);
									fixGridLayout.setAdapter(adapter);
									adapter.notifyDataSetChanged();
									pullToRefreshexpand.onPullUpRefreshComplete();
									fixGridLayout
											.setOnItemClickListener(new OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> arg0,
														View arg1, int arg2,
														long arg3) {
													// Items on appended pages open the detail page
													// directly: there is no shop lookup, and the item
													// URL is passed unchanged as the share URL.
													Intent intent = new Intent(
															HistoryActivity.this,
															ProductDetailMainActivity.class);
													intent.putExtra(
															"item_code",
															itemlist.get(k).get(arg2)
																	.getDistributorproductid());
													intent.putExtra(
															"extra_item_code_share_url",
															itemlist.get(k).get(arg2)
																	.getItemurl());
													intent.putExtra(
															EXTRA_ITEM_HEADIMAGE,
															headimage);
													intent.putExtra(
															"shop_name",
															shop_name);
													startActivity(intent);

												}
											});
									fixGridLayout
											.setOnItemLongClickListener(new OnItemLongClickListener() {

												@Override
												public boolean onItemLongClick(
														AdapterView<?> arg0,
														View arg1, int arg2,
														long arg3) {
													return false;
													
												}
											});

							}
						} catch (JSONException e) {
								e.printStackTrace();
						}
					   // Runs after the try block, so the pull-up indicator is reset even when
					   // the page is empty or parsing throws.
					   pullToRefreshexpand.onPullUpRefreshComplete();
					}
				});

		Bundle info = new Bundle();
		info.putString("querytime", time);
		info.putString("mincount", "20");
		mSenceHistoryDataManager.fetchData(
				"shop.getrecommendreasonproducts",
				info);
		
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;

		}
	}

	
	/**
	 * Pull-down restarts from the first page; pull-up appends the next one.
	 */
	private void setScrollViewPullUpRefresh() {
		pullToRefreshexpand
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Before any item has been parsed there is nothing to reload, so the pull
						// is just completed.
						if (itemurl==null) {
							pullToRefreshexpand.onPullDownRefreshComplete();
						} else {
							// Both lists are cleared before refetching so getJSON can start group
							// indexes at zero again; the rows themselves are removed in getJSON.
							list.clear();
							itemlist.clear();
							SenceData();
						}
					}
							

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						if (isnext) {

							appenDataManager();
							// Cleared right after the request starts, so another pull-up before
							// the response arrives only completes the indicator; the response sets
							// it again from havedata.
							isnext = false;
						} else {

							pullToRefreshexpand.onPullUpRefreshComplete();
						}
					}
					
				});

	}
	/**
	 * Reports this screen to Adobe Analytics on each resume, using the name from a string resource
	 * and no extra context data.
	 */
	private void traceState() {
        Analytics.trackState(getActivity().getString(R.string.data_analysis_history),
                             null);
    }
}
