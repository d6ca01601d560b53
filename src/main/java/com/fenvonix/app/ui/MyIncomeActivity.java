/*
 * Shows the user's income screen. It fetches "order.getincome" and counts the pending and actual
 * amounts up on screen, using worker threads that post to a main-thread Handler. It enables
 * withdrawal only when actual income reaches 100, then fetches "order.orderlist" to fill an
 * expandable list grouped by order date. initData calls initMoney, whose success and failure
 * callbacks both call InitContent, so the order list loads only after the income request has
 * ended, whatever its outcome. The tab buttons set status to 1, 2 or 3, clear the shared parallel
 * lists listdate and listinfo, and reload the first page; pull-down does the same for the current
 * status, and pull-up calls appenDataManager with the last parsed order date as the paging key.
 */
package com.fenvonix.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.mobile.Analytics;
import com.fenvonix.app.R;
import com.fenvonix.app.adapter.Indent_Dateadapter;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.IndentDateData;
import com.fenvonix.app.bean.IndentInfoData;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SenceIncomeDataManager;
import com.fenvonix.app.protocal.SenceIndentDataManager;
import com.fenvonix.app.pullrefresh.PullToRefreshBase;
import com.fenvonix.app.pullrefresh.PullToRefreshExpandable;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIncomeActivity extends StepActivity implements View.OnClickListener{
	/**
	 * True until the first onResume finishes; lets onResume skip the income refresh on that first
	 * resume, since initMoney already fetches it.
	 */
	private boolean isfirst = true;
	private TextView title;
	private TextView action;
	private TextView btnBack;
	private RelativeLayout carry_rebtn; //提现按钮
	private PopupWindow popupWindow; // 未评估收入帮助提示窗体
	private PopupWindow actualpopupWindow; // 实际收入帮助提示窗体
	private TextView notassess_textview; // 未评估收入金额
	/**
	 * Holds the pending amount with its remainder modulo 100 removed; the remainder sits in
	 * notassess_number_remainder, and the counting thread adds the two back together for display.
	 */
	private double notassess_number; // 未评估收入金额
	private double notassess_number_remainder; // 尾款
	private  TextView actual_textview; // 提现金额
	private double actual_number; // 实际收入金额
	private double actual_number_remainder; // 尾款
	private RelativeLayout income_retop; // 未评估布局
	private RelativeLayout income_recontent; // 实际收入布局
	private TextView income_hint; //收入状态提示
	private ImageView income_help; // 未评估帮助按钮
	private ImageView income_actualhelp; // 实际帮助按钮
	private TextView  text_btn; // 提现按钮文字
    /**
     * Date of the last order group parsed by InitContent or appenDataManager; appenDataManager
     * sends it as "orderdate" when asking for more orders.
     */
    private String Strorderdate;
    private String orderData;
	/**
	 * Set from the server's "isend" field on each list load; pull-up requests another page only
	 * while it is true, and it is cleared before that request so repeated pulls do not send
	 * duplicates before the reply arrives.
	 */
	private boolean isend; //是否到底部
	private RelativeLayout indent_none; // 未加载数据时显示的布局图片
    private RelativeLayout tab1;
    private RelativeLayout tab2;
    private RelativeLayout tab3;
	private TextView btning;
	private TextView btnsuccess;
	private TextView btnfail;

	/**
	 * Each is replaced with a new instance on every call of initMoney or InitContent, which also
	 * registers fresh listeners on it.
	 */
	private SenceIncomeDataManager senceIncomeDataManager;
	private SenceIndentDataManager senceIndentDataManager;
	/**实例化下拉刷新列表*/
	private PullToRefreshExpandable pullToRefreshexpand;
	public final static String MONEY="money";

	/**
	 * Replaced in initData by the "money" intent extra, which Intent.getStringExtra returns as
	 * null when the caller did not set it.
	 */
	private String money=MONEY;
	/**
	 * Shared loop counters for the group and item loops in InitContent and appenDataManager.
	 */
	int i=0;int j=0;
	/**
	 * Order status sent with every order list request: 1 in progress, 2 completed, 3 failed, set
	 * by the tab buttons in onClick; it starts at 1 to match the first tab, which findViews makes
	 * bold.
	 */
	int status=1;


	/**
	 * Group headers of the list; listinfo holds each group's items at the same index, so both
	 * lists must be added to and cleared together.
	 */
	private List<IndentDateData> listdate = new ArrayList<IndentDateData>();
	private List<List<IndentInfoData>> listinfo = new ArrayList<List<IndentInfoData>>();

	Indent_Dateadapter dateadapter;
	private IndentDateData datadate;

	/**
	 * Paints of the three tab labels, used to toggle fake bold so only the selected tab's text is
	 * bold.
	 */
	TextPaint tp1;
	TextPaint tp2;
	TextPaint tp3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void createContent() {
		setContentView(R.layout.myincome_layout);
	}

	/**
	 * Hides the back button, sets the list selector color and starts with the first tab's label
	 * bold to match status 1; pull-up and scroll loading are switched on so onPullUpToRefresh can
	 * request further pages.
	 */
	@Override
	protected void findViews() {
		title = (TextView)findViewById(R.id.title);
		action = (TextView)findViewById(R.id.action);
		btnBack = (TextView)findViewById(R.id.back);
		btnBack.setVisibility(View.GONE);
		carry_rebtn = (RelativeLayout)findViewById(R.id.income_carry_rebtn);
		income_retop = (RelativeLayout) findViewById(R.id.income_relativeLayout_top);
		income_recontent = (RelativeLayout) findViewById(R.id.income_relativeLayout_content);
		notassess_textview = (TextView)findViewById(R.id.income_notassess_numbert);
		actual_textview = (TextView)findViewById(R.id.income_cancarry_number);
		income_hint = (TextView) findViewById(R.id.incomehint_text);
		income_help = (ImageView) findViewById(R.id.income_help);
		income_actualhelp = (ImageView) findViewById(R.id.income_actualhelp);
		text_btn = (TextView) findViewById(R.id.myincome_btntext);
		btning = (TextView) findViewById(R.id.btn_identtexting);
		btnsuccess = (TextView) findViewById(R.id.btn_identtextsuccess);
		btnfail = (TextView) findViewById(R.id.btn_identtextfail);
		indent_none = (RelativeLayout)findViewById(R.id.ident_nonelayout);
		pullToRefreshexpand = (PullToRefreshExpandable)findViewById(R.id.ident_managelistview);
		pullToRefreshexpand.getRefreshableView().setSelector(R.color.expandablelistviewseltor);
		tab1 = (RelativeLayout) findViewById(R.id.ident_title_tab1);
		tab2 = (RelativeLayout) findViewById(R.id.ident_title_tab2);
		tab3 = (RelativeLayout) findViewById(R.id.ident_title_tab3);
		tp1 = btning.getPaint();
		tp2 = btnsuccess.getPaint();
		tp3 = btnfail.getPaint();
        tp1.setFakeBoldText(true);
		pullToRefreshexpand.setPullLoadEnabled(true);
		pullToRefreshexpand.setScrollLoadEnabled(true);

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Installs an income data manager as the scene manager, sets the title and the bank card
	 * action, reads the "money" extra and starts the income request.
	 */
	@Override
	protected void initData() {
		setSceneDataManager(new SenceIncomeDataManager(getActivity()));
		title.setText("我的收入");
		action.setVisibility(View.VISIBLE);
		action.setText("我的银行卡");
		money = getIntent().getStringExtra("money");
		initMoney();

	}

	// 收入金额初始化
	private void initMoney(){
		senceIncomeDataManager = new SenceIncomeDataManager(this);
		senceIncomeDataManager.getDataManager().showLoading(false);
		senceIncomeDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
            @Override
            public void onSuccess() {
            	Log.e("金额初始化->", "成功");
            	// A missing "order.getincome" object becomes the text "null", which new JSONObject
            	// rejects with a JSONException; the catch then skips the amounts and the button
            	// state, but InitContent below still runs.
            	JSONObject optJSONObject=senceIncomeDataManager.getExistingList().optJSONObject(
						"order.getincome");
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(""+optJSONObject);
					
					actual_number = jsonObject.getDouble("income");
					notassess_number = jsonObject.getDouble("preincome");
				// Splits each amount into a multiple of 100 and a remainder so the count-up runs
				// over the multiple alone: income 1234.5 gives a remainder of 34.5 and a base of
				// 1200.
				actual_number_remainder = actual_number%100;
				actual_number = actual_number - actual_number_remainder;
                notassess_number_remainder = notassess_number%100;
                notassess_number = notassess_number - notassess_number_remainder;

					// Counts from 0 to the base in steps of a hundredth of it, sleeping 10 ms per
					// step and sending progress plus remainder as message 1; with base 1200 the
					// step is 12 and the values run 34.5, 46.5 and on to about 1234.5, taking
					// roughly one second.
					new Thread(){ //未评估收入
						public void run() {
							super.run();
							for (float i = 0; i <= notassess_number;
									 i += (notassess_number / 100)) {
								try {
									sleep(10);
									handler.sendMessage(handler.obtainMessage(1,i+notassess_number_remainder));
								} catch (Exception e) {
									// A failure inside the loop sends message 3, which the handler
									// ignores, and the loop goes on with the next step.
									handler.sendEmptyMessage(3);
									e.printStackTrace();

								}
								// 金额为0时步长为0，只显示一次
								if (notassess_number <= 0) {
									break;
								}
							}
						};
					}.start();

					// Same count-up for the actual income, sent as message 2 so the handler writes
					// it to actual_textview.
					new Thread(){ //实际收入
						public void run() {
							super.run();
							for (float i = 0; i <= actual_number; i += (actual_number / 100)) {
									try {
									sleep(10);
									handler.sendMessage(handler.obtainMessage(2,i+actual_number_remainder));
								} catch (Exception e) {
									handler.sendEmptyMessage(3);
									e.printStackTrace();
								}
								// 金额为0时步长为0，只显示一次
								if (actual_number <= 0) {
									break;
								}
							}
						};
					}.start();

					// 判断可提现金额，提现金额至少为100元
					if(actual_number < 100 ){
						text_btn.setTextColor(getResources().getColor(R.color.txtview_hint_color));
						carry_rebtn.setEnabled(false);
						income_hint.setVisibility(View.VISIBLE);
					}else{
						carry_rebtn.setEnabled(true);
						income_hint.setVisibility(View.INVISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after success whether or not parsing worked, so the order list loads even
				// when the amounts could not be read.
				InitContent();
            }
        });
		senceIncomeDataManager.setOnRequestFailListener(new DataManager.OnRequestFailListener() {
            @Override
            public void onFail() {
            	Toast.makeText(MyIncomeActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            	InitContent();
            }
        });
		senceIncomeDataManager.fetchData("order.getincome", null);
		pullToRefreshexpand.getRefreshableView().setDivider(null);
	}

	/**
	 * Requests the first page of orders for the current status with an empty "orderdate", appends
	 * each date group and its items to listdate and listinfo, builds a new adapter over them and
	 * expands every group. Callers clear both lists first; otherwise the page would be appended
	 * after the old rows. No failure listener is set, so a failed request leaves the list as it
	 * was.
	 */
	private void InitContent(){
		senceIndentDataManager = new SenceIndentDataManager(getActivity());
		senceIndentDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
             @Override
             public void onSuccess() {
            	 JSONObject optJSONObject=senceIndentDataManager.getExistingList().optJSONObject(
 						"order.orderlist");
            	 // When the response lacks "order.orderlist" the method returns without building
            	 // an adapter or ending the pull-down refresh indicator.
            	 if(optJSONObject!=null) {
		 				JSONArray jsonArray_orderlist;
			 				try {


	 					jsonArray_orderlist = optJSONObject.getJSONArray("orderlist");
	 					JSONArray jsonArray_orderitem;
	 					JSONObject jsonObject_orderdate;
	 					// Shows the empty-state image when the page has no date groups; appending
	 					// later pages never changes it, only the next first-page load does.
	 					if(jsonArray_orderlist.length() < 1){
	 						indent_none.setVisibility(View.VISIBLE);
	 					}else{
	 						indent_none.setVisibility(View.INVISIBLE);
	 					}
	 					isend = optJSONObject.getBoolean("isend");
 					// Each group becomes one IndentDateData in listdate and one list of
 					// IndentInfoData in listinfo at the same index; a JSONException part way
 					// leaves the groups already added in place, and the adapter below is still
 					// built from them.
 					for (i = 0; i < jsonArray_orderlist.length(); i++) {
					    jsonObject_orderdate = jsonArray_orderlist.getJSONObject(i);
					    datadate = new IndentDateData();
					    Strorderdate = jsonObject_orderdate.getString("orderdate");
						datadate.setDate(Strorderdate);
						listdate.add(datadate);
					    jsonArray_orderitem = jsonObject_orderdate.getJSONArray("orderitem");
					    List<IndentInfoData> li = new ArrayList<IndentInfoData>();
					      for (j = 0; j < jsonArray_orderitem.length(); j++) {
						      IndentInfoData info = new IndentInfoData();
					       JSONObject jsonObject_orderitem = (JSONObject) jsonArray_orderitem
						      .get(j);
					       info.setShortdate(jsonObject_orderitem.getString("shortdate"));
						   info.setIncome(jsonObject_orderitem.getString("income"));
					       info.setSonumber(jsonObject_orderitem.getString("sonumber"));
					       info.setSoamount(jsonObject_orderitem.getString("soamount"));
					       info.setIsnew(jsonObject_orderitem.getBoolean("IsNew"));
					       li.add(info);
					       orderData = jsonObject_orderitem.getString("shortdate");
					      }
					      listinfo.add(li);
			           }
		 				} catch (JSONException e) {
							e.printStackTrace();
						}

		 			dateadapter = new Indent_Dateadapter(getActivity(), listdate,
						listinfo);
								ExpandableListView expandListView = pullToRefreshexpand.getRefreshableView();
								expandListView.setCacheColorHint(getResources().getColor(R.color.whith));
								 expandListView.setAdapter(dateadapter);
								 pullToRefreshexpand.onPullDownRefreshComplete();
								 pullToRefreshexpand.getRefreshableView().setGroupIndicator(null);  //去掉 expanable的图标
								 // The count is read once before the loop, so expanding groups
								 // inside it does not change how many indices are visited.
								 int groupCount = pullToRefreshexpand.getRefreshableView().getCount();
		   							for (int i = 0; i < groupCount; i++) {
		   								pullToRefreshexpand.getRefreshableView().expandGroup(i);
		   							}
		 			}else{
		 				return;
		 			}


             }
        });

		 Bundle info=new Bundle();
		 info.putInt("status",status);
		 info.putString("orderdate","");
		 senceIndentDataManager.fetchData("order.orderlist",info);
	}


	/**
	 * Registers this activity as click handler for the title action, back button, withdraw button,
	 * both income panels, both help icons and the three tabs, then attaches the pull refresh
	 * listener.
	 */
	@Override
	protected void setListener() {
		action.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		carry_rebtn.setOnClickListener(this);
		income_retop.setOnClickListener(this);
		income_recontent.setOnClickListener(this);
		income_help.setOnClickListener(this);
		income_actualhelp.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btning.setOnClickListener(this);
		btnsuccess.setOnClickListener(this);
		btnfail.setOnClickListener(this);

		setListViewPullUpRefresh();
	}
	/************************************************listview refresh********************************************/
		private void setListViewPullUpRefresh(){
		// Pull-down clears both lists and notifies the old adapter before reloading, so the list
		// does not draw rows whose data is gone; pull-up loads more only while isend is true and
		// otherwise just ends the loading indicator.
		pullToRefreshexpand.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ExpandableListView> refreshView) {
					listinfo.clear();
					listdate.clear();
					if (dateadapter != null) dateadapter.notifyDataSetChanged();
					InitContent();
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ExpandableListView> refreshView) {
					if(isend==true){
						isend = false;
						appenDataManager();
					}else{
						pullToRefreshexpand.onPullUpRefreshComplete();
					}
				}
			});
		}

		/**
		 * Loads more orders for the current status, keyed by Strorderdate, appends its groups to
		 * the existing lists, then sets a new adapter over all loaded pages and re-expands every
		 * group. It replaces the scene data manager, and ends the pull-up indicator even when
		 * parsing fails, so the list does not stay in its loading state.
		 */
		protected void appenDataManager(){
		 	 setSceneDataManager(new SenceIndentDataManager(getActivity()));
		 	 getSceneDataManager().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
		 		  @Override
		 			public void onSuccess() {
		 			   JSONObject optJSONObject = getSceneDataManager().getExistingList().optJSONObject("order.orderlist");
		 			   JSONObject jsonObject = null;
		 			   JSONArray jsonArray_orderlist = null;
		 			   try {
		 				   // As in initMoney, a missing response object turns into the text "null"
		 				   // and fails to parse here, which leaves the lists unchanged.
		 				   jsonObject = new JSONObject(""+optJSONObject);
		 			       jsonArray_orderlist = jsonObject.getJSONArray("orderlist");
		 			       JSONArray jsonArray_orderitem = null;
		 			       JSONObject jsonObject_orderdate = null;
		 			       // isend is read before the groups are parsed, so a later parse error
		 			       // still keeps the new paging flag.
		 			       isend = jsonObject.getBoolean("isend");
		 			       for (i = 0; i < jsonArray_orderlist.length(); i++) {
		 			        jsonObject_orderdate = (JSONObject) jsonArray_orderlist
							.getJSONObject(i);
		 			        datadate = new IndentDateData();
		 			        Strorderdate = jsonObject_orderdate.getString("orderdate");
				            datadate.setDate(Strorderdate);
		 			        listdate.add(datadate);
		 			        jsonArray_orderitem = jsonObject_orderdate.getJSONArray("orderitem");
		 			        List<IndentInfoData> lis = new ArrayList<IndentInfoData>();
		 			        for (j = 0; j < jsonArray_orderitem.length(); j++) {

						     IndentInfoData info = new IndentInfoData();
						     JSONObject jsonObject_orderitem = (JSONObject) jsonArray_orderitem
										.get(j);
						     info.setShortdate(jsonObject_orderitem.getString("shortdate"));
						     info.setIncome(jsonObject_orderitem.getString("income"));
						     info.setSonumber(jsonObject_orderitem.getString("sonumber"));
						     info.setSoamount(jsonObject_orderitem.getString("soamount"));
						     info.setIsnew(jsonObject_orderitem.getBoolean("IsNew"));
						     orderData = jsonObject_orderitem.getString("shortdate");
                             lis.add(info);
					       }
					       listinfo.add(lis);
		 			 }
		 			   } catch (JSONException e) {
		 				e.printStackTrace();
		 			   }
		 			   pullToRefreshexpand.onPullUpRefreshComplete();
		 			dateadapter = new Indent_Dateadapter(getActivity(), listdate, listinfo);
		 			pullToRefreshexpand.getRefreshableView().setAdapter(dateadapter);
		 			dateadapter.notifyDataSetChanged();
					int groupCount = pullToRefreshexpand.getRefreshableView().getCount();
						for (int i = 0; i < groupCount; i++) {
							pullToRefreshexpand.getRefreshableView().expandGroup(i);
						}
		 		  }
		 	    });

		 	    // Strorderdate still holds the date of the last group loaded, so the request
		 	    // carries the date of the last group already shown.
		 	    Bundle info=new Bundle();
				info.putInt("status",status);
				info.putString("orderdate", Strorderdate);
				getSceneDataManager().fetchData("order.orderlist",info);
			}

	@Override
	public void free() {

	}

	/**
	 * Dispatches on view id: the three tab cases restyle the tabs, set status and reload the first
	 * page; the income panels open their detail screens; the help icons toggle their popups; the
	 * withdraw button logs an analytics event and opens the identity screen.
	 */
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back: /* 返回 */
            closeOpration();
            break;
        case R.id.action:
            MyBankCard();
            break;

        // Each tab case makes its own label dark and bold and its underline active and greys the
        // other two, then clears both lists and notifies the adapter before InitContent so the old
        // status's rows are gone before the new page arrives.
        case R.id.btn_identtexting: // 订单处理中
        	btning.setTextColor(getResources().getColor(R.color.ident_hei));
			btnsuccess.setTextColor(getResources().getColor(R.color.txtview_hint_dark_color));
			btnfail.setTextColor(getResources().getColor(R.color.txtview_hint_dark_color));
			tp1.setFakeBoldText(true);
			tp2.setFakeBoldText(false);
			tp3.setFakeBoldText(false);

			tab1.setBackgroundResource(R.drawable.pro_det_ontipsline); //处理中滑动效果
			tab2.setBackgroundResource(R.drawable.pro_det_offtipsline);
			tab3.setBackgroundResource(R.drawable.pro_det_offtipsline);

			status = 1;
			listdate.clear();
			listinfo.clear();
			if (dateadapter != null) dateadapter.notifyDataSetChanged();
			InitContent();
            break;

        case R.id.btn_identtextsuccess: // 订单完成
        	btnsuccess.setTextColor(getResources().getColor(R.color.ident_hei));
			btning.setTextColor(getResources().getColor(R.color.txtview_hint_dark_color));
			btnfail.setTextColor(getResources().getColor(R.color.txtview_hint_dark_color));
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

        case R.id.btn_identtextfail:// 订单失败
        	btnfail.setTextColor(getResources().getColor(R.color.ident_hei));
			btnsuccess.setTextColor(getResources().getColor(R.color.txtview_hint_dark_color));
			btning.setTextColor(getResources().getColor(R.color.txtview_hint_dark_color));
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

        case R.id.income_relativeLayout_top:
        	final Intent intent_notic = new Intent(MyIncomeActivity.this , Income_NotAssess_Detail.class);
        	startActivity(intent_notic);
        	break;

        // getPopupWindow either creates the window or dismisses an existing one; either way it is
        // then shown here, so each tap ends with the popup visible.
        case R.id.income_help:
        	getPopupWindow();
			popupWindow.showAsDropDown(v,0,2);
        	break;

        case R.id.income_relativeLayout_content:
        	final Intent intent_yesic = new Intent(MyIncomeActivity.this, Income_Actual_Detail.class);
        	startActivity(intent_yesic);
        	break;

        case R.id.income_actualhelp:
        	getActualPopupWindow();
        	actualpopupWindow.showAsDropDown(v,0,2);
        	break;

        // Logs an analytics event carrying the amount text now shown in actual_textview, then
        // opens the identity screen with type "INCOME".
        case R.id.income_carry_rebtn:
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(getActivity().getString(R.string.data_analysis_money_account), actual_textview.getText().toString());
            MobclickAgent.onEvent(getActivity(), "2020", map);  // 提现数量

        	final Intent intent_carry = new Intent(MyIncomeActivity.this, Income_Identity_Activity.class);
        	intent_carry.putExtra("type", "INCOME"); // 收入界面进入
        	startActivity(intent_carry);
        	break;

        default:
            break;
        }
    }

    /**
     * Fetches the customer's bank info with a loading indicator and routes by the reply. A present
     * "BankInfo" opens MyBankCardActivity with bank name, card number, logo URL and the holder's
     * name from "CardInfo". A missing response or a BankInfo of JSON null opens
     * Income_Identity_Activity with type "NEW". The local manager shadows the field of the same
     * name, so the income manager is untouched.
     */
    private void MyBankCard() {
    	  SenceIncomeDataManager senceIncomeDataManager=new SenceIncomeDataManager(getActivity());
		  senceIncomeDataManager.getDataManager().showLoading(true);
		  senceIncomeDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
			public void onSuccess() {
				try{
					JSONObject optJSONObject=senceIncomeDataManager.getExistingList().optJSONObject("Withdrawals.GetCustomerBankInfo");
		 			   
		 			   if(optJSONObject!=null){
		 				   JSONObject jsonObject=new JSONObject(optJSONObject.toString());
		 				  // org.json returns the text "null" for a JSON null value, which this
		 				  // comparison catches; a missing "BankInfo", "CardInfo" or one of the
		 				  // four fields throws instead, and the catch leaves the user on this
		 				  // screen.
		 				  if(!jsonObject.getString("BankInfo").equals("null")){
		 					 JSONObject jsonObjectBankInfo=jsonObject.getJSONObject("BankInfo");
		 					 JSONObject jsonObjectCardInfo=jsonObject.getJSONObject("CardInfo");
		 					 String BankName=jsonObjectBankInfo.getString("BankName");
		 					 String BankCardNum=jsonObjectBankInfo.getString("BankCardNum");
		 					 String LogoUrl=jsonObjectBankInfo.getString("LogoUrl");
		 					 String Name=jsonObjectCardInfo.getString("Name");
		 					  if(BankName!=null&&BankCardNum!=null&&LogoUrl!=null&&Name!=null){
		 						 Intent intent=new Intent(MyIncomeActivity.this,MyBankCardActivity.class);
		 						 intent.putExtra("BankTypeString", BankName);
		 						 intent.putExtra("number", BankCardNum);
		 						 intent.putExtra("iconurl", LogoUrl);
		 						 intent.putExtra("name", Name);
		 						 startActivity(intent);
		 					 }else{
		 							Intent intent=new Intent(MyIncomeActivity.this,Income_Identity_Activity.class);
		 							intent.putExtra("type", "NEW");
		 							startActivity(intent);			 						 
		 					  }
		 				  }else{
		 					    Intent intent=new Intent(MyIncomeActivity.this,Income_Identity_Activity.class);
		 						intent.putExtra("type", "NEW");
		 						startActivity(intent);
		 				  }
		 			   }else{
		 				   		Intent intent=new Intent(MyIncomeActivity.this,Income_Identity_Activity.class);
		 				   		intent.putExtra("type", "NEW");
		 						startActivity(intent);
		 			   }
				}catch(JSONException e){
					e.printStackTrace();
				}
			};
		  });
		  senceIncomeDataManager.setOnRequestFailListener(new DataManager.OnRequestFailListener() {
			
			@Override
			public void onFail() {
				Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
			}
		});
		senceIncomeDataManager.fetchData("Withdrawals.GetCustomerBankInfo", null);
	}

	/*金额滚动显示*/
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		// Created on the main thread while the activity is built, so its messages are handled
		// there, which lets the counting threads update the TextViews. Message 1 writes the
		// pending amount and 2 the actual amount, both with two decimals, so 46.5 shows as
		// "46.50"; any other code, including 3, is ignored.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				final DecimalFormat df = new DecimalFormat("#0.00");
					notassess_textview.setText(df.format(msg.obj));
				break;
			case 2:
				final DecimalFormat df1 = new DecimalFormat("#0.00");
				  actual_textview.setText(df1.format(msg.obj));
				break;
			default:
				break;
			}
		};
	};

	/** 未评估收入帮助提示框弹出 */
	private void getPopupWindow() {
		// The first call only builds the window and leaves it hidden; later calls dismiss the
		// current one. The caller shows it afterwards in both cases.
		if (null != popupWindow) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}
	/**实际收入帮助提示框弹出*/
	private void getActualPopupWindow() {
		if(null != actualpopupWindow){
			actualpopupWindow.dismiss();
		}else{
			initActualPopuptWindow();
		}
	}
	
	// 初始化弹出窗体,未评估收入
	protected void initPopuptWindow() {
		// Picks the popup width in pixels from the screen height: 550 for heights of 1000 or more,
		// 500 for 860 to 999 and 380 below that, so a 1920-pixel-high screen gets 550. The window
		// is focusable and gets an empty BitmapDrawable background, which lets PopupWindow close
		// on outside touches and the back key.
		int height;
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.popwindow_item, null, false);
		if(height>=1000){
			popupWindow = new PopupWindow(popupWindow_view,550, LayoutParams.WRAP_CONTENT, true);
		}
		else if(860<=height&&height<1000){
			popupWindow = new PopupWindow(popupWindow_view,500, LayoutParams.WRAP_CONTENT, true);
		}
		else if(height<860){
			popupWindow = new PopupWindow(popupWindow_view,380, LayoutParams.WRAP_CONTENT, true);
		}
		
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	/**初始化弹出窗体,实际收入帮助提示框*/
	protected void initActualPopuptWindow(){
		// Same as initPopuptWindow for the actual income tip, with widths 500, 480 and 370; a
		// height of 900 falls in the middle band and gets 480.
		int height;
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.actualpopwindow_item, null, false);
		if(height>=1000){
			actualpopupWindow = new PopupWindow(popupWindow_view,500, LayoutParams.WRAP_CONTENT, true);
		}
		else if(860<=height&&height<1000){
			actualpopupWindow = new PopupWindow(popupWindow_view,480, LayoutParams.WRAP_CONTENT, true);
		}
		else{
			actualpopupWindow = new PopupWindow(popupWindow_view,370, LayoutParams.WRAP_CONTENT, true);
		}
		
		actualpopupWindow.setFocusable(true);
		actualpopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Starts page tracking in both analytics libraries, paired with onPageEnd in onPause; from the
	 * second resume on it refreshes the amounts, which covers returning from the detail,
	 * withdrawal or bank card screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onPageStart(getActivity().getString(R.string.data_analysis_myincomepage));
        Analytics.trackState(getActivity().getString(R.string.data_analysis_myincomepage),null);
        if (!isfirst) getPopInfoOnResume();
        isfirst = false;
	}

	/**
	 * Refetches income and writes both full amounts at once with two decimals, without the
	 * count-up or the remainder split; the local doubles shadow the fields, which keep the values
	 * from initMoney. The button rule compares the raw actual amount, so 99.99 disables it and 100
	 * enables it. No failure listener is set, so a failed request leaves the last values shown.
	 */
	private void getPopInfoOnResume(){
		setSceneDataManager(new SenceIncomeDataManager(getActivity()));
		getSceneDataManager().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
			@Override
			public void onSuccess() {
				JSONObject optJSONObject = getSceneDataManager().getExistingList().optJSONObject("order.getincome");
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(""+optJSONObject);
					double actual_number = jsonObject.getDouble("income");
					double notassess_number = jsonObject.getDouble("preincome");
                    final DecimalFormat df = new DecimalFormat("#0.00");
					actual_textview.setText(df.format(actual_number));
					notassess_textview.setText(df.format(notassess_number));
					if(actual_number<100){
						text_btn.setTextColor(getResources().getColor(R.color.txtview_hint_color));
						carry_rebtn.setEnabled(false);
						income_hint.setVisibility(View.VISIBLE);
	                }else{
	                	carry_rebtn.setEnabled(true);
	                    income_hint.setVisibility(View.INVISIBLE);
	                }

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		 });
		 getSceneDataManager().fetchData("order.getincome", null);
	}

	/**
	 * Ends the analytics page session begun in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd(getActivity().getString(R.string.data_analysis_myincomepage));
	}

}
