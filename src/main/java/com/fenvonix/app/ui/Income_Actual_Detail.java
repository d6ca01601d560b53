/*
 * Shows a paged list of income records with a formatted total, loading more on pull-up and
 * reloading from the first page on pull-down. InitDataManager and appenDataManager each register a
 * success callback on the scene data manager and then send the same request for the current page
 * in pager. Both callbacks parse the response into the shared list and refresh the total. The
 * first-page path builds a new adapter and scrolls to the top, while the append path reuses the
 * adapter and notifies it.
 */
package com.fenvonix.app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.fenvonix.app.R;
import com.fenvonix.app.adapter.Assess_Detailadapter;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.Notassess_DetailDatas;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SenceIncomeDataManager;
import com.fenvonix.app.pullrefresh.PullToRefreshBase;
import com.fenvonix.app.pullrefresh.PullToRefreshScrollView;
import com.fenvonix.app.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Income_Actual_Detail extends StepActivity implements View.OnClickListener {
	private TextView title;
	private Assess_Detailadapter detailadapter;
	/**
	 * Shared by both success callbacks and the pull-down handler; the adapter is given this same
	 * list, so appends only need notifyDataSetChanged.
	 */
	List<Notassess_DetailDatas> list = new ArrayList<Notassess_DetailDatas>();
	private ListView actual_listview;
	private Notassess_DetailDatas notdatas;
	private TextView btnBack;
	private String str_amount, str_description, str_incomedate, str_sonumber;
	private int str_status;
	private boolean boolisnew;
	private TextView actual_text;
	private double totalamount;
	/**
	 * One-based page index sent as pageindex; pull-down resets it to 1 and each pull-up adds 1, so
	 * after two pull-ups the request carries "3".
	 */
	int pager = 1;
	private View view;
	PullToRefreshScrollView scrollView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void createContent() {

		setContentView(R.layout.myincome_actual);
	}

	@Override
	protected void findViews() {
		
		scrollView = (PullToRefreshScrollView) findViewById(R.id.myincome_actualscroll);
		// Inflated with no parent and then added to the scroll view, so the list and total text
		// below are looked up in this view rather than in the activity layout.
		view = LayoutInflater.from(this).inflate(R.layout.myincome_actualitem,
				null);
		title = (TextView) findViewById(R.id.title);

		btnBack = (TextView) findViewById(R.id.back);
		actual_text = (TextView) view.findViewById(R.id.detail_actual_number);
		scrollView.getRefreshableView().addView(view);
		scrollView.setPullLoadEnabled(true);
		scrollView.setScrollLoadEnabled(true);
	}

	@Override
	protected void initData() {

		title.setText("实际收入明细");
		// Relies on view having already been inflated in findViews.
		actual_listview = (ListView) view
				.findViewById(R.id.income_actual_listview);
		
		setSceneDataManager(new SenceIncomeDataManager(getActivity()));
		InitDataManager();
		// The refresh listener is set after the first request has been sent, so the first page
		// loads without a pull gesture.
		setScrollViewPullUpRefresh();

	}
	
	private void InitDataManager() {
		// The callback is registered before fetchData so the response for this request is parsed
		// into a fresh first page.
		getSceneDataManager().setOnRequestSuccessListener(
				new DataManager.OnRequestSuccessListener() {

					@Override
					public void onSuccess() {
						JSONObject optJSONObject = getSceneDataManager()
								.getExistingList().optJSONObject(
										"order.getincomedetail");

						try {
							// If the response has no entry under this key, optJSONObject returns
							// null and the string "null" fails to parse; the JSONException is
							// caught, and the adapter is still rebuilt over the list as it stands.
							JSONObject jsonObject = new JSONObject(optJSONObject
									+ "");
							totalamount = jsonObject.getDouble("totalamount");
							// Always two decimals and at least one integer digit, so 1234.5 shows
							// as "1234.50" and 0 as "0.00".
							DecimalFormat df = new DecimalFormat("#0.00");
							actual_text.setText(df.format(totalamount));
							Log.e("wwwwwwwwwwwwwwwwwww", optJSONObject + "");
							JSONArray jsonArray = jsonObject.getJSONArray("incomeitem");
							// Any missing or mistyped field throws out of the loop, so the items
							// before it stay in the list and the rest of the page is dropped.
							for (int i = 0; i < jsonArray.length(); i++) {
								notdatas = new Notassess_DetailDatas();

								JSONObject jsonObject_incomeitem = jsonArray
										.getJSONObject(i);

								str_amount = jsonObject_incomeitem
										.getString("amount");
								str_status = jsonObject_incomeitem
										.getInt("status");
								str_description = jsonObject_incomeitem
										.getString("description");
								str_incomedate = jsonObject_incomeitem
										.getString("incomedate");
								str_sonumber = jsonObject_incomeitem
										.getString("sonumber");
								boolisnew = jsonObject_incomeitem
										.getBoolean("isnew");

								notdatas.setAmount(str_amount);
								notdatas.setStatus(str_status);
								notdatas.setDescription(str_description);
								notdatas.setIncomedate(str_incomedate);
								notdatas.setSonumber(str_sonumber);
								notdatas.setIsnew(boolisnew);
								list.add(notdatas);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						scrollView.onPullDownRefreshComplete();
						// A new adapter is built on every first-page load, replacing any adapter
						// from earlier loads.
						detailadapter = new Assess_Detailadapter(Income_Actual_Detail.this, list);
						actual_listview.setAdapter(detailadapter);
						actual_listview.setDivider(null);
						// Called after the adapter is set so it works from the items just added.
						Utility.setListViewHeightBasedOnChildren(actual_listview);
						scrollView.getRefreshableView().smoothScrollTo(0, 0);

					}
				});
		
		Bundle info = new Bundle();
		info.putString("pageindex", pager + "");
		info.putString("displaycount", "10");
		info.putString("status", "3");
		getSceneDataManager().fetchData("order.getincomedetail", info);
	}
	
	
	private void appenDataManager() {
		getSceneDataManager().setOnRequestSuccessListener(
				new DataManager.OnRequestSuccessListener() {

					@Override
					public void onSuccess() {
						JSONObject optJSONObject = getSceneDataManager()
								.getExistingList().optJSONObject(
										"order.getincomedetail");

						try {
							JSONObject jsonObject = new JSONObject(optJSONObject
									+ "");
							// The total is taken from each page's response, so it is overwritten
							// on every append.
							totalamount = jsonObject.getDouble("totalamount");
							DecimalFormat df = new DecimalFormat("#0.00");
							actual_text.setText(df.format(totalamount));
							JSONArray jsonArray = jsonObject.getJSONArray("incomeitem");
							for (int i = 0; i < jsonArray.length(); i++) {
								notdatas = new Notassess_DetailDatas();

								JSONObject jsonObject_incomeitem = jsonArray
										.getJSONObject(i);

								str_amount = jsonObject_incomeitem
										.getString("amount");
								str_status = jsonObject_incomeitem
										.getInt("status");
								str_description = jsonObject_incomeitem
										.getString("description");
								str_incomedate = jsonObject_incomeitem
										.getString("incomedate");
								str_sonumber = jsonObject_incomeitem
										.getString("sonumber");
								boolisnew = jsonObject_incomeitem
										.getBoolean("isnew");

								notdatas.setAmount(str_amount);
								notdatas.setStatus(str_status);
								notdatas.setDescription(str_description);
								notdatas.setIncomedate(str_incomedate);
								notdatas.setSonumber(str_sonumber);
								notdatas.setIsnew(boolisnew);
								list.add(notdatas);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Ends the pull-up indicator even when parsing failed, so the view never
						// stays in its loading state.
						scrollView.onPullUpRefreshComplete();
						
						// Creates detailadapter here if no first-page success has created it yet.
						if (detailadapter == null) {
							detailadapter = new Assess_Detailadapter(Income_Actual_Detail.this, list);
							actual_listview.setAdapter(detailadapter);
						}
						// Appends keep the scroll position; only the first-page path scrolls back
						// to the top.
						detailadapter.notifyDataSetChanged();
						actual_listview.setDivider(null);
						Utility.setListViewHeightBasedOnChildren(actual_listview);

					}
				});
		
		Bundle info = new Bundle();
		info.putString("pageindex", pager + "");
		info.putString("displaycount", "10");
		info.putString("status", "3");
		getSceneDataManager().fetchData("order.getincomedetail", info);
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
		}
	}
	
	@Override  
    protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getActivity().getString(R.string.data_analysis_withdrawpage));
		Analytics.trackState(getActivity().getString(R.string.data_analysis_withdrawpage), null);
	}
	 
	@Override
	protected void onPause() {
		super.onPause();	
		MobclickAgent.onPageEnd(getActivity().getString(R.string.data_analysis_withdrawpage));
	}
	
	private void setScrollViewPullUpRefresh() {
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Reset before the request so that page 1 is fetched. The list is emptied and the
				// adapter notified before the request is issued.
				pager = 1;
				list.clear();
				if (detailadapter != null) {
					detailadapter.notifyDataSetChanged();
				}
				InitDataManager();
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// The page is advanced before the request, and it is not rolled back if the
				// request fails.
				pager++;
				appenDataManager();

			}
		});
	}

}
