/*
 * Shows one order's details. It reads the order number from the launching intent, requests
 * "order.orderdetail" from a scene data manager, and on success fills a scrolling view with the
 * status, money totals, consignee, line items, tracking entries and shipments. findViews inflates
 * a single content view into the pull-to-refresh scroll view and caches its widgets. initData then
 * sets the title, installs the data manager and starts the first fetch. The success callback
 * rewrites those cached widgets and rebuilds three container layouts from JSON arrays. Where
 * pull-down is enabled it repeats the same fetch, and the resume and pause hooks report the page
 * to two analytics libraries.
 */
package com.fenvonix.app.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SenceIndentDataManager;
import com.fenvonix.app.pullrefresh.PullToRefreshBase;
import com.fenvonix.app.pullrefresh.PullToRefreshScrollView;
import com.fenvonix.app.utils.SystemUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ident_DetailInfo_Activity extends StepActivity implements View.OnClickListener{
	/**
	 * Intent extra key under which callers pass the order number; initData reads it with
	 * getStringExtra.
	 */
	public static final String NUMBER = "number";
	String strNumber;
	private TextView title;
	private TextView btnBack;
	private View view;
	private PullToRefreshScrollView pullToRefreshexpand;
	private TextView nametext,phonetext;
	private TextView deta_successtext;
	private TextView deta_failtext;
	private TextView deta_ingtext;
	LinearLayout express_itemlinear;
	private RelativeLayout yundan;
	View linerView,viewproductitem;
	private TextView Sonumbertext;
	private LinearLayout productitem_linear,OrderLinearview,expresslinerview;
	private TextView infoNumbertext;
	private TextView infoHejitext;
	private TextView infoYunfeitext;
	private TextView infoFukuantext;
	private TextView infoRedBagtext;
	private TextView infoShiJitext;
	private TextView infoShouyitext;
	private String strname;
	private String strphone;
	/**
	 * Last "order.orderdetail" object taken from the data manager's list; it is null when that key
	 * is absent or not a JSON object.
	 */
	JSONObject optJSONObject;
	private RelativeLayout ident_dingdangenzhong_re1;
	private TextView phone_name_textview;
	SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy/MM/dd");
	
	String strstatusname;
    private Boolean boolisplay,booliscancel;
    private String strtotalquantity,stritemamount,strfreightprice,strtotalamount,strredbagmount,strshijimount,strincome;
    TextView productnameText,productnumberText,productmoneyText;
	private String Stringexpressnumber;
	private String Stringexpressstatus;
	Date   curDate   =   new   Date(System.currentTimeMillis());
	String strcurDate=formatter.format(curDate);
	private String Stringcompanyname;
	private String jsonexpress;
	private TextView textinfo1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void createContent() {
		setContentView(R.layout.ident_detailinfo_layout);
	}

	@Override
	protected void findViews() {
		title=(TextView) findViewById(R.id.title);
		btnBack=(TextView) findViewById(R.id.back);
		pullToRefreshexpand=(PullToRefreshScrollView) findViewById(R.id.ident_detailscroll);
		// The content view is inflated with no parent and is attached to the scroll view below. A
		// ScrollView accepts only one direct child, so this method must run once per activity;
		// adding a second child throws IllegalStateException.
		view = LayoutInflater.from(this).inflate(R.layout.scrollviewitem, null);
		ident_dingdangenzhong_re1=(RelativeLayout)view.findViewById(R.id.ident_dingdangenzhong_re1);
		Sonumbertext=(TextView)view.findViewById(R.id.ident_detail_sonumbertext);
		deta_successtext=(TextView)view.findViewById(R.id.deta_successtext);
		deta_failtext=(TextView)view.findViewById(R.id.deta_failtext);
		deta_ingtext=(TextView)view.findViewById(R.id.deta_ingtext);
		phone_name_textview=(TextView)view.findViewById(R.id.ident_detailinfo_phone);
		nametext=(TextView)view.findViewById(R.id.identdetail_infoname);
		phonetext=(TextView)view.findViewById(R.id.identdetail_infophone);
		yundan=(RelativeLayout)view.findViewById(R.id.ident_yundanview);
		infoNumbertext=(TextView)view.findViewById(R.id.ident_detailinfo_numbertext);
		infoHejitext=(TextView)view.findViewById(R.id.ident_detailinfo_hejitext);
		infoYunfeitext=(TextView)view.findViewById(R.id.ident_detailinfo_yunfeitext);
		infoFukuantext=(TextView)view.findViewById(R.id.ident_detailinfo_fukuantext);
		infoRedBagtext=(TextView)view.findViewById(R.id.ident_detailinfo_redbagtext);
		infoShiJitext=(TextView)view.findViewById(R.id.ident_detailinfo_shijitext);
		infoShouyitext=(TextView)view.findViewById(R.id.ident_detailinfo_shouyitext);
		textinfo1=(TextView)view.findViewById(R.id.identdetail_info1);
		productitem_linear=(LinearLayout)view.findViewById(R.id.express_productitem_linear);
		OrderLinearview=(LinearLayout)view.findViewById(R.id.ordertrack_linearview);
		
	expresslinerview=(LinearLayout)view.findViewById(R.id.expresslinerview);
		
		pullToRefreshexpand.getRefreshableView().addView(view);
		pullToRefreshexpand.onPullDownRefreshComplete();
	}

	@Override
	protected void initData() {
		title.setText("订单详情");
		// getStringExtra returns null when the extra is missing, and the concatenation below then
		// shows the literal text "null" as the order number.
		strNumber = getIntent().getStringExtra(NUMBER);
		Sonumbertext.setText(Html.fromHtml("<font>"+"订单编号 ： "+strNumber+"</font>"));
		// The widgets cached by findViews are used here and in the success callback, so findViews
		// must have run before this method.
		setSceneDataManager(new SenceIndentDataManager(getActivity()));
		InitDataManager();
	
		// pull-to-refresh is disabled on these device models
		if(SystemUtils.getDeviceName().contains("M35") || SystemUtils.getDeviceName().contains("M04")){
			pullToRefreshexpand.setPullRefreshEnabled(false);
		}else{
			// Any other model gets a pull-down listener that calls InitDataManager again.
			setScrollViewPullUpRefresh();
		}
		
	}
	/**
	 * Registers the success callback and then sends the request, so a handler is in place before a
	 * response can arrive. Each pull-down runs this again, registering a callback and fetching
	 * anew.
	 */
	private void InitDataManager() {
		getSceneDataManager().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
					
					@Override
					public void onSuccess() {
						optJSONObject = getSceneDataManager().getExistingList().optJSONObject("order.orderdetail");
								try {
									// Reparses the field's text into a local copy that shadows the
									// field. If the field is null, the text is "null", the
									// JSONObject constructor throws JSONException, and the catch
									// below skips all rendering.
									JSONObject optJSONObject = new JSONObject(Ident_DetailInfo_Activity.this.optJSONObject+"");
									// getBoolean and getString throw JSONException when a key is
									// missing or has the wrong type. Any such failure stops
									// filling the remaining widgets, which keep whatever they
									// showed before.
									boolisplay=optJSONObject.getBoolean("ispay");
									booliscancel=optJSONObject.getBoolean("iscancel");
									strstatusname=optJSONObject.getString("statusname");
										
									deta_successtext.setVisibility(View.VISIBLE);
									deta_successtext.setText(strstatusname);
									// Only the exact 交易成功 status text gets the deta_statecolor
									// colour; every other status gets the focus colour.
									if(strstatusname.equals("交易成功")){
										deta_successtext.setTextColor(getResources().getColor(R.color.deta_statecolor));
									}else{
										deta_successtext.setTextColor(getResources().getColor(R.color.deta_statecolor_focus));
									}
										
									strtotalquantity=optJSONObject.getString("totalquantity");
									stritemamount=optJSONObject.getString("itemamount");
									strfreightprice=optJSONObject.getString("freightprice");
									strtotalamount=optJSONObject.getString("totalamount");
									strredbagmount=optJSONObject.getString("redbagmoney");
									strshijimount=optJSONObject.getString("remainsoamount");
									strincome=optJSONObject.getString("income");
									
									
									// Quantity, subtotal and freight rows are filled but hidden.
									// Order amount, red-packet deduction, amount paid and income
									// stay as the layout sets them.
									infoNumbertext.setVisibility(View.GONE);
									infoHejitext.setVisibility(View.GONE);
									infoYunfeitext.setVisibility(View.GONE);
									infoNumbertext.setText("商品数量总件："+strtotalquantity+"件");
									infoNumbertext.setTextColor(getResources().getColor(R.color.txtview_hint_dark_color));
									infoHejitext.setText("合计：￥"+stritemamount);
									infoHejitext.setTextColor(getResources().getColor(R.color.txtview_hint_dark_color));
									infoYunfeitext.setText("运费：￥"+strfreightprice);
									infoYunfeitext.setTextColor(getResources().getColor(R.color.txtview_hint_dark_color));
									infoFukuantext.setText("订单金额：￥"+strtotalamount);
									infoFukuantext.setTextColor(getResources().getColor(R.color.txtview_hint_dark_color));
									infoRedBagtext.setText("红包抵扣：￥"+strredbagmount);
									infoRedBagtext.setTextColor(getResources().getColor(R.color.txtview_hint_dark_color));
									infoShiJitext.setText("实付款：￥"+strshijimount);
									infoShiJitext.setTextColor(getResources().getColor(R.color.txtview_hint_dark_color));
									infoShouyitext.setText("￥"+strincome);
									JSONObject jsonObject_shipping=optJSONObject.getJSONObject("shipping");
									strname= jsonObject_shipping.getString("shippingname");
									strphone=jsonObject_shipping.getString("shippingphone");
									nametext.setText("姓名："+strname);
									phonetext.setText("手机："+strphone);
									phone_name_textview.setText(Html.fromHtml("<font>"+strname+" &nbsp; &nbsp "+strphone+"</font>"));
									// Each container is cleared before rows are added, so a
									// repeated success after a refresh rebuilds the lists instead
									// of appending duplicates.
									productitem_linear.removeAllViews();
									JSONArray jsonArray_productitem = optJSONObject.getJSONArray("productitem");
									for(int k=0;k<jsonArray_productitem.length();k++){
    									JSONObject jsonObject_productitem = jsonArray_productitem.getJSONObject(k);
    									// One row is inflated per product item. The shared fields
    									// viewproductitem and the three product TextViews end up
    									// pointing at the last row.
    									viewproductitem = LayoutInflater.from(Ident_DetailInfo_Activity.this).inflate(R.layout.express_productitem_linearitem, null);
    									 productnameText=(TextView)viewproductitem.findViewById(R.id.ident_detailitem_productname);
    									 productnumberText=(TextView)viewproductitem.findViewById(R.id.ident_detailitem_productnumber);
    									 productmoneyText=(TextView)viewproductitem.findViewById(R.id.ident_detailitem_productmoney);
    									 productnameText.setText(jsonObject_productitem.getString("itemname"));
    									 productnumberText.setText("数量："+jsonObject_productitem.getString("quantity"));
    									 productmoneyText.setText("成交价：￥"+jsonObject_productitem.getString("amount"));	
    									 productitem_linear.addView(viewproductitem);    									
    								}
									OrderLinearview.removeAllViews();
									// Tracking entries are shown in array order, one row each,
									// with the raw trackdate string and description.
									JSONArray jsonArray_ordertrackitem = optJSONObject.getJSONArray("ordertrackitem");
									for(int h=0;h<jsonArray_ordertrackitem.length();h++){
										 JSONObject jsonObject_ordertrackitem = jsonArray_ordertrackitem.getJSONObject(h);
										 View viewordert = LayoutInflater.from(Ident_DetailInfo_Activity.this).inflate(R.layout.ordertrack_listviewitem, null);
										 TextView ordertrack_dateText=(TextView) viewordert.findViewById(R.id.ordertrack_dateitemtext);
										 TextView ordertrack_stateText=(TextView) viewordert.findViewById(R.id.ordertrack_stateitemtext);
										 ordertrack_dateText.setText(jsonObject_ordertrackitem.getString("trackdate"));
										 ordertrack_stateText.setText(jsonObject_ordertrackitem.getString("description"));
										OrderLinearview.addView(viewordert);
									}
									expresslinerview.removeAllViews();
									JSONArray jsonArray_express = optJSONObject.getJSONArray("express");
									jsonexpress=jsonArray_express+"";
									// The waybill section is shown only when there is at least one
									// shipment. An empty array hides it and the loop below adds
									// nothing.
									if(jsonArray_express.length()>0){
										 yundan.setVisibility(View.VISIBLE);
									}else{
										 yundan.setVisibility(View.GONE);
									}
									
									for(int j=0;j<jsonArray_express.length();j++){
										JSONObject jsonObject_express = jsonArray_express.getJSONObject(j);
										Stringexpressnumber = jsonObject_express.getString("expressnumber");
										Stringexpressstatus=jsonObject_express.getString("status");
										Stringcompanyname=jsonObject_express.getString("companyname");
										// The split-delivery notice depends on the last iteration.
										// With 3 shipments, j=0 and j=1 hide it and j=2 shows it;
										// with 2 shipments it stays hidden. With none, the loop
										// never runs and the notice keeps its previous visibility.
										if(j>1){
											textinfo1.setVisibility(View.VISIBLE);
											textinfo1.setText(Html.fromHtml("<font color=#999999>"+"（为缩短送货时间，仓库进行拆单配送）"+"</font>"));
										}else{
											textinfo1.setVisibility(View.GONE);
										}
										
										 // Each shipment gets its own inflated row.
										 // express_itemlinear is reassigned to that row's inner
										 // layout, so the nested loop fills only the current
										 // shipment.
										 linerView=LayoutInflater.from(Ident_DetailInfo_Activity.this).inflate(R.layout.expresslinerviewitem, null);
										 express_itemlinear = (LinearLayout) linerView.findViewById(R.id.express_itemlinear);
    								     TextView textViewnumber=(TextView) linerView.findViewById(R.id.expresslinerview_textnumber);
    								     TextView textViewstatus=(TextView) linerView.findViewById(R.id.expresslinerview_textstatus);
    								     TextView textViewname=(TextView)linerView.findViewById(R.id.expresslinerview_textname);
   								     	 // The status label is plain text, and the status value is
   								     	 // rendered in green through Html.fromHtml.
   								     	 textViewstatus.setText(Html.fromHtml("<font>"+"状态："+"</font>"+"<font color=#1ca23f>"+Stringexpressstatus+"</font>"));
    								     	 textViewnumber.setText("快递单号："+Stringexpressnumber);
    								     	 textViewname.setText("快递公司："+Stringcompanyname);
    								     	 expresslinerview.addView(linerView);
    								     	 // A shipment without a "productitems" array throws
    								     	 // here. The row was already added above, so it stays
    								     	 // visible without its product names.
    								     	 JSONArray jsonArray_productitems=jsonObject_express.getJSONArray("productitems");
    								     	 express_itemlinear.removeAllViews();
    								     	 for(int i=0;i<jsonArray_productitems.length();i++){
    								     		 JSONObject jsonobjectproductitems=jsonArray_productitems.getJSONObject(i);
    								     		 String strproductitems=jsonobjectproductitems.getString("productname");
    								     		 View linerView_itemview=LayoutInflater.from(Ident_DetailInfo_Activity.this).inflate(R.layout.expresslinerview_itemitem, null);
    								     		 TextView textViewshopname=(TextView) linerView_itemview.findViewById(R.id.expressliner_shopname);
    								     		 textViewshopname.setText(strproductitems);
    								     		 express_itemlinear.addView(linerView_itemview);
    								     	}						
									}
    						} catch (JSONException e) {
    							e.printStackTrace();
    						}
    						// Runs after both success and caught parse failure, so the pull-down
    						// indicator is released either way.
    						pullToRefreshexpand.onPullDownRefreshComplete();
					}
				});
		// The request sends the order number under the key "sonumber". A null number is passed
		// through as is.
		Bundle info = new Bundle();
		info.putString("sonumber", strNumber);
		getSceneDataManager().fetchData("order.orderdetail", info);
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
		// Only the back view is handled; clicks from any other view id do nothing.
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;

		default:
			break;
		}
	}
	private void setScrollViewPullUpRefresh() {
		
		
		pullToRefreshexpand
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down reloads by repeating the registration and fetch. The success callback
				// then clears and refills the content.
				InitDataManager();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
			}
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page start is reported on every resume to both analytics libraries. The same string
		// resource is used in onPause, so start and end calls pair up by page name.
		MobclickAgent.onPageStart(getActivity().getString(R.string.data_analysis_ordermanagedetail));
		Analytics.trackState(getActivity().getString(R.string.data_analysis_ordermanagedetail), null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only MobclickAgent receives a page end; Analytics gets a state on resume and nothing on
		// pause.
		MobclickAgent.onPageEnd(getActivity().getString(R.string.data_analysis_ordermanagedetail));
	}
}
