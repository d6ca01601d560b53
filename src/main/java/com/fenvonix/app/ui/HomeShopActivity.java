/*
 * Drives a shop owner's home screen. On creation it registers for push (only when not yet bound),
 * starts the share SDK and stores itself as the static instance. initData handles any push payload
 * first: with a session id it opens order or income detail directly; without one it sends the user
 * to login with a request code, and onActivityResult then reloads shop info. initData next creates
 * the request managers, loads shop info and runs the one-time version check. Each shop info
 * response is converted to a Shop, removed from the manager's result map and rendered by
 * initShopInfo. Most tiles require a non-empty session id, and leaving takes two back presses
 * within two seconds.
 */
package com.fenvonix.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.adobe.mobile.Analytics;
import com.baidu.android.pushservice.PushManager;
import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.PushBean;
import com.fenvonix.app.bean.Shop;
import com.fenvonix.app.bean.ShopMainPageInfo;
import com.fenvonix.app.bean.VersionBean;
import com.fenvonix.app.net.Connectivity;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.SenceCustomerDataManager;
import com.fenvonix.app.protocal.SenceDataAnalysisManager;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.protocal.SenceShopProductDataManager;
import com.fenvonix.app.tools.AlertManager;
import com.fenvonix.app.tools.AppUpDataHelper;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.utils.AppUtils;
import com.fenvonix.app.utils.Utils;
import com.fenvonix.app.views.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.text.DecimalFormat;

