/*
 * Shows the income detail of one order. initData installs a SenceIncomeDataManager, and
 * InitDataManager registers a success listener and then requests "order.getorderincomdetail" with
 * the "Sonumber" intent extra. When the listener fires, it fills a header view built in findViews
 * and rebuilds one row per product item. initData depends on findViews having run first, because
 * it writes to the views found there. A pull-down on the scroll view repeats the same request, and
 * each success ends the refresh animation.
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

/**
 * 收入明细页面
 * 
 */
public class Income_NotDetail_InfoActivity extends StepActivity implements
		View.OnClickListener {
	private TextView title;
	private TextView btnBack;
	private TextView number_text, status_text, numbername_text, orderid_text,
			totalamount_text, shippingname, shippingphone;
	private LinearLayout detailinfo_linear;

	private TextView productitemname_text, productitemmoney_text;
	private String strtotalamount, strstatusname, strincome, strorderid,
			strshippingname, strshippingphone, strproductitemname, strquantity,
			stramount;
	private int orderincomestatus;

	View view, viewlinear;
	private PullToRefreshScrollView pullToRefreshexpand;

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

		// The detail layout is inflated separately and then placed as the only child of the
		// refreshable scroll view, so every detail field is looked up on this view rather than on
		// the activity.
		view = LayoutInflater.from(this).inflate(
				R.layout.income_detail_infolayoutitem, null);
		numbername_text = (TextView) view
				.findViewById(R.id.income_infonumbertext);
		number_text = (TextView) view
				.findViewById(R.id.detail_detailinfo_number);
		status_text = (TextView) view
				.findViewById(R.id.detail_detailinfo_status);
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
		pullToRefreshexpand.getRefreshableView().addView(view);

	}

	@Override
	protected void initData() {

		// This is set before InitDataManager, which registers its listener and fetches through
		// getSceneDataManager().
		setSceneDataManager(new SenceIncomeDataManager(getActivity()));
		title.setText("收入详情");
		numbername_text.setText("预估收入（元）");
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
	 * Runs once from initData and again on each pull-down. Each run registers a new success
	 * listener and then sends the request, so the listener is in place before the fetch begins.
	 */
	private void InitDataManager() {
		getSceneDataManager().setOnRequestSuccessListener(
				new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						// The response is read back under the same method name that fetchData
						// sends below.
						JSONObject optJSONObject = getSceneDataManager()
								.getExistingList().optJSONObject(
										"order.getorderincomdetail");
						Log.e("stringExtraSonumber", optJSONObject + "");
						try {
							// If the response is missing, the concatenation yields "null", and new
							// JSONObject rejects it with a JSONException. The catch below handles
							// that, so the screen keeps its previous values.
							JSONObject jsonObject = new JSONObject(""
									+ optJSONObject);
							strtotalamount = jsonObject
									.getString("totalamount");
							strstatusname = jsonObject
									.getString("incomestatus");
							strincome = jsonObject.getString("income");
							strorderid = jsonObject.getString("orderid");
							orderincomestatus = jsonObject
									.getInt("orderincomestatus");

							DecimalFormat decimalFormat = new DecimalFormat(
									"#0.00");

							number_text.setText(strincome);
							status_text.setText(strstatusname);
							orderid_text.setText(strorderid);
							totalamount_text.setText(strtotalamount);
							// Only status 1 changes the status colour. For any other value, the
							// colour is left as it was.
							if (orderincomestatus == 1) {
								status_text.setTextColor(getResources()
										.getColor(R.color.deta_statecolor));
							}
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
							// The old rows are cleared first so that a pull-down refresh rebuilds
							// the list instead of appending a second copy.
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

								Log.e("stramount", stramount);

								viewlinear = LayoutInflater.from(
										Income_NotDetail_InfoActivity.this)
										.inflate(R.layout.detailinfo_linearitem,
												null);

								productitemname_text = (TextView) viewlinear
										.findViewById(R.id.detailinfo_productitemname);

								productitemmoney_text = (TextView) viewlinear
										.findViewById(R.id.detailinfo_productitemmoney);

								productitemname_text
										.setText(strproductitemname);
								// The two strings are joined, not multiplied. For example, amount
								// "12.50" with quantity "2" shows "12.50*2".
								productitemmoney_text.setText(stramount + "*"
										+ strquantity);
								detailinfo_linear.addView(viewlinear);

							}

						} catch (JSONException e) {

							// A missing key or a wrong type stops the filling part-way, and the
							// fields set before that point keep their new text.
							e.printStackTrace();
						}
						// This sits outside the try, so the refresh indicator is closed even when
						// parsing fails.
						pullToRefreshexpand.onPullDownRefreshComplete();

					}
				});
		// The value arrives under "Sonumber" and is sent to the server under the lower-case key
		// "sonumber".
		String stringExtraSonumber = getIntent().getStringExtra("Sonumber");

		Bundle info = new Bundle();
		info.putString("sonumber", stringExtraSonumber);
		getSceneDataManager().fetchData("order.getorderincomdetail", info);

	}

	private void setScrollViewPullUpRefresh() {
		pullToRefreshexpand
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

						InitDataManager();
					}

					// Pull-up is handled but does nothing.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

					}
				});
	}

}
