/*
 * Shows a paged per-day detail list for one of three reports (sales, orders or visitors), chosen
 * by the DETAILS_TYPE intent extra, inside a pull-to-refresh scroll view. initData reads the
 * extras and calls initSence, which sets the labels and registers a refresh listener for the
 * chosen report, then starts a refresh. Each pull-down reloads the list through the scene data
 * manager and, in parallel, the header total through a second manager. Each pull-up on sales and
 * orders bumps pageindex and appends the next page to the existing adapter. Page-view tracking in
 * onResume and onPause uses the same type switch.
 */
package com.fenvonix.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.fenvonix.app.R;
import com.fenvonix.app.adapter.DataAnalisysAdapter;
import com.fenvonix.app.adapter.PerDaySalesInfoAdapter;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.DAVistorItems;
import com.fenvonix.app.bean.SalesOrderInfo;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.SenceDataAnalysisManager;
import com.fenvonix.app.pullrefresh.PullToRefreshBase;
import com.fenvonix.app.pullrefresh.PullToRefreshScrollView;
import com.fenvonix.app.utils.Utility;
import com.umeng.analytics.MobclickAgent;

public class DataAnalisyDetailActivity extends StepActivity implements
		View.OnClickListener {

	/**
	 * Header and column captions live in the inflated item layout; only titleTextView is looked up
	 * in the activity's own layout.
	 */
	private TextView titleTextView, topTitle, topContent, content_left_title,
			content_righ_title;
	/**
	 * Must hold one of the TYPE_* constants, because initSence, onResume and onPause call equals
	 * on it without a null check.
	 */
	private String detail_type = null;
	private ListView listview;
	private PullToRefreshScrollView scrollview;
	private PerDaySalesInfoAdapter salesInfoAdapter;
	/**
	 * One-based page number shared by the sales and order listeners; pull-down resets it to 1 and
	 * each pull-up adds one, so two pull-ups after a refresh request page 3.
	 */
	private int pageindex = 1;
	private SalesOrderInfo salesOrderInfo;
	/**
	 * Separate from the scene manager so the header-total request keeps its own success listener
	 * while the list request runs on the other manager.
	 */
	private SenceDataAnalysisManager dataAnalysisManager;
	private DataAnalisysAdapter mAdapter;
	private DAVistorItems daVistorItems;
	/**
	 * Values accepted for the DETAILS_TYPE extra; the keys below name the other extras this screen
	 * reads.
	 */
	public final static String TYPE_SALE = "type_sale";
	public final static String TYPE_ORDER = "type_order";
	public final static String TYPE_GUEST = "type_guest";
	public final static String DETAILS_TYPE = "details_type";
	public final static String AMOUNT = "amount";
	public final static String SHOPID = "shopid";
	/**
	 * Total passed in by the caller; it fills the header until the count request answers.
	 */
	private int amount;
	private String shopid;
	View view;
	Utility utility = new Utility();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void createContent() {
		setContentView(R.layout.analysis_details_activity);
	}

	@Override
	protected void findViews() {
		scrollview = (PullToRefreshScrollView) findViewById(R.id.analysis_details_scrollview);
		// Inflated with no parent and then added as the single content of the scroll view's
		// refreshable view, so header and list scroll together.
		view = LayoutInflater.from(this).inflate(
				R.layout.analysis_details_items, null);
		topTitle = (TextView) view.findViewById(R.id.detail_top_title);
		topContent = (TextView) view.findViewById(R.id.detail_top_content);
		content_left_title = (TextView) view
				.findViewById(R.id.content_title_left);
		content_righ_title = (TextView) view
				.findViewById(R.id.content_title_right);
		listview = (ListView) view.findViewById(R.id.analysis_detailslistview);
		listview.setDivider(null);
		scrollview.getRefreshableView().addView(view);
		titleTextView = (TextView) findViewById(R.id.title);

	}

	@Override
	protected void initData() {
		// The scene manager carries the list requests and dataAnalysisManager the total requests;
		// both are built before initSence triggers any fetch.
		setSceneDataManager(new SenceDataAnalysisManager(getActivity()));
		dataAnalysisManager = new SenceDataAnalysisManager(getActivity());
		// Extras are read here, after findViews, since initSence writes into the views that
		// findViews set.
		detail_type = getIntent().getStringExtra(DETAILS_TYPE);
		amount = getIntent().getIntExtra(AMOUNT, 0);
		shopid = getIntent().getStringExtra(SHOPID);
		// Enables pull-up loading, which drives the append requests for sales and orders.
		scrollview.setPullLoadEnabled(true);
		scrollview.setScrollLoadEnabled(true);
		initSence();

	}

	@Override
	protected void setListener() {
		findViewById(R.id.back).setOnClickListener(this);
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
		default:
			break;
		}

	}

	private void initSence() {
		// Shows the caller's amount at once, for example "1500" for an amount of 1500, so the
		// header is not blank before the total arrives.
		topContent.setText(new StringBuilder(String.valueOf(amount)).toString());
		content_left_title.setText(getActivity().getString(
				R.string.data_ana_date));
		// The three checks are independent ifs; a type matching none leaves the title and list
		// empty and registers no refresh listener.
		if (detail_type.equals(TYPE_SALE)) {
			titleTextView.setText(getActivity().getString(
					R.string.data_ana_week_salecount_detail));
			topTitle.setText(getActivity().getString(
					R.string.data_ana_all_saledcount));
			content_righ_title.setText(getActivity().getString(
					R.string.data_ana_money));
			topContent.setText(new StringBuilder(String.valueOf(amount))
					.toString());
			sale();
		}
		if (detail_type.equals(TYPE_ORDER)) {
			titleTextView.setText(getActivity().getString(
					R.string.data_ana_week_order_detail));
			topTitle.setText(getActivity().getString(
					R.string.data_ana_all_ordercount));
			content_righ_title.setText(getActivity().getString(
					R.string.data_ana_order));
			order();
		}
		if (detail_type.equals(TYPE_GUEST)) {
			titleTextView.setText(getActivity().getString(
					R.string.data_ana_week_gurst_detail));
			topTitle.setText(getActivity().getString(
					R.string.data_ana_all_guestcount));
			content_righ_title.setText(getActivity().getString(
					R.string.data_ana_guest));
			guest();
		}
	}

	/**
	 * Pull-down reloads page one and the header total; pull-up loads the next page and appends it.
	 */
	private void sale() {
		scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						pageindex = 1;
						saleQuest();
						saleCountOpr();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						pageindex = pageindex + 1;
						appensaleQuest();
					}
				});
		// Starts a refresh when the screen opens, so the listener above loads the first page and
		// the total.
		scrollview.doPullRefreshing(true, 500);
	}

	/**
	 * Replaces the list with page pageindex of the sales data; the listener is set before
	 * fetchData so the response finds it.
	 */
	private void saleQuest() {
		getSceneDataManager().setOnRequestSuccessListener(
				new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						salesOrderInfo = ObjectMaker
								.getInstance()
								.convert(getSceneDataManager()
										.getExistingList()
										.optJSONObject(
												"SalesStatistic.GetSalesStatistic")
										.toString(), SalesOrderInfo.class);
						// A new adapter is built on every pull-down, which drops rows appended by
						// earlier pull-ups; the last argument is 2 where the order list passes 1.
						salesInfoAdapter = new PerDaySalesInfoAdapter(
								getActivity(),
								salesOrderInfo.getPerDaySalesInfo(), 2);
						listview.setAdapter(salesInfoAdapter);
						// The list sits inside a scroll view, so its height is set from its rows
						// after each data change to show every row.
						Utility.setListViewHeightBasedOnChildren(listview);
						// Ends the pull-down indicator only on success; the listener is the only
						// place that completes it.
						scrollview.onPullDownRefreshComplete();
					}
				});
		Bundle info = new Bundle();
		info.putString("shopId", shopid);
		info.putString("pageIndex", new StringBuilder(String.valueOf(pageindex))
				.toString());
		info.putString("pageSize", "20");
		getSceneDataManager().disMissLoading();
		getSceneDataManager().fetchData("SalesStatistic.GetSalesStatistic",
				info);
	}

	/**
	 * Requires salesInfoAdapter from an earlier pull-down, because the success path appends to it
	 * rather than creating one.
	 */
	private void appensaleQuest() {
		getSceneDataManager().setOnRequestSuccessListener(
				new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						salesOrderInfo = ObjectMaker
								.getInstance()
								.convert(getSceneDataManager()
										.getExistingList()
										.optJSONObject(
												"SalesStatistic.GetSalesStatistic")
										.toString(), SalesOrderInfo.class);
						// Adds the new page's rows after the existing ones before the list height
						// is measured again.
						salesInfoAdapter.append(salesOrderInfo.getPerDaySalesInfo());
						salesInfoAdapter.notifyDataSetChanged();
						Utility.setListViewHeightBasedOnChildren(listview);
						scrollview.onPullUpRefreshComplete();
					}
				});
		Bundle info = new Bundle();
		info.putString("shopId", shopid);
		info.putInt("pageIndex", pageindex);
		info.putString("pageSize", "20");
		getSceneDataManager().disMissLoading();
		getSceneDataManager().fetchData("SalesStatistic.GetSalesStatistic",
				info);
	}

	/**
	 * Same refresh pattern as sale, wired to the order requests and the order total.
	 */
	private void order() {
		scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						pageindex = 1;
						orderQuest();
						orderCountOpr();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						pageindex = pageindex + 1;
						appenorderQuest();
					}
				});
		scrollview.doPullRefreshing(true, 500);
	}

	/**
	 * Reads the response under the same endpoint key as the sales list and builds the adapter with
	 * mode 1.
	 */
	private void orderQuest() {
		getSceneDataManager().setOnRequestSuccessListener(
				new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						salesOrderInfo = ObjectMaker
								.getInstance()
								.convert(getSceneDataManager()
										.getExistingList()
										.optJSONObject(
												"SalesStatistic.GetSalesStatistic")
										.toString(), SalesOrderInfo.class);
						salesInfoAdapter = new PerDaySalesInfoAdapter(
								getActivity(),
								salesOrderInfo.getPerDaySalesInfo(), 1);
						listview.setAdapter(salesInfoAdapter);
						Utility.setListViewHeightBasedOnChildren(listview);
						scrollview.onPullDownRefreshComplete();
					}
				});
		Bundle info = new Bundle();
		info.putString("shopId", shopid);
		info.putInt("pageIndex", pageindex);
		info.putString("pageSize", "20");
		getSceneDataManager().disMissLoading();
		getSceneDataManager().fetchData("SalesStatistic.GetSalesStatistic",
				info);
	}

	/**
	 * Appends the next order page to the adapter that orderQuest created.
	 */
	private void appenorderQuest() {
		getSceneDataManager().setOnRequestSuccessListener(
				new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						salesOrderInfo = ObjectMaker
								.getInstance()
								.convert(getSceneDataManager()
										.getExistingList()
										.optJSONObject(
												"SalesStatistic.GetSalesStatistic")
										.toString(), SalesOrderInfo.class);
						salesInfoAdapter.append(salesOrderInfo.getPerDaySalesInfo());
						salesInfoAdapter.notifyDataSetChanged();
						Utility.setListViewHeightBasedOnChildren(listview);
						scrollview.onPullUpRefreshComplete();
					}
				});
		Bundle info = new Bundle();
		info.putString("shopId", shopid);
		info.putInt("pageIndex", pageindex);
		info.putString("pageSize", "20");
		getSceneDataManager().disMissLoading();
		getSceneDataManager().fetchData("SalesStatistic.GetSalesStatistic",
				info);
	}

	/**
	 * The visitor list is loaded in one request, so pull-up has nothing to fetch.
	 */
	private void guest() {
		scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// pageindex is not touched here because the visitor request sends no
						// paging parameters.
						guestQuest();
						gustCountOpr();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Closes the pull-up indicator at once so it does not stay visible.
						scrollview.onPullUpRefreshComplete();
					}
				});
		scrollview.doPullRefreshing(true, 500);
	}

	/**
	 * Loads visitor rows into a DataAnalisysAdapter, which the sales and order paths do not use.
	 */
	private void guestQuest() {
		getSceneDataManager().setOnRequestSuccessListener(
				new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						daVistorItems = ObjectMaker
								.getInstance()
								.convert(getSceneDataManager()
										.getExistingList()
										.optJSONObject(
												"salesstatistic.getvisitdetails")
										.toString(), DAVistorItems.class);
						mAdapter = new DataAnalisysAdapter(getActivity(),
								daVistorItems.getItems());
						listview.setAdapter(mAdapter);
						Utility.setListViewHeightBasedOnChildren(listview);
						scrollview.onPullDownRefreshComplete();
					}
				});
		getSceneDataManager().disMissLoading();
		// Sent with no parameters, so unlike the other requests it carries no shopId.
		getSceneDataManager().fetchData("salesstatistic.getvisitdetails", null);
	}

	/**
	 * Each resume starts a Umeng page session and records an Adobe screen state under the report's
	 * name.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (detail_type.equals(TYPE_SALE)) {
			MobclickAgent.onPageStart(getActivity().getString(
					R.string.data_analysis_saledetail));
			Analytics.trackState(
					getActivity().getString(R.string.data_analysis_saledetail),
					null);
		}
		if (detail_type.equals(TYPE_ORDER)) {
			MobclickAgent.onPageStart(getActivity().getString(
					R.string.data_analysis_orderdetail));
			Analytics.trackState(
					getActivity()
							.getString(R.string.data_analysis_orderdetail),
					null);
		}
		if (detail_type.equals(TYPE_GUEST)) {
			MobclickAgent.onPageStart(getActivity().getString(
					R.string.data_analysis_visitordetail));
			Analytics.trackState(
					getActivity().getString(
							R.string.data_analysis_visitordetail), null);
		}
	}

	/**
	 * Closes the Umeng page session opened in onResume under the same name, keeping the start and
	 * end calls paired.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (detail_type.equals(TYPE_SALE)) {
			MobclickAgent.onPageEnd(getActivity().getString(
					R.string.data_analysis_saledetail));
		}
		if (detail_type.equals(TYPE_ORDER)) {
			MobclickAgent.onPageEnd(getActivity().getString(
					R.string.data_analysis_orderdetail));
		}
		if (detail_type.equals(TYPE_GUEST)) {
			MobclickAgent.onPageEnd(getActivity().getString(
					R.string.data_analysis_visitordetail));
		}
	}

	/**
	 * Fetches the shop's sales total and writes it into the header, replacing the amount shown
	 * from the intent.
	 */
	private void saleCountOpr() {
		dataAnalysisManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						// The header is left unchanged when the response lacks this key.
						if (dataAnalysisManager
								.getExistingList().optJSONObject("SalesStatistic.GetSalesTotalAmount") !=null) {
						// optInt yields 0 when TotalAmount is missing or not a number, so the
						// header would then show "0".
						topContent.setText(new StringBuilder(String.valueOf(dataAnalysisManager
								.getExistingList().optJSONObject("SalesStatistic.GetSalesTotalAmount")
								.optInt("TotalAmount"))).toString());
						}
					}
				});
		Bundle info = new Bundle();
		info.putString("shopId", shopid);
		dataAnalysisManager.fetchData(
				"SalesStatistic.GetSalesTotalAmount", info);
	}

	/**
	 * Same as the sales total, reading TotalOrderCount from the order count response.
	 */
	private void orderCountOpr() {
		dataAnalysisManager
				.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						if (dataAnalysisManager
								.getExistingList().optJSONObject("SalesStatistic.GetOrderTotalCount") !=null) {
						topContent.setText(new StringBuilder(String
								.valueOf(dataAnalysisManager
										.getExistingList().optJSONObject("SalesStatistic.GetOrderTotalCount")
										.optInt("TotalOrderCount"))).toString());
						}
					}
				});
		Bundle info = new Bundle();
		info.putString("shopId", shopid);
		dataAnalysisManager.fetchData("SalesStatistic.GetOrderTotalCount",
				info);
	}

	/**
	 * Reads the visitor total from the field named "totial", showing 0 if the field is absent.
	 */
	private void gustCountOpr() {
		dataAnalysisManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						if (dataAnalysisManager
								.getExistingList().optJSONObject("SalesStatistic.GetVisitCount") !=null) {
						topContent.setText(new StringBuilder(String.valueOf(dataAnalysisManager
								.getExistingList().optJSONObject("SalesStatistic.GetVisitCount")
								.optInt("totial"))).toString());
						}
					}
				});
		Bundle info = new Bundle();
		info.putString("shopId", shopid);
		dataAnalysisManager.fetchData("SalesStatistic.GetVisitCount",
				info);
	}
}