public class HomeShopActivity extends StepActivity implements
		View.OnClickListener {

	public static final String HOMESHOPACTIVITY = "HomeShopActivity";

	/**
	 * Code 65 is used for the shop info screen, and on its return onActivityResult copies a
	 * changed shop name into the header. Codes 66 and 67 mark a login started from a push, and
	 * either one makes onActivityResult reload shop info.
	 */
	public static final int REQUEST_SHOP_INFO_ACTIVITY = 65;// 小店首页显示请求码。
	public static final int REQUEST_PUSH_GO_ORDER = 66;// 推送请求码。
	public static final int REQUEST_PUSH_GO_INCOME = 67;// 推送请求码。

	private static final int REQUEST_APPMORE = 68;

	/**
	 * Intent extra key under which hasPushInfo looks for a parcelable PushBean in the launching
	 * Intent.
	 */
	public static final String PUSH_BEAN = "push_bean";

	/**
	 * Log tag shared by the lifecycle methods and onActivityResult.
	 */
	private static final String TAG = "MyPushMessageReceiver";

	/**
	 * Written in onCreate through setInstance; getInstance returns whatever instance was stored
	 * last.
	 */
	private static HomeShopActivity instance = null; // 保留本实例的拷贝，有利于外部直接使用该实例的成员变量和方法。

	private LinearLayout shop_info_layout;

	/**
	 * home_page
	 */

	private ImageView myincome_ware_back;
	/**
	 * Badge backgrounds, shown and hidden by initShopInfo together with the new income and new
	 * order count texts.
	 */
	private ImageView ordermanage_ware_back;

	private ImageView btn_myshop;
	private ImageView btn_addproduct;
	private ImageView btn_myincome;
	private ImageView btn_danylasis;
	private ImageView btn_ordermanage;
	private ImageView btn_more;

	private TextView myshop_ware;
	private TextView addproduct_ware;
	/**
	 * Of the badge texts, initShopInfo updates myincome_ware and ordermanage_ware with the new
	 * income and new order counts.
	 */
	private TextView myincome_ware;
	private TextView danylasis_ware;
	private TextView ordermanage_ware;
	private TextView more_ware;



	private CircleImageView shop_icon;// 小店图标
	private TextView shop_name;// 小店名称
	private TextView shop_desc;// 小店个性签名

	private TextView data_tody_income;// 今天收益
	private TextView data_all_income;// 累计收益
	private TextView data_all_gurst;// 累计来客

	private RelativeLayout layout_tIncom;
	private RelativeLayout layout_aIncome;
	private RelativeLayout layout_tGuesture;

	private RelativeLayout layout_myshop;
	private RelativeLayout layout_addproduct;
	private RelativeLayout layout_myincome;
	private RelativeLayout layout_dataanya;
	private RelativeLayout layout_order;
	private RelativeLayout layout_more;

	private boolean isfirst = true;
	// 是否再点击一次退出。
	boolean isExit;

	/**
	 * Replaced by each successful shop.shopinfo callback (getShopInfo, getPopInfoOnResume,
	 * addProductIfShopInfoNull); oprAddproduct and oprDataAnayli test it for null before use.
	 */
	private Shop shopInfo;// 小店的信息页面---主页

	/**
	 * Filled lazily by hasPushInfo from the launching Intent and then reused by pushOpration and
	 * initData.
	 */
	private PushBean pushBean;// 收到Baidu的推送之后存于此对象。

	private SenceShopProductDataManager classInfoDataManager;
	private SenceDataAnalysisManager dataAnalysisManager;
	/**
	 * shopDataManager is shared by getShopInfo, addProductIfShopInfoNull and oprMyshop; each call
	 * replaces the success listener, so whichever listener was set last handles the next response.
	 */
	private SenceShopDataManager shopDataManager;
	private SenceShopDataManager popNotDataManager;
	/**
	 * Created only inside vdetect, and only while the version check has not yet been recorded as
	 * done.
	 */
	private SenceCustomerDataManager versionDetectManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 百度推送注册
		initWithApiKey();
		// Makes this activity available through the static getInstance.
		setInstance(this);
		// Paired with ShareSDK.stopSDK in onDestroy.
		ShareSDK.initSDK(this);
	}

	@Override
	protected void createContent() {
		setContentView(R.layout.shop_home_activity);
	}

	@Override
	protected void findViews() {
		shop_icon = (CircleImageView) findViewById(R.id.img_shopicon);
		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_desc = (TextView) findViewById(R.id.shop_desc);

		data_tody_income = (TextView) findViewById(R.id.tody_income);
		data_all_income = (TextView) findViewById(R.id.m_all_income);
		data_all_gurst = (TextView) findViewById(R.id.all_gursture);

		// Each home tile has both an image button and an enclosing layout; setListener gives both
		// the same listener, and onClick handles them in a shared case.
		btn_myshop = (ImageView) findViewById(R.id.shop_button);
		btn_addproduct = (ImageView) findViewById(R.id.btn_add_product);
		btn_myincome = (ImageView) findViewById(R.id.btn_my_income);
		btn_danylasis = (ImageView) findViewById(R.id.btn_data_analyi);
		btn_ordermanage = (ImageView) findViewById(R.id.btn_order_manage);
		btn_more = (ImageView) findViewById(R.id.btn_more);

		myshop_ware = (TextView) findViewById(R.id.ware_myshop);
		addproduct_ware = (TextView) findViewById(R.id.ware_add_product);
		myincome_ware = (TextView) findViewById(R.id.ware_income);
		danylasis_ware = (TextView) findViewById(R.id.ware_analysis);
		ordermanage_ware = (TextView) findViewById(R.id.ware_order_manage);
		more_ware = (TextView) findViewById(R.id.ware_more);

		// Hidden until shop info arrives; initShopInfo shows it only on the branch where shopInfo
		// is set.
		shop_info_layout = (LinearLayout) findViewById(R.id.info_layout);

		myincome_ware_back = (ImageView) findViewById(R.id.ware_income_bac);
		ordermanage_ware_back = (ImageView) findViewById(R.id.ware_order_manage_bac);

		layout_tIncom = (RelativeLayout) findViewById(R.id.layout_t_income);
		layout_aIncome = (RelativeLayout) findViewById(R.id.layout_a_income);
		layout_tGuesture = (RelativeLayout) findViewById(R.id.layout_t_guesture);

		layout_myshop = (RelativeLayout) findViewById(R.id.layout_myshop);
		layout_addproduct = (RelativeLayout) findViewById(R.id.layout_addproduct);
		layout_myincome = (RelativeLayout) findViewById(R.id.layout_myincome);
		layout_dataanya = (RelativeLayout) findViewById(R.id.layout_dataanya);
		layout_order = (RelativeLayout) findViewById(R.id.layout_order);
		layout_more = (RelativeLayout) findViewById(R.id.layout_more);
	}

	/**
	 * Set by the fail listeners of addProductIfShopInfoNull and oprMyshop: true when the server
	 * status code is "402", false for any other code.
	 */
	private static boolean islog = true;

	/**
	 * Starts push work with the "api_key" meta-data value, passing 0 as the second argument, and
	 * does so only when Utils.hasBind reports no existing binding.
	 */
	private void initWithApiKey() {
		// 百度推送
		if (!Utils.hasBind(getApplicationContext())) {
			PushManager.startWork(getApplicationContext(), 0,
					Utils.getMetaValue(getActivity(), "api_key"));
		}
	}

	/**
	 * Reads the installed version name and the active network, then, once per install, asks the
	 * server for "system.checknewversion" and may show an update dialog based on the result code.
	 */
	private void vdetect() {
		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		// A failed package lookup is only printed; the version request below still runs.
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			String nVersion = info.versionName;

			ConnectivityManager connectivityManager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			// 无网络时 getActiveNetworkInfo 返回 null
			if (activeNetInfo != null) {
				activeNetInfo.isConnected();
			}
		} catch (PackageManager.NameNotFoundException e) {
			// The exception is only printed, so the method carries on to the version request.
			e.printStackTrace();
		}

		// The check runs at most until one usable response. The flag is set once onSuccess has a
		// version entry, before the result is looked at, so a later launch never asks again even
		// when no dialog was shown.
		if (!JPrefreUtil.getInstance(getActivity()).hasDetecedVersion()) {
			versionDetectManager = new SenceCustomerDataManager(getActivity());
			versionDetectManager
					.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

						@Override
						public void onSuccess() {

							JSONObject object = versionDetectManager
									.getExistingList().optJSONObject(
											"system.checknewversion");
							if (object == null) {
								return;
							}
							// Only getResult is read from the bean; the dialog text is taken
							// straight from the raw JSON "message" field.
							VersionBean versionBean = ObjectMaker.getInstance()
									.convert(object.toString(),
											VersionBean.class);

							JPrefreUtil.getInstance(getActivity())
									.setHasDetecedVersion(true);

							// One builder serves both cases. Only result codes 2 and 1 show a
							// dialog; any other code shows nothing, yet the detection flag has
							// already been saved.
							AlertDialog.Builder dialog = new AlertDialog.Builder(
									getActivity());
							// Result 2 offers a single confirm button in a non-cancelable dialog,
							// so the user can only go on to the update, which also records version
							// status 1.
							if (versionBean.getResult() == 2) {
								JSONObject optJSONObject = versionDetectManager
										.getExistingList().optJSONObject(
												"system.checknewversion");
								// optString returns an empty string when "message" is absent, so
								// the dialog then shows no text instead of failing.
								String suggestion = optJSONObject
										.optString("message");
								dialog.setMessage(suggestion)
										.setNegativeButton(
												getActivity()
														.getString(
																R.string.shop_main_confirm),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														AppUpDataHelper helper = new AppUpDataHelper();
														helper.goUpdate(getActivity());
														JPrefreUtil.getInstance(
																getActivity())
																.setVersionStatus(
																		1);
													}
												})
										.setOnCancelListener(
												new DialogInterface.OnCancelListener() {

													@Override
													public void onCancel(
															DialogInterface dialog) {
														JPrefreUtil.getInstance(
																getActivity())
																.setVersionStatus(
																		1);
													}
												}).setCancelable(false).show();
							}

							// Result 1 lets the user pick update now or next time. Both buttons,
							// and cancelling by back, record version status 1.
							if (versionBean.getResult() == 1) {
								JSONObject optJSONObject = versionDetectManager
										.getExistingList().optJSONObject(
												"system.checknewversion");
								String suggestion = optJSONObject
										.optString("message");
								// 立刻更新 下次提醒
								dialog.setMessage(suggestion)
										.setPositiveButton(
												getActivity()
														.getString(
																R.string.shop_main_update_now),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														AppUpDataHelper helper = new AppUpDataHelper();
														helper.goUpdate(getActivity());
														JPrefreUtil.getInstance(
																getActivity())
																.setVersionStatus(
																		1);
														// 设置更新标志
													}
												})
										.setNegativeButton(
												getActivity()
														.getString(
																R.string.shop_main_update_next_time),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														JPrefreUtil.getInstance(
																getActivity())
																.setVersionStatus(
																		1);
														// cancel() also fires the OnCancelListener below, so
														// on this path setVersionStatus(1) runs twice with
														// the same value.
														dialog.cancel();
													}
												})
										.setOnCancelListener(
												new DialogInterface.OnCancelListener() {

													@Override
													public void onCancel(
															DialogInterface dialog) {
														JPrefreUtil.getInstance(
																getActivity())
																.setVersionStatus(
																		1);
													}
												}).show();
							}

						}
					});
			// disMissLoading is called before fetchData here, as in getProductClassTree and
			// getPopInfoOnResume.
			versionDetectManager.disMissLoading();
			versionDetectManager.fetchData("system.checknewversion", null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the SDK and the push work started in onCreate.
		ShareSDK.stopSDK(this);

		PushManager.stopWork(getApplicationContext());
	}

	@Override
	protected void initData() {

		/**
		 * Push 流程处理
		 * */
		// 先看推送下来的东西
		if (hasPushInfo()
				&& JPrefreUtil.getInstance(getActivity()).getSessionId()
						.length() > 0) {
			// With a push payload and a logged-in session, the target detail screen opens at once.
			pushOpration();
		} else if (hasPushInfo()
				&& JPrefreUtil.getInstance(getActivity()).getSessionId()
						.length() == 0) {
			// With a push payload but an empty session id, the user logs in first. Module 1 uses
			// code 66 and module 2 uses code 67, and either result leads onActivityResult to
			// reload shop info. Any other module starts nothing. This second hasPushInfo call
			// reuses the PushBean cached by the first.
			Intent intent = new Intent(getActivity(),
					CustomerLogin_RegisActivity.class);
			intent.putExtra("has_step", false);// 不需要注册和登陆的下一步了。
			switch (pushBean.getModuleid()) {
			default:
				break;
			case 1:
				startActivityForResult(intent, REQUEST_PUSH_GO_ORDER);
				break;
			case 2:
				startActivityForResult(intent, REQUEST_PUSH_GO_INCOME);
				break;
			}

		}

		// The managers must exist before getShopInfo and vdetect below, and before free() cancels
		// requests on three of them.
		classInfoDataManager = new SenceShopProductDataManager(getActivity());
		popNotDataManager = new SenceShopDataManager(getActivity());
		shopDataManager = new SenceShopDataManager(getActivity());
		dataAnalysisManager = new SenceDataAnalysisManager(getActivity());

		getShopInfo();
		vdetect();
	}

	/**
	 * 获取店铺商品的分类筛选信息。
	 * */
	private void getProductClassTree() {

		// All four filter parameters are sent as empty strings, and the result is cached in RW
		// mode.
		Bundle bundle = new Bundle();
		bundle.putString("n", "");
		bundle.putString("keyword", "");
		bundle.putString("sortorder", "");
		bundle.putString("lastn", "");

		classInfoDataManager.disMissLoading();
		classInfoDataManager.fetchData("shop.searchfilters", bundle,
				DataManager.CACHEOPR.RW);
	}

	/**
	 * 要是用PushBean中的元素，这里pushBean中必须要有。如果之前没有Push信息，则从Intent中获取。
	 * 
	 * @return true 有。false 无
	 * */
	private boolean hasPushInfo() {
		// Returns true when a PushBean is already held or the Intent carries one. The first such
		// call copies the Intent's bean into the field, and later calls keep using that field.
		boolean hasPush = false;
		if (pushBean != null || getIntent().getParcelableExtra(PUSH_BEAN) != null) {
			hasPush = true;
			// 可能是Baidu push过来的action，则此时从Baidu的服务中获取pushbean
			if (pushBean == null) {
				Intent intent = getIntent();
				// This local variable shadows the field, which is why the assignment below uses
				// this.pushBean.
				PushBean pushBean = intent.getParcelableExtra(PUSH_BEAN);
				this.pushBean = pushBean;
			}
		}

		return hasPush;
	}

	/**
	 * 消息的处理。
	 * */
	private void pushOpration() {
		if (pushBean == null) {
			return;
		}

		// Module 1 opens order detail with the order number under "number"; module 2 opens income
		// detail with the same order number under "Sonumber"; other modules do nothing.
		switch (pushBean.getModuleid()) {
		default:
			break;
		case 1:

			Intent orderDetail = new Intent(getActivity(),
					Ident_DetailInfo_Activity.class);
			orderDetail.putExtra("number",
					pushBean.getOrdernum());

			// The start goes through the application context, not an activity, and Android
			// requires FLAG_ACTIVITY_NEW_TASK for that.
			orderDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			getActivity().getApplicationContext().startActivity(orderDetail);
			break;
		case 2:
			Intent incomDettail = new Intent(getActivity(),
					Income_Detail_InfoActivity.class);// 收益详情
			incomDettail.putExtra("Sonumber",
					pushBean.getOrdernum());
			incomDettail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().getApplicationContext().startActivity(incomDettail);
			break;
		}

	}

	/**
	 * 界面显示head等信息
	 */
	private void initShopInfo() {

		if (shopInfo == null) {

			// Without shop info, the three statistics fall back to zero text.
			data_tody_income.setText("0.00");
			data_all_income.setText("0.00");
			data_all_gurst.setText("0");
		} else {

			// Example: 3 becomes "3.00" and 0.456 becomes "0.46", so amounts always show two
			// decimals and at least one integer digit.
			DecimalFormat myformat = new DecimalFormat();
			myformat.applyPattern("#0.00"); // #0.00可以保证数字的小数点后面永远是两位数

			shop_info_layout.setVisibility(View.VISIBLE);

			data_tody_income.setText(myformat.format(shopInfo.getStatistics()
					.getDayamount()) + "");
			data_all_income.setText(myformat.format(shopInfo.getStatistics()
					.getTotalamount()) + "");
			// Visit counts are shown as plain integers, without the decimal format.
			data_all_gurst.setText(shopInfo.getStatistics().getTotalvisit()
					+ "");
		}
		/**
		 * 保存店铺信息
		 */
		JPrefreUtil.getInstance(getActivity()).setShopId(
				shopInfo.getShopid() + "");
		// 设置小店名
		if (shopInfo.getShopname() != null
				&& shopInfo.getShopname().length() >= 0) {
			shop_name.setText(shopInfo.getShopname());
		} else {
			// 如果没有小店名，显示手机号第8位起的数字加“的小店”
			String shopName = JPrefreUtil.getInstance(getActivity())
					.getTelephoneNum().substring(7)
					+ this.getActivity().getString(R.string.shop_main_of_shop);
			shop_name.setText(shopName);
		}
		/**
		 * 显示shopdesc
		 */
		shop_desc
				.setText(shopInfo.getShopdescription() != null
						&& shopInfo.getShopdescription().length() != 0 ? shopInfo
						.getShopdescription() : "");

		/**
		 * 显示小店头像
		 */
		AppUtils.loadHeadImg(shopInfo.getHeadsculptureurl(), shop_icon);
		// 存储头像地址
		JPrefreUtil.getInstance(getActivity()).setShopIcon(
				shopInfo.getHeadsculptureurl());
		/**
		 * 显示新收益和新订单的数量
		 */

		if (shopInfo.getStatistics().getNewincomecount() > 0) {
			// A count above 0 shows the badge with its number; otherwise INVISIBLE hides the badge
			// but keeps its layout space, so the tiles don't shift.
			myincome_ware.setVisibility(View.VISIBLE);
			myincome_ware_back.setVisibility(View.VISIBLE);
			myincome_ware.setText(shopInfo.getStatistics().getNewincomecount()
					+ "");
		} else {
			myincome_ware.setVisibility(View.INVISIBLE);
			myincome_ware_back.setVisibility(View.INVISIBLE);
		}

		// Same rule for new orders: a count of 0 or less hides both the badge text and its
		// background.
		if (shopInfo.getStatistics().getNewordercount() > 0) {
			ordermanage_ware_back.setVisibility(View.VISIBLE);
			ordermanage_ware.setVisibility(View.VISIBLE);
			ordermanage_ware.setText(shopInfo.getStatistics().getNewordercount()
					+ "");
		} else {
			ordermanage_ware_back.setVisibility(View.INVISIBLE);
			ordermanage_ware.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	protected void setListener() {

		// Each tile registers both its button and its layout, and the header icon, name and
		// description also open the shop page through onClick.
		btn_myshop.setOnClickListener(this);
		btn_addproduct.setOnClickListener(this);
		btn_myincome.setOnClickListener(this);
		btn_danylasis.setOnClickListener(this);
		btn_ordermanage.setOnClickListener(this);
		btn_more.setOnClickListener(this);

		shop_desc.setOnClickListener(this);

		layout_aIncome.setOnClickListener(this);
		layout_tIncom.setOnClickListener(this);
		layout_tGuesture.setOnClickListener(this);

		shop_icon.setOnClickListener(this);
		shop_name.setOnClickListener(this);

		layout_myshop.setOnClickListener(this);
		layout_addproduct.setOnClickListener(this);
		layout_myincome.setOnClickListener(this);
		layout_dataanya.setOnClickListener(this);
		layout_order.setOnClickListener(this);
		layout_more.setOnClickListener(this);
	}

	@Override
	public void free() {
		// Cancels pending requests on the shop, popup and analysis managers.
		shopDataManager.canCelRequest();
		popNotDataManager.canCelRequest();
		dataAnalysisManager.canCelRequest();
	}

	/**
	 * Monitor network information.
	 * */
	public void testConnection() {
		// Shows a short toast built from the current network type name followed by "type=" and its
		// numeric code.
		Connectivity connectivity = Connectivity.getInstance(this.getActivity());
		showToastSafe(
				connectivity.getCurrentNetTypeName() + "type="
						+ connectivity.getCurrentNetType(), Toast.LENGTH_SHORT);
	}

	@Override
	public void onClick(View v) {
		// The header views and the my-shop tile share one case. With an empty session id they open
		// login by plain startActivity, which has no request code, so coming back does not reload
		// shop info.
		switch (v.getId()) {
		case R.id.img_shopicon:
		case R.id.shop_name:
		case R.id.shop_desc:
		case R.id.layout_myshop:
		case R.id.shop_button:
			if (JPrefreUtil.getInstance(getActivity()).getSessionId().length() == 0) {
				Intent intent1 = new Intent(this,
						CustomerLogin_RegisActivity.class);
				startActivity(intent1);
			} else {
				// The progress lock is shown before oprMyshop sends its request.
				showLockTransProgress();
				oprMyshop();
			}
			break;

		// The today income, total income and guest panels open their screens without any session
		// check.
		case R.id.layout_t_income:
			goIncome();
			break;

		case R.id.layout_a_income:
			goIncomeActual();
			break;
		case R.id.layout_t_guesture:
			goGuest();
			break;
		case R.id.layout_addproduct:
		case R.id.btn_add_product:
			// Adding a product needs a session id; the shop info is then re-fetched before the add
			// screen opens.
			if (JPrefreUtil.getInstance(getActivity()).getSessionId().length() == 0) {
				Intent intent1 = new Intent(this,
						CustomerLogin_RegisActivity.class);
				startActivity(intent1);
			} else {
				showLockTransProgress();
				addProductIfShopInfoNull();
			}
			break;
		case R.id.layout_myincome:
		case R.id.btn_my_income:
			if (JPrefreUtil.getInstance(getActivity()).getSessionId().length() == 0) {
				Intent intent1 = new Intent(this,
						CustomerLogin_RegisActivity.class);
				startActivity(intent1);
			} else {
				oprMyincome();
			}
			break;
		case R.id.layout_order:
		case R.id.btn_order_manage:
			if (JPrefreUtil.getInstance(getActivity()).getSessionId().length() == 0) {
				Intent intent1 = new Intent(this,
						CustomerLogin_RegisActivity.class);
				startActivity(intent1);
			} else {
				oprOrderManage();
			}
			break;
		case R.id.layout_dataanya:
		case R.id.btn_data_analyi:
			if (JPrefreUtil.getInstance(getActivity()).getSessionId().length() == 0) {
				Intent intent1 = new Intent(this,
						CustomerLogin_RegisActivity.class);
				startActivity(intent1);
			} else {
				oprDataAnayli();
			}
			break;
		// The more page opens without a session check.
		case R.id.layout_more:
		case R.id.btn_more:
			 oprMore();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the same screen as oprMyincome, but without the session check that onClick applies to
	 * the income tile.
	 */
	private void goIncome() {
		Intent demoIntent = new Intent(getActivity(), MyIncomeActivity.class);
		startActivity(demoIntent);
	}

	private void goIncomeActual() {
		Intent demoIntent = new Intent(getActivity(), Income_Actual_Detail.class);
		startActivity(demoIntent);
	}

	private void goGuest() {
		Intent demoIntent = new Intent(getActivity(),
				DataAnalisyDetailActivity.class);
		// The detail screen receives "type_guest" under "details_type".
		demoIntent.putExtra("details_type",
				"type_guest");
		startActivity(demoIntent);
	}

	/**
	 * 只要一进入美家小店主页面，就调用此网络请求，如果返回信息无误，获取shopinfo
	 */
	private void getShopInfo() {

		// A missing "shop.shopinfo" entry shows a poor network toast. Otherwise the entry is
		// converted, removed so a later callback on this shared manager can't read stale data,
		// rendered, and then reported to analytics.
		shopDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

			@Override
			public void onSuccess() {

				if (shopDataManager.getExistingList().optJSONObject("shop.shopinfo") == null) {
					Toast.makeText(getActivity(), "网络状况不佳", Toast.LENGTH_LONG)
							.show();
				} else {
					JSONObject obj = shopDataManager.getExistingList()
							.optJSONObject("shop.shopinfo");
					shopInfo = ObjectMaker.getInstance().convert(
							obj.toString(), Shop.class);
					// 清楚此标记
					shopDataManager.getExistingList().remove(
							"shop.shopinfo");
					initShopInfo();

					// traceState reads shopInfo.getShopid(), so it has to run after shopInfo has
					// been assigned.
					traceState();
				}
			}
		});

		// The flags are sent as the strings "true" and "false": statistics are requested and the
		// product list is not.
		Bundle bundle = new Bundle();
		bundle.putString("isgetstatics", "true");
		bundle.putString("isgetproducts", "false");

		// Loads in PAIR cache mode; the popup reload uses W and addProductIfShopInfoNull passes no
		// cache mode.
		shopDataManager.fetchData("shop.shopinfo", bundle,
				DataManager.CACHEOPR.PAIR);
	}

	private void getPopInfoOnResume() {
		// Skips the call while the manager is busy, so two refreshes never overlap on one manager.
		if (popNotDataManager.getDataManager().isBusy()) {
			return;
		}
		popNotDataManager
				.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

					@Override
					public void onSuccess() {
						JSONObject obj = popNotDataManager.getExistingList()
								.optJSONObject("shop.shopinfo");
						shopInfo = ObjectMaker.getInstance().convert(
								obj.toString(), Shop.class);
						// 清楚此标记
						popNotDataManager.getExistingList().remove(
								"shop.shopinfo");
						initShopInfo();
					}
				});

		Bundle bundle = new Bundle();
		bundle.putString("isgetstatics", "true");
		bundle.putString("isgetproducts", "false");
		// Same shop.shopinfo request as getShopInfo, but on a separate manager with W cache mode,
		// so it does not replace shopDataManager's listener.
		popNotDataManager.disMissLoading();
		popNotDataManager.fetchData("shop.shopinfo", bundle,
				DataManager.CACHEOPR.W);
	}

	/**
	 * 为了保证请求到了数据，再跳转到相关页面。
	 */
	private void addProductIfShopInfoNull() {
		// Cancel first: the shared manager may still have an earlier request in flight, whose
		// response would otherwise reach the listener set below.
		shopDataManager.canCelRequest();
		shopDataManager
				.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

					@Override
					public void onSuccess() {
						if (shopDataManager.getExistingList().optJSONObject(
								"shop.shopinfo") != null) {
							JSONObject obj = shopDataManager.getExistingList()
									.optJSONObject("shop.shopinfo");
							shopInfo = ObjectMaker.getInstance().convert(
									obj.toString(), Shop.class);
							// 清楚此标记
							shopDataManager.getExistingList().remove(
									"shop.shopinfo");

							initShopInfo();
							// Opens the add screen only after fresh shop info has been parsed and
							// rendered; a response without the entry opens nothing.
							oprAddproduct();
						}
					}
				});
		shopDataManager
				.setOnRequestFailListener(new DataManager.OnRequestFailListener() {

					@Override
					public void onFail() {
						// Shows the server's description as a failure hint, then records whether
						// the status code was "402".
						showHintString(AlertManager.HintType.HT_FAILED,
								shopDataManager.getmLastReturnHead()
										.getDescription());
						if (shopDataManager.getmLastReturnHead()
								.getStatusCode().equals("402")) {
							islog = true;
						} else {
							islog = false;
						}

					}
				});

		Bundle bundle = new Bundle();
		bundle.putString("isgetstatics", "true");
		bundle.putString("isgetproducts", "false");

		// Sent without a cache mode, unlike the other shop.shopinfo requests.
		shopDataManager.fetchData("shop.shopinfo", bundle);
	}

	private void oprMyshop() {

		// On success the raw shop JSON is handed to the shop info screen as a string, the entry is
		// removed from the result map, and the screen opens for result code 65 with a slide-in
		// animation.
		shopDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

			@Override
			public void onSuccess() {
				Intent demoIntent = new Intent(getActivity(),
						ShopShopinfoActivity.class);
				if (shopDataManager.getExistingList().optJSONObject(
						"shop.shopinfo") != null) {
					demoIntent
							.putExtra(
									"shopinfo_json",
									shopDataManager.getExistingList()
											.optJSONObject(
													"shop.shopinfo")
											.toString());

					shopDataManager.getExistingList().remove(
							"shop.shopinfo");
					startActivityForResult(demoIntent,
							REQUEST_SHOP_INFO_ACTIVITY);
					overridePendingTransition(R.anim.base_slide_right_in,
							R.anim.base_slide_remain);
				}
			}
		});

		shopDataManager
				.setOnRequestFailListener(new DataManager.OnRequestFailListener() {

					@Override
					public void onFail() {
						showHintString(AlertManager.HintType.HT_FAILED,
								shopDataManager.getmLastReturnHead()
										.getDescription());
						if (shopDataManager.getmLastReturnHead()
								.getStatusCode().equals("402")) {
							islog = true;
						} else {
							islog = false;
						}
					}
				});

		// Sends empty parameters in PAIR_ONE_LISTEN mode; the other shop.shopinfo calls send the
		// statistics and product flags.
		shopDataManager.fetchData("shop.shopinfo",
				new Bundle(), DataManager.CACHEOPR.PAIR_ONE_LISTEN);
	}

	private void oprAddproduct() {

		if (shopInfo != null) {
			Intent addproduct = new Intent(getActivity(),
					ShopAddProductActivity.class);
			// The shop id comes from preferences, where initShopInfo saves it each time shop info
			// is rendered.
			addproduct.putExtra("shopid", JPrefreUtil
					.getInstance(getActivity()).getShopid());
			addproduct.putExtra("added_product_amount",
					shopInfo.getProductcount());
			addproduct.putExtra("shop_max_amount",
					shopInfo.getMaxcount());
			addproduct.putExtra("is_return_products", false);
			addproduct.putExtra("added_product_amount",
					shopInfo.getProductcount());// 传递已添加的产品。
			startActivity(addproduct);
		} else {
			// Without shop info, it fetches first; that callback returns here once shopInfo is
			// set.
			addProductIfShopInfoNull();
		}

	}

	private void oprMyincome() {
		Intent demoIntent = new Intent(getActivity(), MyIncomeActivity.class);
		startActivity(demoIntent);
	}

	private void oprDataAnayli() {

		dataAnalysisManager
				.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

					@Override
					public void onSuccess() {

						// The analysis screen needs both loaded shop info (for the shop id) and
						// the statistics response; if either is missing, a failure hint is shown.
						if (shopInfo != null
								&& dataAnalysisManager.getExistingList()
										.optJSONObject(
												"SalesStatistic.getdatastatistics") != null) {
							Intent intent = new Intent(getActivity(),
									DataAnalisysMainActivity.class);
							intent.putExtra("anyalisisStr",
									dataAnalysisManager
											.getExistingList()
											.optJSONObject(
													"SalesStatistic.getdatastatistics")
											.toString());// 传递数据
							intent.putExtra("shopid",
									shopInfo.getShopid());
							startActivity(intent);
							// 清除标识
							dataAnalysisManager.getExistingList().remove(
									"SalesStatistic.getdatastatistics");
						} else {
							showHint(AlertManager.HintType.HT_FAILED,
									R.string.data_ana_unavialiable_userinfo);
						}
					}
				});

		dataAnalysisManager
				.setOnRequestFailListener(new DataManager.OnRequestFailListener() {

					// Failures of this request are ignored, so the user gets no feedback from this
					// listener.
					@Override
					public void onFail() {
					}
				});

		// Sent with no parameters.
		dataAnalysisManager.fetchData("SalesStatistic.getdatastatistics", null);

	}

	private void oprOrderManage() {
		Intent demoIntent = new Intent(getActivity(),
				Indent_ManageActivity.class);
		startActivity(demoIntent);
	}

	private void oprMore() {
		Intent demoIntent = new Intent(getActivity(),
				AppMoreActivity.class);
		startActivity(demoIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.d(TAG, "MyPushMessageReceiver:onActivityResult");

		// Only the shop name is applied from the returned page info; the head url check leaves the
		// header icon unchanged.
		if (requestCode == REQUEST_SHOP_INFO_ACTIVITY && data != null
				&& data.getParcelableExtra("main_page_info") != null) {
			ShopMainPageInfo info = data
					.getParcelableExtra("main_page_info");
			if (info.getHead_url() != null && info.getHead_url().length() > 0) {
				// 更新顶部的小店信息
			}
			if (info.getShop_name() != null && info.getShop_name().length() > 0) {
				shop_name.setText(info.getShop_name());
			}
		}

		// After a login started from a push, shop info is reloaded for the now logged-in session.
		if (requestCode == REQUEST_PUSH_GO_ORDER
				|| requestCode == REQUEST_PUSH_GO_INCOME) {
			getShopInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For back, super is not called, so the default back handling does not finish the
		// activity; exit() decides what happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The first press sets isExit, shows a hint and posts a message 2000 ms later that clears the
	 * flag. A second press while the flag is set goes to the home screen and kills the process.
	 * Example: presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s show the hint twice.
	 */
	public void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), R.string.index_hint,
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	// 用于接收消息。
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message clears the flag; exit() only posts what = 0.
			isExit = false;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here under the homepage string and ends in onPause under the same
		// string.
		MobclickAgent.onPageStart(getActivity().getString(
				R.string.data_analysis_homepage));

		Log.d(TAG, "onResume()--------");
	}

	/**
	 * The analytics state name is the homepage string with the shop id appended, so shopInfo must
	 * be non-null when this runs.
	 */
	private void traceState() {
		// Adobe event
		Analytics.trackState(
				getActivity().getString(R.string.data_analysis_homepage)
						+ shopInfo.getShopid(), null);
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop()--------");
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getString(
				R.string.data_analysis_homepage));

		Log.d(TAG, "onPause()--------");
	}

	public static HomeShopActivity getInstance() {
		return instance;
	}

	public static void setInstance(HomeShopActivity instance) {
		HomeShopActivity.instance = instance;
	}

	/**
	 * For Share SDK.
	 * */
	public static String actionToString(int action) {
		// Maps ShareSDK action codes to names. Codes 1, 2, 5, 6, 7, 8 and 9 have names; 3, 4 and
		// any other value return "UNKNOWN".
		switch (action) {
		case 1:
			return "ACTION_AUTHORIZING";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case 7:
			return "ACTION_TIMELINE";
		case 8:
			return "ACTION_USER_INFOR";
		case 9:
			return "ACTION_SHARE";
		default: {
			return "UNKNOWN";
		}
		}
	}
}
