/*
 * Hosts a web page for adding products in a WebView and passes the locally stored casting value as
 * the URL suffix. findViews configures storage and caching, with the cache mode chosen by whether
 * a network is present. It also exposes a JavaScriptObject to page scripts as "android", keeps
 * links to the page's own host inside the WebView and sends all others to outside apps. The chrome
 * client drives the spinner and alert dialogs. If no casting value is stored, the login screen
 * opens instead and nothing is loaded; any activity result reloads the page.
 */
package com.fenvonix.app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import cn.sharesdk.framework.ShareSDK;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.js.JavaScriptObject;
import com.fenvonix.app.net.Connectivity;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.protocal.URLManager;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.views.KImageView;

/**
 * @功能简述 HTML5 店铺页面
 * @项目名称 FenvoNix
 */
@SuppressLint({"SetJavaScriptEnabled", "SimpleDateFormat"})
@SuppressWarnings("deprecation")
public class HTML5AddProductsActivity extends StepActivity {

	// Static so other classes can reach the WebView; each findViews call replaces it.
	public static WebView mWebView;
	private String cacheDirPath;
	private KImageView spinner;
	private static HTML5AddProductsActivity instance;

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
		mWebView = (WebView) findViewById(R.id.mWebView);
		mWebView.setWebChromeClient(m_chromeClient);
		mWebView.setWebViewClient(new WebViewClient());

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
		// With a network, normal cache rules apply. Without one, cached pages are used even when
		// stale, and the network is tried only on a cache miss.
		if (getConnectionState()) {
			setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		setting.setAllowFileAccess(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes for the application cache.
		setting.setAppCacheMaxSize(8 * 1024 * 1024);
		setting.setDefaultTextEncodingName("utf-8");
		mWebView.setBackgroundColor(getResources()
				.getColor(R.color.whith));

		JavaScriptObject javaScriptObject = new JavaScriptObject(this);
		javaScriptObject.setSceneDataManager(new SenceShopDataManager(this));
		// Page scripts reach the object's exposed methods as window.android. The object is given
		// its own SenceShopDataManager for the requests it makes.
		mWebView.addJavascriptInterface(javaScriptObject, "android");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri target = Uri.parse(url);
				String homeHost = Uri.parse(URLManager.HTML5_ADDNEW).getHost();
				// A URL whose host matches HTML5_ADDNEW, ignoring case, returns false so the
				// WebView loads it. Any other URL goes to an ACTION_VIEW intent, and returning
				// true stops the WebView from loading it.
				if (homeHost != null && homeHost.equalsIgnoreCase(target.getHost())) {
					return false;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, target));
				} catch (ActivityNotFoundException e) {
					Log.e("KD", "no handler for " + url);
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

		// Shown before loading starts; the progress callback below hides it.
		spinner.setVisibility(View.VISIBLE);
		// 加载进度条
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
				// Delegates to m_chromeClient, which keeps the quota rule in one place even though
				// this anonymous client replaces it on the WebView.
				m_chromeClient.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
			}

			public void onProgressChanged(WebView view, int progress) {
				// The spinner hides once progress reaches 50. It reappears if a later load reports
				// less than that.
				if (progress >= 50) {
					spinner.setVisibility(View.GONE);
				} else {
					if (spinner.getVisibility() == View.GONE) {
						spinner.setVisibility(View.VISIBLE);
					}
				}
				super.onProgressChanged(view, progress);
			}

			// Returning true tells the WebView the alert is handled here. The page's script waits
			// until result.confirm() runs, and only the ok button calls it because the dialog
			// cannot be cancelled.
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(HTML5AddProductsActivity.this)
						.setTitle("message").setMessage(message)
						.setPositiveButton("ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						});
				builder.setCancelable(false);
				builder.create();
				builder.show();
				return true;
			}
		});
		// 判断本地存储是否存在keycast
		JPrefreUtil prefs = JPrefreUtil.getInstance(this);
		String urlString = prefs.getCasting();
		// With no stored value there is nothing to append to the URL. The login screen (page 0)
		// slides in from the bottom, and the method returns before anything is loaded.
		if (urlString == null || "".equals(urlString)) {
			Intent intent = new Intent(HTML5AddProductsActivity.this,
					CustomerLogin_RegisActivity.class);
			intent.putExtra("intent_page", 0);
			startActivity(intent);
			overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_remain);
			return;
		}
		String strurl = Uri.encode(urlString, "\tUTF-8");
		Log.e("KD", URLManager.HTML5_ADDNEW + strurl);
		// The encoded stored value is appended directly to the base URL.
		mWebView.loadUrl(URLManager.HTML5_ADDNEW + strurl);
	}

	private WebChromeClient m_chromeClient = new WebChromeClient() {
		public void onReachedMaxAppCacheSize(long spaceNeeded,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the space the page asked for: a request needing 3 MB raises the quota
			// to 6 MB.
			quotaUpdater.updateQuota(spaceNeeded * 2);
		}

	};

	public static HTML5AddProductsActivity getInstance() {
		return instance;
	}

	public static void setInstance(HTML5AddProductsActivity instance) {
		HTML5AddProductsActivity.instance = instance;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for any request and result code, so returning from any launched screen refreshes
		// the page.
		mWebView.reload();
	}

	/**
	 * 是否联网
	 */
	private boolean getConnectionState() {
		// False only when the current network type is NONE; any other type counts as connected.
		return (Connectivity.getInstance(this).getCurrentApnInfo().getNetType() == Connectivity.NetType.NONE ? false
				: true);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void free() {

	}

}
