/*
 * Shows the user's shop page in a WebView and also fetches the shop's details through
 * SenceShopDataManager. findViews sets up the WebView like the add-products screen, but with a
 * transparent background and a lower progress threshold. It then loads HTML5_MYSHOP with the
 * stored casting value and starts the shop request in oprMyshop. On success the shop id is saved
 * to preferences, and a new shop gets a dialog that switches the parent tab host to its first tab.
 * On failure the server's description is shown. Returning to the screen runs the page's own reload
 * script, and activity results reload the page.
 */
package com.fenvonix.app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.Shop;
import com.fenvonix.app.dialog.MyShopDialog;
import com.fenvonix.app.js.JavaScriptObject;
import com.fenvonix.app.net.Connectivity;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.protocal.URLManager;
import com.fenvonix.app.tools.AlertManager;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.views.KImageView;

/**
 * @功能简述 HTML5 我的店铺页面
 * @项目名称 FenvoNix
 */
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class HTML5MyShopActivity extends StepActivity {
	// Static so other classes can reach the WebView; each findViews call replaces it.
	public static WebView mWebView;
	private String cacheDirPath;
	private KImageView spinner;
	private static HTML5MyShopActivity instance;
	private RelativeLayout layout_newuser_guide;
	private ImageView btn_newuseradd;
	private SenceShopDataManager shopDataManager;
	private String shopinfo_json;
	private Shop myShop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInstance(this);
		ShareSDK.initSDK(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void createContent() {
		setContentView(R.layout.activity_html_addproduct);
	}

	@Override
	protected void findViews() {
		spinner = (KImageView) findViewById(R.id.spinner);
		layout_newuser_guide = (RelativeLayout) findViewById(R.id.layout_newuser_guide);
		btn_newuseradd = (ImageView) findViewById(R.id.btn_newuseradd);
		mWebView = (WebView) findViewById(R.id.mWebView);
		mWebView.setWebChromeClient(m_chromeClient);

		// Below API 19, image loading is off for the first load and turned back on in
		// onPageFinished, so text can appear before images.
		if (Build.VERSION.SDK_INT >= 19) {
			mWebView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			mWebView.getSettings().setLoadsImagesAutomatically(false);
		}

		// 支持javascript
		WebSettings setting = mWebView.getSettings();
		setting.setJavaScriptEnabled(true);

		/** H5支持 */
		// settings enable for H5

		// set Dom Storage
		setting.setDomStorageEnabled(true);
		setting.setDatabaseEnabled(true);
		String dbPath = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		setting.setDatabasePath(dbPath);

		// set App Cache
		setting.setAppCacheEnabled(true);
		String appCaceDir = getApplicationContext().getDir("cache",
				Context.MODE_PRIVATE).getPath();
		setting.setAppCachePath(appCaceDir);

		// Enabled JavaScript
		setting.setJavaScriptEnabled(true);
		// With a network, normal cache rules apply; without one, stale cached pages are used and
		// the network is tried only on a cache miss.
		if (getConnectionState()) {
			setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		setting.setAllowFileAccess(true);
		setting.setAppCacheMaxSize(8 * 1024 * 1024);
		setting.setDefaultTextEncodingName("utf-8");
		// Fully transparent, so whatever lies behind the WebView in the layout shows through until
		// the page paints.
		mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));

		JavaScriptObject javaScriptObject = new JavaScriptObject(this);
		javaScriptObject.setSceneDataManager(new SenceShopDataManager(this));
		// Page scripts call the object's exposed methods as window.android, backed by its own
		// SenceShopDataManager.
		mWebView.addJavascriptInterface(javaScriptObject, "android");

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String host = Uri.parse(URLManager.HTML5_MYSHOP).getHost();
				// Only an exact, case-sensitive match with the host of HTML5_MYSHOP stays in the
				// WebView. Any other URL goes to an ACTION_VIEW intent, an exception from that is
				// printed, and returning true keeps the WebView from loading it.
				if (host != null && host.equals(Uri.parse(url).getHost())) {
					return false;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
					mWebView.getSettings().setLoadsImagesAutomatically(true);
				}
			}
		});
		// 加载进度条
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
				m_chromeClient.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
			}

			public void onProgressChanged(WebView view, int progress) {
				// The spinner hides as soon as progress reaches 18 and reappears if a new load
				// reports less.
				if (progress >= 18) {
					spinner.setVisibility(View.GONE);
				} else {
					if (spinner.getVisibility() == View.GONE) {
						spinner.setVisibility(View.VISIBLE);
					}
				}
				super.onProgressChanged(view, progress);
			}

			// Returning true marks the alert as handled here. The page's script waits until the ok
			// button calls result.confirm(), because the dialog cannot be cancelled.
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						HTML5MyShopActivity.this).setTitle("message")
						.setMessage(message)
						.setPositiveButton("ok", new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialogInterface, int i) {
								result.confirm();
							}
						});
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			};
		});

		// 判断本地存储是否存在keycast
		JPrefreUtil prefs = JPrefreUtil.getInstance(this);
		String urlString = prefs.getCasting();
		// With no stored value, the login screen (page 0) opens from the bottom and the method
		// returns. Neither the page load nor the shop request happens then.
		if (urlString == null || "".equals(urlString)) {
			Intent intent = new Intent(HTML5MyShopActivity.this,
					CustomerLogin_RegisActivity.class);
			intent.putExtra("intent_page", 0);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_bottom_in,
					R.anim.base_slide_bottom_remain);
			return;
		}

		String strurl = Uri.encode(urlString, "\tUTF-8");
		Log.e("", URLManager.HTML5_MYSHOP + strurl);

		mWebView.loadUrl(URLManager.HTML5_MYSHOP + strurl);
		// The shop request starts right after the page load is issued and runs independently of
		// it.
		oprMyshop();
	}

	private void oprMyshop() {
		// A new data manager is made on every call. The listeners capture it, so results are read
		// from the same instance that made the request.
		shopDataManager = new SenceShopDataManager(getActivity());
		shopDataManager.getDataManager().showLoading(false);
		shopDataManager
				.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

					@Override
					public void onSuccess() {
						// The result is looked up under the same key passed to fetchData. When
						// present, it is turned into a JSON string and then removed from the
						// manager's list before conversion.
						if (shopDataManager.getExistingList().optJSONObject(
								"shop.shopinfo") != null) {
							shopinfo_json = shopDataManager.getExistingList()
									.optJSONObject(
											"shop.shopinfo")
									.toString();
							shopDataManager.getExistingList().remove(
									"shop.shopinfo");
							try {
								// If conversion throws, the catch below prints the error, and
								// neither a shop id is saved nor the dialog shown.
								myShop = ObjectMaker.getInstance().convert(
										shopinfo_json, Shop.class);
								if (myShop != null && !"".equals(myShop)) {
									// The numeric shop id is stored in preferences as a string.
									JPrefreUtil.getInstance(
											HTML5MyShopActivity.this).setShopId(
											myShop.getShopid() + "");
									boolean isnew = myShop.isIsnew();
									if (isnew) {
										// Only a shop flagged as new gets the dialog. Its callback
										// casts getParent() to HomePagerActivity, so this screen
										// must be hosted as a tab inside that activity, and it
										// switches the tab host to tab 0.
										MyShopDialog
												.showDialog(
														HTML5MyShopActivity.this,
														new MyShopDialog.CallBack() {

															@Override
															public void callBack() {
																((HomePagerActivity) getParent()).tabHost
																		.setCurrentTab(0);
															}
														});
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
		shopDataManager.setOnRequestFailListener(new DataManager.OnRequestFailListener() {
			@Override
			public void onFail() {
				// 显示失败的信息
				showHintString(AlertManager.HintType.HT_FAILED, shopDataManager
						.getmLastReturnHead().getDescription());
				if (shopDataManager.getmLastReturnHead().getStatusCode()
						.equals("402")) {

				}
			}

		});
		// Requests shop.shopinfo with an empty parameter Bundle; onSuccess reads the result back
		// under this same key.
		shopDataManager.fetchData("shop.shopinfo",
				new Bundle(), DataManager.CACHEOPR.PAIR_ONE_LISTEN);
	}

	private WebChromeClient m_chromeClient = new WebChromeClient() {
		public void onReachedMaxAppCacheSize(long spaceNeeded,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the requested space: 2 MB needed gives a 4 MB quota.
			quotaUpdater.updateQuota(spaceNeeded * 2);
		}
	};

	@Override
	protected void setListener() {
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Calls app.reload() inside the loaded page instead of reloading the WebView, so the page
		// decides what to refresh. The page must define app.reload for this to do anything.
		mWebView.loadUrl("javascript:app.reload()");
	}

	public static HTML5MyShopActivity getInstance() {
		return instance;
	}

	public static void setInstance(HTML5MyShopActivity instance) {
		HTML5MyShopActivity.instance = instance;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for any request and result code, so coming back from any launched screen
		// refreshes the page.
		mWebView.reload();
	}

	/**
	 * 是否联网
	 */
	private boolean getConnectionState() {
		// False only when the network type is NONE; every other type counts as connected.
		return (Connectivity.getInstance(this).getCurrentApnInfo()
				.getNetType() == Connectivity.NetType.NONE ? false : true);
	}

	@Override
	public void free() {

	}

	@Override
	protected void initData() {
		
	}

}
