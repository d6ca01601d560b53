/*
 * Runs the app's main screen: a TabHost holding five activity pages, with a custom footer of five
 * buttons that picks the visible page. findViews must run before initData and setListener, because
 * both use the footer views and the tab host it looks up. At startup it starts Baidu push,
 * initializes ShareSDK and runs a version check at most until one succeeds. If launched with a
 * PushBean extra, it opens the pushed order or income page at once when a session exists, or after
 * login through onActivityResult. The back key first steps back in either HTML5 web view, then
 * needs two presses within two seconds to kill the process.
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.android.pushservice.PushManager;
import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.PushBean;
import com.fenvonix.app.bean.VersionBean;
import com.fenvonix.app.net.Connectivity;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.SenceCustomerDataManager;
import com.fenvonix.app.protocal.SenceDataAnalysisManager;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.protocal.SenceShopProductDataManager;
import com.fenvonix.app.protocal.URLManager;
import com.fenvonix.app.tools.AppUpDataHelper;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.utils.ScreenModel;
import com.fenvonix.app.utils.Utils;
import com.fenvonix.app.views.FooterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 */
public class HomePagerActivity extends StepActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	
	/**
	 * Set by onCreate through setInstance, so other classes can reach the running screen;
	 * getInstance returns null until the first onCreate.
	 */
	private static HomePagerActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Push work starts before anything else on this screen and only runs when Utils.hasBind
		// reports no binding yet.
		initWithApiKey();
		
		setInstance(this);
		
		// Paired with ShareSDK.stopSDK in onDestroy.
		ShareSDK.initSDK(this);

	}

	@Override
	protected void createContent() {
		// The layout must contain mBottonLayout inside a RelativeLayout, the five FooterView ids
		// and tabhost01, because findViews casts each of them.
		setContentView(R.layout.activity_homepager);
	}
	
	public static HomePagerActivity getInstance() {
	    return instance;
	}
	
	public static void setInstance(HomePagerActivity instance) {
	    HomePagerActivity.instance = instance;
	}

	protected void findViews() {
		mBottonLayout = (LinearLayout) findViewById(R.id.mBottonLayout);

		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mBottonLayout.getLayoutParams();
		// The footer height is changed in place on the existing LayoutParams object, using
		// ScreenModel's getPix conversion of 108 for this screen.
		layoutParams2.height = ScreenModel.getScreenModel(this).getPix(108.0F);

		mSelectProductBtn = (FooterView) findViewById(R.id.mSelectProductBtn);
		mMyShopBtn = (FooterView) findViewById(R.id.mMyShopBtn);
		mMoneyBtn = (FooterView) findViewById(R.id.mMoneyBtn);
		mAnalyseBtn = (FooterView) findViewById(R.id.mAnalyseBtn);
		mMoreBtn = (FooterView) findViewById(R.id.mMoreBtn);

		tabHost = (TabHost) findViewById(R.id.tabhost01);
		tabHost.setup();
		// The second setup call, with the LocalActivityManager, is what lets a tab take an Intent
		// as its content; without it, adding an Intent-backed tab throws IllegalStateException.
		tabHost.setup(getLocalActivityManager());
		// Must follow both setup calls, since addTab needs a host that has been set up.
		initTab();
	}
	
	private void initTab() {
		// The order in which tabs are added fixes their indexes 0 to 4, and onFooterClick selects
		// tabs by those indexes; reordering these lines would detach footer buttons from their
		// pages.
		tabHost.addTab(tabHost.newTabSpec("tab_0").setIndicator("日志").setContent(new Intent(this, HTML5AddProductsActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("tab_1").setIndicator("日志").setContent(new Intent(this, HTML5MyShopActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("tab_2").setIndicator("日志").setContent(new Intent(this, MyIncomeActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("tab_3").setIndicator("日志").setContent(new Intent(this, DataAnalisysMainActivity.class)));
        // The fifth tab is built step by step and its spec is kept in the newTabSpec field.
        Intent intent = new Intent(this, AppMoreActivity.class);
        newTabSpec = tabHost.newTabSpec("tab_4");
        newTabSpec.setIndicator("日志");
        newTabSpec.setContent(intent);
        tabHost.addTab(newTabSpec);
        	
	}

	protected void initData() {
		mSelectProductBtn.mTextView.setText("选货");
		mMyShopBtn.mTextView.setText("店铺");
		mMoneyBtn.mTextView.setText("收入");
		mAnalyseBtn.mTextView.setText("分析");
		mMoreBtn.mTextView.setText("更多");
		
		// Selects tab 0 and sets the footer highlight to match, so the initial page and footer
		// state agree.
		onFooterClick(0);
		
		vdetect();
		
		classInfoDataManager = new SenceShopProductDataManager(getActivity());
		shopDataManager = new SenceShopDataManager(getActivity());
		popNotDataManager = new SenceShopDataManager(getActivity());
		dataAnalysisManager = new SenceDataAnalysisManager(getActivity());
        
        // hasPushInfo loads pushBean from the launch intent on its first call, so the second call
        // in the else-if reuses the cached bean; an empty session id sends the user to login
        // first.
        if (hasPushInfo() && JPrefreUtil.getInstance(getActivity()).getSessionId().length() > 0) {
            pushOpration();
            
        } else if (hasPushInfo() && JPrefreUtil.getInstance(getActivity()).getSessionId().length() == 0) {
            Intent intent = new Intent(getActivity(), CustomerLogin_RegisActivity.class);
            intent.putExtra("has_step", false);
            // Module 1 waits on REQUEST_PUSH_GO_ORDER and module 2 on REQUEST_PUSH_GO_INCOME; any
            // other module id starts no login. onActivityResult sends both codes to pushOpration,
            // which switches on the module id again.
            switch (pushBean.getModuleid()) {
            case 1:
                startActivityForResult(intent, REQUEST_PUSH_GO_ORDER);
                break;
            case 2:
                startActivityForResult(intent, REQUEST_PUSH_GO_INCOME);
                break;
            }    
        }
	}
	
	/**
	 * Module 1 opens the order detail with the order number under "number", and module 2 opens the
	 * income detail with it under "Sonumber". A null bean or any other module id does nothing. The
	 * starts go through the application context, which is why FLAG_ACTIVITY_NEW_TASK is added.
	 */
	private void pushOpration() {
	    if (pushBean != null) {
            switch(pushBean.getModuleid()) {
            case 1:
                Intent detailIntent = new Intent(getActivity(), Ident_DetailInfo_Activity.class);
                detailIntent.putExtra("number", pushBean.getOrdernum());
                detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().getApplicationContext().startActivity(detailIntent);
                break;
            case 2:
                Intent intent = new Intent(getActivity(), Income_Detail_InfoActivity.class);
                intent.putExtra("Sonumber", pushBean.getOrdernum());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().getApplicationContext().startActivity(intent);
                break;
            }
        }
	}
	
	/**
	 * Returns true once a bean is cached or present in the intent extras, and caches the extra on
	 * first sight; later calls use the cached bean even if the intent changes.
	 */
	private boolean hasPushInfo() {
	    if (pushBean != null || getIntent().getParcelableExtra(PUSH_BEAN) != null) {
	        if (pushBean == null) {
	            pushBean = getIntent().getParcelableExtra(PUSH_BEAN);
	        }
	        return true;
	    }
	    
	    return false;
	    
    }

    /**
     * Null until hasPushInfo finds a PUSH_BEAN extra; also read by pushOpration.
     */
    private PushBean pushBean;
    public static final String PUSH_BEAN = "push_bean";
    
	public static final int REQUEST_SHOP_INFO_ACTIVITY = 65;
	/**
	 * Only 66 and 67 are checked in onActivityResult.
	 */
	public static final int REQUEST_PUSH_GO_ORDER = 66;
	public static final int REQUEST_PUSH_GO_INCOME = 67;
	private static final int REQUEST_APPMORE = 68;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();

	private LinearLayout mBottonLayout;

	private FooterView mSelectProductBtn, mMyShopBtn, mMoneyBtn, mAnalyseBtn, mMoreBtn;
	public TabHost tabHost = null;
	TabHost.TabSpec newTabSpec = null;
	
	/**
	 * Used only by exit(): true for two seconds after its first call, then reset by mHandler.
	 */
	boolean isExit = false;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
	 * the first press always show the toast, since the current time minus 0 is far above 2000.
	 */
	private long exitTime = 0;
	
	 /**
	  * Any message it receives clears isExit; exit() posts one with a 2000 ms delay.
	  */
	 Handler mHandler = new Handler() {

	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            isExit = false;
	        }
	    };
	
	private SenceShopProductDataManager classInfoDataManager;
	private SenceShopDataManager shopDataManager;
	private SenceShopDataManager popNotDataManager;
	private SenceDataAnalysisManager dataAnalysisManager;
    private SenceCustomerDataManager versionDetectManager;
	/**
	 * Stops the SDKs started in onCreate and initWithApiKey.
	 */
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		PushManager.stopWork(getApplicationContext());
	}

	protected void setListener() {
		mSelectProductBtn.setOnClickListener(this);
		mMyShopBtn.setOnClickListener(this);
		mMoneyBtn.setOnClickListener(this);
		mAnalyseBtn.setOnClickListener(this);
		mMoreBtn.setOnClickListener(this);
	}

	/**
	 * Cancels pending requests on three of the data managers; initData must have created them
	 * first, or these calls hit null.
	 */
	public void free() {
		shopDataManager.canCelRequest();
		popNotDataManager.canCelRequest();
		dataAnalysisManager.canCelRequest();

	}

	@Override
	public void onClick(View v) {
		// Maps each footer button id to its tab position 0 to 4, matching the order in initTab.
		switch (v.getId()) {
		case R.id.mSelectProductBtn:
			onFooterClick(0);
			break;
		case R.id.mMyShopBtn:
			onFooterClick(1);
			break;
		case R.id.mMoneyBtn:
			onFooterClick(2);
			break;
		case R.id.mAnalyseBtn:
			onFooterClick(3);
			break;
		case R.id.mMoreBtn:
			onFooterClick(4);
			break;
		}
	}

	/**
	 * Positions outside 0 to 4 are ignored. Each case gives the chosen button its _0 icon and
	 * selected color, gives the other four the _1 icon and unselected color, then shows the tab
	 * with the same index.
	 */
	public void onFooterClick(int position) {
		if (position < 0 || position >= 5) {
			return;
		}

		switch (position) {
		case 0:
			mSelectProductBtn.mImageView.setImageResource(R.drawable.icon_jinhuo_0);
			mSelectProductBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_Selected));
			mMyShopBtn.mImageView.setImageResource(R.drawable.icon_shop_1);
			mMyShopBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			mMoneyBtn.mImageView.setImageResource(R.drawable.icon_money_1);
			mMoneyBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			mAnalyseBtn.mImageView.setImageResource(R.drawable.icon_fenxi_1);
			mAnalyseBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			mMoreBtn.mImageView.setImageResource(R.drawable.icon_more_1);
			mMoreBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			tabHost.setCurrentTab(0);
			
			break;
		case 1:
			// The extra work for the shop tab runs only with a network, an existing shop web view
			// and a different current tab. An empty stored casting opens the login screen, sliding
			// in from the bottom. In all of these cases the page's JavaScript app.reload() is then
			// called.
			if(getConnectionState()){
				if (HTML5MyShopActivity.mWebView != null && tabHost.getCurrentTab() != 1) {
					JPrefreUtil prefreUtil=JPrefreUtil.getInstance(this);
					String casting=prefreUtil.getCasting();
					if(casting==null||"".equals(casting)){
						Intent intent = new Intent(this,CustomerLogin_RegisActivity.class);
						intent.putExtra("intent_page", 0);
						startActivity(intent);
						overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_remain);
					}
					String temp=Uri.encode(casting, "\tUTF-8");
					
					Log.e("",URLManager.HTML5_MYSHOP+temp);
					
					HTML5MyShopActivity.mWebView.loadUrl("javascript:app.reload()");
				}
				
			}
			mSelectProductBtn.mImageView.setImageResource(R.drawable.icon_jinhuo_1);
			mSelectProductBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			mMyShopBtn.mImageView.setImageResource(R.drawable.icon_shop_0);
			mMyShopBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_Selected));
			mMoneyBtn.mImageView.setImageResource(R.drawable.icon_money_1);
			mMoneyBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			mAnalyseBtn.mImageView.setImageResource(R.drawable.icon_fenxi_1);
			mAnalyseBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			mMoreBtn.mImageView.setImageResource(R.drawable.icon_more_1);
			mMoreBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			tabHost.setCurrentTab(1);
			
			break;
		case 2:
			mSelectProductBtn.mImageView.setImageResource(R.drawable.icon_jinhuo_1);
			mSelectProductBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			mMyShopBtn.mImageView.setImageResource(R.drawable.icon_shop_1);
			mMyShopBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			mMoneyBtn.mImageView.setImageResource(R.drawable.icon_money_0);
			mMoneyBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_Selected));
			mAnalyseBtn.mImageView.setImageResource(R.drawable.icon_fenxi_1);
			mAnalyseBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			mMoreBtn.mImageView.setImageResource(R.drawable.icon_more_1);
		    mMoreBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			tabHost.setCurrentTab(2);
			
			break;
		case 3:
			mSelectProductBtn.mImageView.setImageResource(R.drawable.icon_jinhuo_1);
			mSelectProductBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			mMyShopBtn.mImageView.setImageResource(R.drawable.icon_shop_1);
			mMyShopBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			mMoneyBtn.mImageView.setImageResource(R.drawable.icon_money_1);
			mMoneyBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			mAnalyseBtn.mImageView.setImageResource(R.drawable.icon_fenxi_0);
			mAnalyseBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_Selected));
			mMoreBtn.mImageView.setImageResource(R.drawable.icon_more_1);
			mMoreBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			tabHost.setCurrentTab(3);
			
			break;
		case 4:
			mSelectProductBtn.mImageView.setImageResource(R.drawable.icon_jinhuo_1);
			mSelectProductBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			mMyShopBtn.mImageView.setImageResource(R.drawable.icon_shop_1);
			mMyShopBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			mMoneyBtn.mImageView.setImageResource(R.drawable.icon_money_1);
			mMoneyBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			mAnalyseBtn.mImageView.setImageResource(R.drawable.icon_fenxi_1);
			mAnalyseBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_unSelected));
			mMoreBtn.mImageView.setImageResource(R.drawable.icon_more_0);
			mMoreBtn.mTextView.setTextColor(getResources().getColor(R.color.footer_text_Selected));
			tabHost.setCurrentTab(4);
			
			break;
		}
	}

	/**
	 * A connection counts as present for any network type other than NONE reported by
	 * Connectivity.
	 */
	private boolean getConnectionState() {
		return Connectivity.getInstance(this).getCurrentApnInfo().getNetType() != Connectivity.NetType.NONE;
	}
	/**
	 * These three methods exist because the class implements ViewPager.OnPageChangeListener; page
	 * changes get no reaction here.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {

	}


    /**
     * 百度消息推送初始化
     */
    private void initWithApiKey() {

        // The API key comes from the meta-data entry "api_key", read through Utils.getMetaValue.
        if (!Utils.hasBind(getApplicationContext())) {
            PushManager.startWork(getApplicationContext(), 0,
                    Utils.getMetaValue(getActivity(), "api_key"));
        }

    }
    
    /**
     * Asks the server for "system.checknewversion" until a response holding that object arrives;
     * the stored detected-version flag then blocks any later check.
     */
    private void vdetect() {
        
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            String versionName = info.versionName;// 版本名
            ConnectivityManager conn = (ConnectivityManager) this .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            if(netInfo != null){
                
                netInfo.isConnected();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The flag is set only inside onSuccess, so failed or empty responses leave the check to
        // run again on the next initData.
        if (!JPrefreUtil.getInstance(getActivity()).hasDetecedVersion()) {

            versionDetectManager = new SenceCustomerDataManager(getActivity());
            versionDetectManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

                @Override
                public void onSuccess() {
                    // Both convert and the message lookup read the "system.checknewversion" object
                    // from the response. Without it nothing is shown and the flag stays unset.
                    if (versionDetectManager.getExistingList().optJSONObject("system.checknewversion") == null) {
                        return;
                    }
                    JPrefreUtil.getInstance(getActivity()).setHasDetecedVersion(true);
                    
                    // result 2 shows a dialog that can't be cancelled, with one button that starts
                    // the update; result 1 shows a dialog offering update now or next time. For
                    // any other result the flag is already set and no dialog appears.
                    VersionBean versionBean = ObjectMaker.getInstance().convert(versionDetectManager.getExistingList().optJSONObject("system.checknewversion")   .toString(), VersionBean.class);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    if (versionBean.getResult() == 2) {
                            String message = versionDetectManager.getExistingList().optJSONObject("system.checknewversion").optString("message");
                            builder.setMessage(message).setNegativeButton(getActivity().getString(R.string.shop_main_confirm), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    AppUpDataHelper helper = new AppUpDataHelper();
                                    helper.goUpdate(getActivity());
                                    
                                    // Every way out of either dialog stores version status 1.
                                    JPrefreUtil.getInstance(getActivity()).setVersionStatus(1);
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {

                                    JPrefreUtil.getInstance(getActivity()).setVersionStatus(1);
                                }
                            }).setCancelable(false).show();
                    } 

                    if (versionBean.getResult() == 1) {
                            String message = versionDetectManager.getExistingList().optJSONObject("system.checknewversion").optString("message");
                            builder.setMessage(message).setPositiveButton(getActivity().getString(R.string.shop_main_update_now), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    AppUpDataHelper helper = new AppUpDataHelper();
                                    helper.goUpdate(getActivity());
                                    JPrefreUtil.getInstance(getActivity()).setVersionStatus(1);
                                }
                            }).setNegativeButton(getActivity().getString(R.string.shop_main_update_next_time), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    JPrefreUtil.getInstance(getActivity()).setVersionStatus(1);
                                    // cancel() also triggers the OnCancelListener below, which
                                    // writes the same status again.
                                    dialog.cancel();
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    JPrefreUtil.getInstance(getActivity()).setVersionStatus(1);
                                }
                            }).show();
                     
                    }
                    
                    
                    
                }
            });
            versionDetectManager.disMissLoading();
            // The request name passed here is the same key that onSuccess reads from
            // getExistingList.
            versionDetectManager.fetchData("system.checknewversion",null);
            
        }

    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回按钮的响应事件
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {// 点击返回按钮
			// Double-press rule: a press more than 2000 ms after exitTime shows the toast and
			// records the time, and a closer one exits. For example, with exitTime 10000, a press
			// at 11500 is 1500 ms later and exits, while one at 12500 only shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 重写返回键响应事件的方法
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Back (key down) is handled here and consumed; every other key event goes the normal way,
		// to the tabs' views.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The add-products web view's history is tried first, then the shop's, whichever tab
			// is showing; only when neither can go back does the double-press rule below apply.
			if(HTML5AddProductsActivity.mWebView != null && HTML5AddProductsActivity.mWebView.canGoBack()) {
				HTML5AddProductsActivity.mWebView.goBack();
			} else if (HTML5MyShopActivity.mWebView != null && HTML5MyShopActivity.mWebView.canGoBack()) {
				HTML5MyShopActivity.mWebView.goBack();
			} else {
				if((System.currentTimeMillis()-exitTime) > 2000) {
			        Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();                                
			
			        exitTime = System.currentTimeMillis();   
				} else {
					// Same 2000 ms window as onKeyDown, but this path kills the process directly.
					android.os.Process.killProcess(android.os.Process.myPid());
			        System.exit(0);
            }
			}
			// Returning true consumes every back key-down here, so it does not reach the tab
			// activities.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	/**
	 * After a push made the user log in first (see initData), opens the pushed page once signed in.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked: the pushed page opens whenever a session id exists after
		// either push login request returns.
		if ((requestCode == REQUEST_PUSH_GO_ORDER || requestCode == REQUEST_PUSH_GO_INCOME)
				&& JPrefreUtil.getInstance(getActivity()).getSessionId().length() > 0) {
			pushOpration();
		}
	}

	/**
	 * 退出程序
	 */
	public void exit() {
	    // The first call shows the hint and arms a two-second window through mHandler; a second
	    // call inside that window leaves the app.
	    if (!isExit) {
	        isExit = true;
	        Toast.makeText(getApplicationContext(), R.string.index_hint,
	                Toast.LENGTH_SHORT).show();
	        // 利用handler延迟发送更改状态信息
	        mHandler.sendEmptyMessageDelayed(0, 2000);
	    } else {
	        // The home intent is sent before the process is killed, so the launcher comes to the
	        // front.
	        Intent intent = new Intent(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_HOME);
	        startActivity(intent);
	        android.os.Process.killProcess(android.os.Process.myPid());
	    }

	}
	
}
