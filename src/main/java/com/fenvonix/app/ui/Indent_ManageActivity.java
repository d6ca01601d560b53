/*
 * Shows orders grouped by date in a pull-to-refresh expandable list, with three tabs that pick the
 * order status (1, 2 or 3) sent with every request. initData installs the scene data manager and
 * calls InitContent, which sets a success listener and fetches "order.orderlist" with an empty
 * orderdate. That listener parses "orderlist" into listdate (one header per date) and listinfo
 * (that date's orders), then binds a new adapter with every group expanded. Tab clicks and
 * pull-down clear both lists and call InitContent again. Pull-up calls appenDataManager, which
 * swaps in a listener that appends to the same lists and requests from the last parsed orderdate.
 * The shared isend flag decides whether a pull-up fetches anything.
 */
package com.fenvonix.app.ui;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.fenvonix.app.R;
import com.fenvonix.app.adapter.Indent_Dateadapter;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.IndentDateData;
import com.fenvonix.app.bean.IndentInfoData;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SenceIndentDataManager;
import com.fenvonix.app.pullrefresh.PullToRefreshBase;
import com.fenvonix.app.pullrefresh.PullToRefreshExpandable;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Indent_ManageActivity extends StepActivity implements
		View.OnClickListener {
	/**
	 * Wraps an ExpandableListView; getRefreshableView returns that inner list, which receives the
	 * adapter, divider, indicator and group expansion.
	 */
	private PullToRefreshExpandable pullToRefreshexpand;
	Indent_Dateadapter dateadapter;
	private ImageView[] topsArrows;
	private RelativeLayout indent_none;
	// titlebar
	private TextView title, btning, btnsuccess, btnfail, btnBack;
	private RelativeLayout tab1, tab2, tab3;
	/**
	 * Fields reused as loop counters by both parsing listeners, so they hold whatever the last
	 * parse left in them.
	 */
	int i = 0, j = 0;
	/**
	 * Sent as the "status" parameter on every fetch, first page and appended pages alike.
	 */
	int status = 1; // 当前选中的订单标签：1、2、3
	// date
	private String Strorderdate;
	private IndentDateData datadate;
	private String orderData;

	/**
	 * Copied from the response's "isend"; onPullUpToRefresh requests another page only while it is
	 * true.
	 */
	private boolean isend;

	/**
	 * Paints of the three tab labels; setFakeBoldText on them marks the selected tab in bold.
	 */
	TextPaint tp1, tp2, tp3;
	/**
	 * Group headers and their child lists share indices: the children of listdate.get(k) are
	 * listinfo.get(k), so both lists are always added to and cleared together.
	 */
	private List<IndentDateData> listdate = new ArrayList<IndentDateData>();
	private List<List<IndentInfoData>> listinfo = new ArrayList<List<IndentInfoData>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void createContent() {
		setContentView(R.layout.indent_managelayout);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		btnBack = (TextView) findViewById(R.id.back);
		btning = (TextView) findViewById(R.id.btn_identtexting);
		btnsuccess = (TextView) findViewById(R.id.btn_identtextsuccess);
		btnfail = (TextView) findViewById(R.id.btn_identtextfail);
		indent_none = (RelativeLayout) findViewById(R.id.ident_nonelayout);
		pullToRefreshexpand = (PullToRefreshExpandable) findViewById(R.id.ident_managelistview);
		pullToRefreshexpand.getRefreshableView().setSelector(
				R.color.expandablelistviewseltor);
		tab1 = (RelativeLayout) findViewById(R.id.ident_title_tab1);
		tab2 = (RelativeLayout) findViewById(R.id.ident_title_tab2);
		tab3 = (RelativeLayout) findViewById(R.id.ident_title_tab3);
		// 文字加粗
		tp1 = btning.getPaint();
		tp2 = btnsuccess.getPaint();
		tp3 = btnfail.getPaint();
		// Only the first label starts bold, matching the initial status of 1.
		tp1.setFakeBoldText(true);

		// Turns on pull-up and scroll-triggered loading, both handled by onPullUpToRefresh in
		// setListViewPullUpRefresh.
		pullToRefreshexpand.setPullLoadEnabled(true);
		pullToRefreshexpand.setScrollLoadEnabled(true);

	}

	@Override
	protected void initData() {
		title.setText("订单管理");
		//ExpandableListView去掉分割线
		pullToRefreshexpand.getRefreshableView().setDivider(null);
		// Must be set before InitContent, which reaches the manager through getSceneDataManager.
		setSceneDataManager(new SenceIndentDataManager(getActivity()));
		// 初始化数据
		InitContent();
	}

	/**
	 * Replaces any success listener left by appenDataManager, so the next response is treated as a
	 * first page. Parsed groups are appended rather than assigned, so every caller empties
	 * listdate and listinfo first; initData runs while they are still empty.
	 */
	private void InitContent() {
		getSceneDataManager().setOnRequestSuccessListener(
				new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						// The response is read back under the same key that is passed to fetchData
						// below.
						JSONObject rt = getSceneDataManager().getExistingList()
								.optJSONObject("order.orderlist");
						try {
							// json数据
							JSONArray jsonArray_orderlist = rt
									.getJSONArray("orderlist");
							//判断json数据为0时显示订单为空的提示文字
							if (jsonArray_orderlist.length()<1) {
								// An empty array shows the "no orders" layout; INVISIBLE hides it
								// but keeps its space in the layout.
								indent_none.setVisibility(View.VISIBLE);
							}else {
								indent_none.setVisibility(View.INVISIBLE);
							}
							// 判断是否有加载数据
							isend = rt.getBoolean("isend");
							// Each date adds one header and one child list in the same pass, which
							// keeps the indices aligned; for example, two dates with 3 and 1
							// orders give listdate of size 2 and listinfo of [3 items, 1 item].
							for (i = 0; i < jsonArray_orderlist.length(); i++) {
								JSONObject jsonObject_orderdate = jsonArray_orderlist
										.getJSONObject(i);
								// 获取date
								datadate = new IndentDateData();
								// 获取orderdate
								Strorderdate = jsonObject_orderdate
										.getString("orderdate");
								datadate.setDate(Strorderdate);
								listdate.add(datadate);

								// 获取orderintem
								JSONArray jsonArray_orderitem = jsonObject_orderdate
										.getJSONArray("orderitem");
								List<IndentInfoData> list = new ArrayList<IndentInfoData>();

								for (j = 0; j < jsonArray_orderitem.length(); j++) {
									// 获取info信息
									IndentInfoData info = new IndentInfoData();
									JSONObject jsonObject_orderitem = (JSONObject) jsonArray_orderitem
											.get(j);
									info.setShortdate(jsonObject_orderitem
											.getString("shortdate"));
									info.setIncome(jsonObject_orderitem
											.getString("income"));
									info.setSonumber(jsonObject_orderitem
											.getString("sonumber"));
									info.setSoamount(jsonObject_orderitem
											.getString("soamount"));
									// This flag's key is "IsNew", capitalised unlike the other
									// item keys.
									info.setIsnew(jsonObject_orderitem
											.getBoolean("IsNew"));
									list.add(info);
									orderData = jsonObject_orderitem.getString("shortdate");
								}
								listinfo.add(list);
							}
						} catch (JSONException e) {
							// A missing key or wrong type stops parsing here, but groups already
							// added stay in the lists and the adapter below is still rebuilt with
							// them.
							e.printStackTrace();
						}
						// A new adapter is built on every success over the same list objects, so
						// rebinding shows everything parsed so far.
						dateadapter = new Indent_Dateadapter(getActivity(),
								listdate, listinfo);
						pullToRefreshexpand
								.getRefreshableView().setAdapter(dateadapter);
						// Ends the pull-down indicator even when the load came from initData or a
						// tab click.
						pullToRefreshexpand.onPullDownRefreshComplete();
						// expandableListView没有icon图标
						pullToRefreshexpand
								.getRefreshableView()
								.setGroupIndicator(null);
						// expandableListView默认展开
						int groupCount = pullToRefreshexpand
								.getRefreshableView().getCount();
						// The bound is read once, before any group is expanded, so expansions made
						// inside the loop do not change it.
						for (int i = 0; i < groupCount; i++) {
							pullToRefreshexpand
									.getRefreshableView().expandGroup(i);
						}
					}
				});
		// 访问网络携带参数
		Bundle info = new Bundle();
		info.putInt("status", status);
		// An empty orderdate asks for the first page; appenDataManager sends the last parsed date
		// instead.
		info.putString("orderdate", "");
		getSceneDataManager().fetchData("order.orderlist", info);

	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		btning.setOnClickListener(this);
		btnsuccess.setOnClickListener(this);
		btnfail.setOnClickListener(this);
		
		//设置上拉下拉刷新
	      setListViewPullUpRefresh();
	}
	
	@Override
	public void free() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		// All three tab cases follow one pattern: highlight the label, bold it, set the underline
		// background, set status, clear both lists, notify the adapter so old rows vanish before
		// the reply, then refetch.
		case R.id.btn_identtexting:
			btning.setTextColor(getResources().getColor(R.color.ident_hei));
			btnsuccess.setTextColor(getResources().getColor(
					R.color.txtview_hint_dark_color));
			btnfail.setTextColor(getResources().getColor(
					R.color.txtview_hint_dark_color));
			// 文字加粗
			tp1.setFakeBoldText(true);
			tp2.setFakeBoldText(false);
			tp3.setFakeBoldText(false);
			tab1.setBackgroundResource(R.drawable.pro_det_ontipsline);
			tab2.setBackgroundResource(R.drawable.pro_det_offtipsline);
			tab3.setBackgroundResource(R.drawable.pro_det_offtipsline);
			status = 1;
			listdate.clear();
			listinfo.clear();
			// The adapter exists only after the first successful load, hence the null check.
			if (dateadapter != null) dateadapter.notifyDataSetChanged();
			InitContent();
			break;
		case R.id.btn_identtextsuccess:
			btnsuccess.setTextColor(getResources().getColor(R.color.ident_hei));
			btning.setTextColor(getResources().getColor(
					R.color.txtview_hint_dark_color));
			btnfail.setTextColor(getResources().getColor(
					R.color.txtview_hint_dark_color));
			tp1.setFakeBoldText(false);
			tp2.setFakeBoldText(true);
			tp3.setFakeBoldText(false);
			tab1.setBackgroundResource(R.drawable.pro_det_offtipsline);
			tab2.setBackgroundResource(R.drawable.pro_det_ontipsline);
			tab3.setBackgroundResource(R.drawable.pro_det_offtipsline);
			status = 2;
			listdate.clear();
			listinfo.clear();
			if (dateadapter != null) dateadapter.notifyDataSetChanged();
			InitContent();
			break;
		case R.id.btn_identtextfail:
			btnfail.setTextColor(getResources().getColor(R.color.ident_hei));
			btnsuccess.setTextColor(getResources().getColor(
					R.color.txtview_hint_dark_color));
			btning.setTextColor(getResources().getColor(
					R.color.txtview_hint_dark_color));
			tp1.setFakeBoldText(false);
			tp2.setFakeBoldText(false);
			tp3.setFakeBoldText(true);
			tab1.setBackgroundResource(R.drawable.pro_det_offtipsline);
			tab2.setBackgroundResource(R.drawable.pro_det_offtipsline);
			tab3.setBackgroundResource(R.drawable.pro_det_ontipsline);
			status = 3;
			listdate.clear();
			listinfo.clear();
			if (dateadapter != null) dateadapter.notifyDataSetChanged();
			InitContent();
			break;
		default:
			break;
		}
	}

	 //上拉下拉刷新事件
    private void setListViewPullUpRefresh() {
    	pullToRefreshexpand.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
					// 初始化第一页
					listinfo.clear();
					listdate.clear();
					// Pull-down restarts from the first page of the current status, after the old
					// rows are cleared from view.
					if (dateadapter != null) dateadapter.notifyDataSetChanged();
					InitContent();
			}
			
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
					// The flag is cleared before the request, so another pull-up while this one is
					// pending only closes the footer; the success listener sets it again from the
					// response.
					if (isend) {
						isend = !isend;
						appenDataManager();
					}else {
						// No further page is expected, so the footer is closed at once without a
						// request.
						pullToRefreshexpand.onPullUpRefreshComplete();
					}
			}
		});
	}
	// 加载新的数据
	protected void appenDataManager() {
		// Replaces the first-page listener; the next InitContent call puts that one back.
		getSceneDataManager().setOnRequestSuccessListener(
				new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						JSONObject rt = getSceneDataManager().getExistingList()
								.optJSONObject("order.orderlist");

						try {
							// json数据
							JSONObject json = new JSONObject(rt + "");
							JSONArray jsonArray_orderlist = json
									.getJSONArray("orderlist");

							isend = json.getBoolean("isend");
							// New dates are appended after the existing groups, so earlier pages
							// stay visible.
							for (i = 0; i < jsonArray_orderlist.length(); i++) {
								JSONObject jsonObject_orderdate = jsonArray_orderlist
										.getJSONObject(i);
								// 获取date
								datadate = new IndentDateData();
								// 获取orderdate
								Strorderdate = jsonObject_orderdate
										.getString("orderdate");
								datadate.setDate(Strorderdate);
								listdate.add(datadate);

								// 获取orderintem
								JSONArray jsonArray_orderitem = jsonObject_orderdate
										.getJSONArray("orderitem");
								List<IndentInfoData> list = new ArrayList<IndentInfoData>();

								for (j = 0; j < jsonArray_orderitem.length(); j++) {
									// 获取info信息
									IndentInfoData info = new IndentInfoData();
									JSONObject jsonObject_orderitem = (JSONObject) jsonArray_orderitem
											.get(j);

									info.setShortdate(jsonObject_orderitem
											.getString("shortdate"));
									info.setIncome(jsonObject_orderitem
											.getString("income"));
									info.setSonumber(jsonObject_orderitem
											.getString("sonumber"));
									info.setSoamount(jsonObject_orderitem
											.getString("soamount"));
									info.setIsnew(jsonObject_orderitem
											.getBoolean("IsNew"));
									orderData = jsonObject_orderitem.getString("shortdate");
									list.add(info);
								}
								listinfo.add(list);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The footer is closed before the rebind, even when parsing failed.
						pullToRefreshexpand.onPullUpRefreshComplete();
						dateadapter = new Indent_Dateadapter(
								getActivity(), listdate, listinfo);
						pullToRefreshexpand
								.getRefreshableView().setAdapter(dateadapter);
						dateadapter.notifyDataSetChanged();
						// expandableListView默认展开
						int groupCount = pullToRefreshexpand
								.getRefreshableView().getCount();
						for (int i = 0; i < groupCount; i++) {
							pullToRefreshexpand
									.getRefreshableView().expandGroup(i);
						}
					}
				});
		// 加载网络进行更新
		Bundle info = new Bundle();
		info.putInt("status", status);
		// Strorderdate still holds the orderdate of the last group parsed, so the server continues
		// after that date.
		info.putString("orderdate", Strorderdate);
		getSceneDataManager().fetchData("order.orderlist", info);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are reported under the same string resource in onResume and onPause,
		// so each visit is paired.
		MobclickAgent.onPageStart(getActivity().getString(
				R.string.data_analysis_ordermanage));
		Analytics.trackState(getActivity().getString(
				R.string.data_analysis_ordermanage), null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getString(
				R.string.data_analysis_ordermanage));
	}
}
