/*
 * Hosts a two-page screen that swipes between a login layout and a phone-registration layout, with
 * two tab labels above the pager whose background and text colour follow the selected page.
 * findViews has to run before initData and setListener, because both use the tab labels and views
 * it looks up. Intent extras choose the starting page and are passed on to MyPagerAdapter. When no
 * version check is recorded yet, initData also requests system.checknewversion and may show a
 * forced or suggested update dialog. The running instance is kept in a static field so that
 * CustomerRegistSetPwdActivity can finish it after registration.
 */
package com.fenvonix.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.fenvonix.app.R;
import com.fenvonix.app.adapter.MyPagerAdapter;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.VersionBean;
import com.fenvonix.app.net.Connectivity;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.SenceCustomerDataManager;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.tools.AppUpDataHelper;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CustomerLogin_RegisActivity extends StepActivity implements
		View.OnClickListener {
	private static final String TAG = "CustomerLogin_RegisActivity";
	/**
	 * Set in onCreate and read through getInstance; CustomerRegistSetPwdActivity finishes this
	 * activity and sets the field back to null after a successful registration.
	 */
	private static CustomerLogin_RegisActivity instance;
	/**
	 * Page indexes equal the order in which InitViewPager adds the two layouts to listViews.
	 */
	public static final int PAGE_LOGIN = 0;
	public static final int PAGE_REGIST = 1;
	/**
	 * Intent extra keys read in initData and InitViewPager.
	 */
	public static final String INTENT_PAGE = "intent_page";
	public static final String HAS_STEP = "has_step";
	public static final String STEP_TO = "step_to";
	public static final String ISREDBAG = "isRedBag";
	private String isRedBag;

	private LinearLayout linear;
	private View view;
	private TextView curR;
	private TextView curL;
	private ViewPager mPager;
	private View main_Layout;
	private List<View> listViews; // Tab页面列表

	private TextView forget_password, txt_cacel;
	private static SenceCustomerDataManager versionDetectManager;
	private SenceShopDataManager shopDataManager;

	private ImageView cursor;// 动画图片

	private int offset = 0;// 动画图片偏移量
	/**
	 * Index of the page last selected; MyOnPageChangeListener compares it with the new page to
	 * decide whether the tabs need recolouring.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	
	/**
	 * Defaults to true, the same default initData uses when the HAS_STEP extra is absent.
	 */
	private boolean has_steps = true;
	private String step_to;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Publishes this activity through the static instance before any other screen can look it
		// up.
		setInstance(this);
	}

	@Override
	protected void createContent() {
		setContentView(R.layout.login_regislayout);
	}

	@Override
	protected void findViews() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		txt_cacel = (TextView) findViewById(R.id.txt_cacel);
		linear = (LinearLayout) findViewById(R.id.login_regislinear);
		main_Layout = findViewById(R.id.layout_regist_login);
		forget_password = (TextView) findViewById(R.id.forget_password);
		// The tab labels live in this separately inflated view, so they are found through
		// view.findViewById and only appear once it is added to linear.
		view = LayoutInflater.from(this).inflate(
				R.layout.login_regislinear_layout, null);
		curL = (TextView) view.findViewById(R.id.cursor_login);
		curR = (TextView) view.findViewById(R.id.cursor_regis);
		linear.addView(view);

	}

	/**
	 * True when the current network type is anything other than NONE.
	 */
	private boolean getConnectionState() {
		return Connectivity.getInstance(this).getCurrentApnInfo()
				.getNetType() != Connectivity.NetType.NONE;
	}

	@Override
	protected void initData() {
		// isRedBag stays null when the extra is absent, so the isRedBag+"" passed to the adapter
		// becomes the text "null".
		isRedBag = getIntent().getStringExtra(ISREDBAG);
		has_steps = getIntent().getBooleanExtra(HAS_STEP, true);
		step_to = getIntent().getStringExtra(STEP_TO);
		// The version check below gets its own new SenceCustomerDataManager rather than this one.
		setSceneDataManager(new SenceCustomerDataManager(getActivity()));
		// Must follow the extra reads above, because the adapter is built from step_to, has_steps
		// and isRedBag.
		InitViewPager();
		/**
		 * 版本检测 如果没有检测--》系统检测 如果已经检测--》不检测系统
		 */
		if (!JPrefreUtil.getInstance(getActivity()).hasDetecedVersion())
			vdetect(new SenceCustomerDataManager(getActivity()), getActivity());

	}

	/**
	 * Registers a success listener and then requests system.checknewversion with no parameters.
	 * Result 2 shows a dialog that cannot be cancelled and has only a confirm button that starts
	 * the update; result 1 offers update now or next time; any other result shows nothing. Every
	 * button and cancel path stores version status 1.
	 */
	public void vdetect(final SenceCustomerDataManager versionDetectManager,// 版本检测
			final StepActivity activity) {
		versionDetectManager
				.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

					@Override
					public void onSuccess() {
						// A response without the entry returns before the detected flag is set, so
						// the check runs again on the next launch.
						if (versionDetectManager.getExistingList().optJSONObject("system.checknewversion") == null) {
							return;
						}
						// Marked as detected as soon as the response holds a version entry,
						// whatever the result value. initData then skips the check on later launches.
						JPrefreUtil.getInstance(getActivity())
								.setHasDetecedVersion(true);
						VersionBean audit_VersionBean = ObjectMaker
								.getInstance().convert(
										versionDetectManager
												.getExistingList()
												.optJSONObject(
														"system.checknewversion")
												.toString(),
										VersionBean.class);
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						// setCancelable(false) keeps back presses and outside taps from closing
						// this dialog, so the confirm button is the only way out.
						if (audit_VersionBean.getResult() == 2) {// 强制更新
							String msg = versionDetectManager
									.getExistingList().optJSONObject(
											"system.checknewversion").optString(
											"message");
							builder.setMessage(msg)
									.setNegativeButton(
											activity.getString(R.string.shop_main_confirm),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													new AppUpDataHelper()
															.goUpdate(getActivity());

													JPrefreUtil.getInstance(
															getActivity())
															.setVersionStatus(1);
												}
											}).setOnCancelListener(new DialogInterface.OnCancelListener() {// 监听取消
														@Override
														public void onCancel(
																DialogInterface arg0) {
															JPrefreUtil
																	.getInstance(
																			getActivity())
																	.setVersionStatus(1);
														}
													}).setCancelable(false)// 点击其他区域 无效
									.show();
						}
						if (audit_VersionBean.getResult() == 1) {// 建议更新
							String msg = versionDetectManager
									.getExistingList().optJSONObject(
											"system.checknewversion").optString(
											"message");
							builder.setMessage(msg)
									.setPositiveButton(
											activity.getString(R.string.shop_main_update_now),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													new AppUpDataHelper()
															.goUpdate(getActivity());
													JPrefreUtil.getInstance(
															getActivity())
															.setVersionStatus(1);
												}
											})
									.setNegativeButton(
											activity.getString(R.string.shop_main_update_next_time),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													JPrefreUtil.getInstance(
															getActivity())
															.setVersionStatus(1);
													// cancel() also fires the OnCancelListener below, so
													// this path sets version status 1 twice.
													dialog.cancel();
												}
											})
									.setOnCancelListener(new DialogInterface.OnCancelListener() {

										@Override
										public void onCancel(
												DialogInterface arg0) {
											JPrefreUtil.getInstance(
													getActivity())
													.setVersionStatus(1);
										}
									}).show();
						}
					}
				});
		versionDetectManager.disMissLoading();
		versionDetectManager.fetchData("system.checknewversion", null);
	}

	@Override
	protected void setListener() {
		// Indexes 0 and 1 match PAGE_LOGIN and PAGE_REGIST.
		curL.setOnClickListener(new MyOnClickListener(0));
		curR.setOnClickListener(new MyOnClickListener(1));
		txt_cacel.setOnClickListener(this);
		// A tap on the background hides the soft keyboard.
		main_Layout.setOnClickListener(this);
		forget_password.setOnClickListener(this);
	}

	@Override
	public void free() {

	}

	/**
	 * Only PAGE_LOGIN and PAGE_REGIST move the pager; any other value is ignored.
	 */
	public void setCurrentPage(int page) {
		switch (page) {
		case PAGE_LOGIN:
			mPager.setCurrentItem(PAGE_LOGIN);
			break;
		case PAGE_REGIST:
			mPager.setCurrentItem(PAGE_REGIST);
			break;
		default:
			break;
		}
	}

	// 初始化ViewPager
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// The order of these two adds fixes the page indexes: login is 0, registration is 1.
		listViews.add(mInflater
				.inflate(R.layout.customer_login_activity, null));
		listViews.add(mInflater.inflate(R.layout.customer_regist_valid_phone,
				null));

		mPager.setAdapter(new MyPagerAdapter(listViews, this,step_to,has_steps,isRedBag+""));
		Log.e("TAG", isRedBag+"");
		// setTabImg colours the tabs directly because the page-change listener is attached only
		// afterwards and so does not see this first selection.
		mPager.setCurrentItem(getIntent().getIntExtra(INTENT_PAGE, 0));
		setTabImg(getIntent().getIntExtra(INTENT_PAGE, 0));
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 获取跳转类型 确定当前 页面 位置
		if (getIntent().getIntExtra(INTENT_PAGE, 0) == 1) {
			currIndex = 1;
		}
	}

	// 设置标签背景和文字颜色
	private void setTabImg(int pos) {

		// The selected tab gets loginbg or registerbg with action_bar_editsearch_hint_color, and
		// the other tab gets the variant background with txtview_hint_color. Values other than 0
		// and 1 leave both tabs as they are.
		switch (pos) {
		case PAGE_LOGIN:
			curL.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.loginbg));
			curL.setTextColor(getResources().getColor(
					R.color.action_bar_editsearch_hint_color));
			curR.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.registers_bg));
			curR.setTextColor(getResources().getColor(
					R.color.txtview_hint_color));
			break;
		case PAGE_REGIST:
			curL.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.logins_bg));
			curL.setTextColor(getResources()
					.getColor(R.color.txtview_hint_color));
			curR.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.registerbg));
			curR.setTextColor(getResources().getColor(
					R.color.action_bar_editsearch_hint_color));
			break;
		default:
			break;
		}
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
            // Selecting the page lets MyOnPageChangeListener recolour the tabs.
            mPager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {

			switch (arg0) {
			case PAGE_LOGIN:
				// Recolours only on an actual switch from the other page, using the same colours
				// as setTabImg.
				if (currIndex == PAGE_REGIST) {
					curL.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.loginbg));
					curL.setTextColor(getResources().getColor(
							R.color.action_bar_editsearch_hint_color));
					curR.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.registers_bg));
					curR.setTextColor(getResources().getColor(
							R.color.txtview_hint_color));

				}
				break;
			case PAGE_REGIST:
				if (currIndex == PAGE_LOGIN) {
					curL.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.logins_bg));
					curL.setTextColor(getResources().getColor(
							R.color.txtview_hint_color));
					curR.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.registerbg));
					curR.setTextColor(getResources().getColor(
							R.color.action_bar_editsearch_hint_color));
				}
				break;
			}
			// Updated for every selection, including indexes outside the two cases.
			currIndex = arg0;

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start here is paired with the page end in onPause for the same page name.
		MobclickAgent.onPageStart(getActivity().getString(
				R.string.data_analysis_loginpage));
		Analytics.trackState(
				(getActivity().getString(R.string.data_analysis_loginpage)),
				null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getString(
				R.string.data_analysis_loginpage));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_regist_login:
			closeInputSoft();
			break;
		case R.id.txt_cacel:
			closeUI();
			break;
		case R.id.forget_password:// 忘记密码
			ForgetPassword();
			break;
		default:
			break;
		}
	}

	private void ForgetPassword() {
		Intent intent = new Intent(this, ForgetPass.class);
		startActivity(intent);
	}

	private void closeInputSoft() {
		Log.d(TAG, "AppUtils.hiddenInputMethod");
		AppUtils.hiddenInputMethod(getActivity(), main_Layout);
	}

	public static CustomerLogin_RegisActivity getInstance() {
		return instance;
	}

	public static void setInstance(CustomerLogin_RegisActivity instance) {
		CustomerLogin_RegisActivity.instance = instance;
	}

	/**
	 * Hides the keyboard bound to txt_cacel before closeOprationfromBottom closes the screen.
	 */
	private void closeUI() {
		AppUtils.hiddenInputMethod(this, txt_cacel);
		this.closeOprationfromBottom();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key closes the screen through closeUI, and the event is still handed to the
		// superclass instead of being consumed.
		case KeyEvent.KEYCODE_BACK:
			closeUI();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
