/*
 * Shows the income details of one order and reloads them on pull-down. findViews inflates a detail
 * layout into the pull-to-refresh scroll view and keeps its text views. initData installs the
 * income data manager and calls InitDataManager, which registers a success handler and requests
 * "order.getorderincomdetail" for the order number passed as the Sonumber extra. The handler fills
 * in the totals, status, shipping contact and one inflated row per product item, then ends the
 * refresh animation. A pull-down repeats the same request through InitDataManager.
 */
package com.fenvonix.app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SenceIncomeDataManager;
import com.fenvonix.app.pullrefresh.PullToRefreshBase;
import com.fenvonix.app.pullrefresh.PullToRefreshScrollView;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Income_Detail_InfoActivity extends StepActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key for the order number, which is sent to the server as sonumber.
	 */
	public static final String SONUMBER = "Sonumber";
	private String strtotalamount;
	private TextView title, btnBack;
	private TextView shippingname, shippingphone;
	private TextView numbername_text;
	private TextView number_text;
	private TextView status_text;
	private TextView orderid_text;
	private TextView productitemmoney_text;
	private TextView productitemname_text;
	private TextView totalamount_text;
	private PullToRefreshScrollView pullToRefreshexpand;
	private LinearLayout detailinfo_linear;
	private String strincome;
	private String strorderid;
	private String strshippingname;
	private String strshippingphone;
	private String strstatusname;
	private String stramount, strquantity, strproductitemname;
	/**
	 * Status code from the response; a value of 1 gives the status text the highlight color.
	 */
	private int orderincomestatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void createContent() {
		setContentView(R.layout.income_detail_infolayout);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		btnBack = (TextView) findViewById(R.id.back);
		pullToRefreshexpand = (PullToRefreshScrollView) findViewById(R.id.income_detail_infoscrollitem);
		// Inflated without a parent and then added as the scroll view's content, so the lookups
		// below search this view, not the activity layout.
		view = LayoutInflater.from(this).inflate(
				R.layout.income_detail_infolayoutitem, null);
		numbername_text = (TextView) view
				.findViewById(R.id.income_infonumbertext);
		number_text = (TextView) view.findViewById(R.id.detail_detailinfo_number);
		status_text = (TextView) view.findViewById(R.id.detail_detailinfo_status);
		orderid_text = (TextView) view
				.findViewById(R.id.income_detail_infonumber);
		totalamount_text = (TextView) view
				.findViewById(R.id.income_detail_infototalamount);
		shippingname = (TextView) view
				.findViewById(R.id.income_detail_infoshippingname);
		shippingphone = (TextView) view
				.findViewById(R.id.income_detail_infophone);
		detailinfo_linear = (LinearLayout) view
				.findViewById(R.id.income_detailinfo_linear);
		// getRefreshableView gives the wrapped ScrollView, which takes this view as its child.
		pullToRefreshexpand.getRefreshableView().addView(view);
	}

	@Override
	protected void initData() {
		// Must be set before InitDataManager, which reaches it through getSceneDataManager.
		setSceneDataManager(new SenceIncomeDataManager(getActivity()));
		title.setText("收入详情");
		numbername_text.setText("实际收入（元）");
		// The first load starts here, before the pull listener is attached.
		InitDataManager();
		setScrollViewPullUpRefresh();
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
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

	/**
	 * Called for the first load and again on each pull-down. Each call registers the success
	 * handler before issuing the request, so the response finds it.
	 */
	private void InitDataManager() {

		getSceneDataManager().setOnRequestSuccessListener(
				new DataManager.OnRequestSuccessListener() {

					@Override
					public void onSuccess() {
						JSONObject optJSONObject = getSceneDataManager()
								.getExistingList().optJSONObject(
										"order.getorderincomdetail");
						try {
							// Concatenating with "" turns a missing response into the text "null".
							// That text fails to parse, so the catch is taken and only the refresh
							// completion below runs.
							JSONObject jsonObject = new JSONObject(""
									+ optJSONObject);

							strtotalamount = jsonObject
									.getString("totalamount");
							strstatusname = jsonObject.getString("statusname");
							strincome = jsonObject.getString("income");
							strorderid = jsonObject.getString("orderid");
							orderincomestatus=jsonObject.getInt("orderincomestatus");

							DecimalFormat df = new DecimalFormat("#0.00");

							number_text.setText(strincome);
							// Only status 1 changes the text color; other codes keep whatever
							// color the view already has.
							if (orderincomestatus==1) {
								status_text.setTextColor(getResources().getColor(R.color.deta_statecolor));
							}
							status_text.setText(jsonObject.getString("incomestatus"));
							orderid_text.setText(strorderid);
							totalamount_text.setText(strtotalamount);

							JSONObject jsonObject_shipping = jsonObject
									.getJSONObject("shipping");
							strshippingname = jsonObject_shipping
									.getString("shippingname");
							strshippingphone = jsonObject_shipping
									.getString("shippingphone");
							shippingname.setText(strshippingname);
							shippingphone.setText(strshippingphone);
							JSONArray jsonArray_productitem = jsonObject
									.getJSONArray("productitem");
							// Rows from an earlier load are cleared first, so a pull-down refresh
							// replaces the item list instead of appending to it.
							detailinfo_linear.removeAllViews();
							for (int i = 0; i < jsonArray_productitem.length(); i++) {
								JSONObject jsonObject_productitem = jsonArray_productitem
										.getJSONObject(i);

								stramount = jsonObject_productitem
										.getString("amount");
								strquantity = jsonObject_productitem
										.getString("quantity");
								strproductitemname = jsonObject_productitem
										.getString("itemname");
								// The image URL is discarded, but getString still throws when
								// imgurl is absent, which ends the loop with the rows added so
								// far.
								jsonObject_productitem.getString("imgurl");
								Log.e("stramount", stramount);
								// A new row view is inflated for each item; the row fields keep
								// only the last one.
								viewlinear = LayoutInflater.from(
										Income_Detail_InfoActivity.this)
										.inflate(R.layout.detailinfo_linearitem,
												null);
								productitemname_text = (TextView)viewlinear
										.findViewById(R.id.detailinfo_productitemname);
								productitemmoney_text = (TextView)viewlinear
										.findViewById(R.id.detailinfo_productitemmoney);
								productitemname_text.setText(strproductitemname);
								
								// Shows unit amount and quantity side by side, with no
								// multiplication: amount 12.50 and quantity 2 give "12.50*2".
								productitemmoney_text.setText(stramount+"*"+strquantity);
								detailinfo_linear.addView(viewlinear);
							}
						} catch (JSONException exception) {
							// After a parse failure, control still falls through to end the
							// refresh, so the pull indicator does not keep spinning.
							exception.printStackTrace();
						}

						/**
						 * 点完刷新，刷新显 示完成
						 */
						pullToRefreshexpand.onPullDownRefreshComplete();
					}
				});
		// Read on every call, so each refresh asks for the same order; a missing extra puts null
		// into the bundle.
		String stringExtraSonumber = getIntent().getStringExtra(SONUMBER);

		Bundle info = new Bundle();
		info.putString("sonumber", stringExtraSonumber);
		getSceneDataManager().fetchData("order.getorderincomdetail", info);
	}

	/**
	 * view is the detail layout added in findViews; viewlinear is the most recently inflated
	 * product row.
	 */
	View view, viewlinear;

	/*
	 * 设置scrollview上拉下拉
	 */
	private void setScrollViewPullUpRefresh() {
		pullToRefreshexpand
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// 重新加载
						InitDataManager();

					}

					// Pull-up is registered but does nothing.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

					}

				});
	}
}
