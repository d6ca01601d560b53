/*
 * Shows the web page named by the launching intent in a WebView, rewrites each link the user
 * follows so that a preview flag is added or removed, and opens a share panel for the current
 * page. The overridden base-class hooks set the layout, look up the views, read the intent extras,
 * configure the WebView and attach listeners. Fields filled from the intent (mURL, product_name,
 * shop_name, share_img) are reused to build the share text, the per-platform share parameters and
 * the copy-link action. A private "TIME" preference records the dates of shares with id 5, and the
 * WechatMoments share check reads that value to decide whether to ask for confirmation first.
 */
package com.fenvonix.app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.adobe.mobile.Analytics;
import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.onekeyshare.OnekeyShare;
import com.fenvonix.app.onekeyshare.ShareContentCustomizeCallback;
import com.fenvonix.app.onekeyshare.ShareCore;
import com.fenvonix.app.tools.DemiTools;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductInfoWebActivity extends StepActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key; when its boolean is true, initData strips "&preview=true" from the
	 * starting URL before loading it.
	 */
	public static String REMOVE_PREVIEW_IS_TRUE = "remove_preview_is_true";
	public static final String SHOP_NAME = "shop_name";
	public static final String CAN_SHARE = "can_share";
	public static final String TITLE = "title";// 标题
	public static final String URL = "url";// 打开网页的url
	public static final String PRODUCT_NAME = "product_name";// 商品名称
	/**
	 * Holds the message text of the confirmation dialog that shareopr builds.
	 */
	public static String sharehint;
	public static String imageurl = "http://img.appgo.cn/imgs/sharesdk/content/2013/07/25/1374723172663.jpg";
	public static String TEST_IMAGE;
	public static final String SHARE_IMG = "share_img";

	private TextView mTitle;

	private WebView mWebView;
	private TextView share;
	private String mURL;
	private String product_name;
	private String shop_name;
	private String share_img;
	private String title;
	private boolean can_share = true;
	private static final String TAG = "ProductInfoWebActivity";
	Dialog dialog;
	OnekeyShare oks;
	/**
	 * Dates use the ten-character pattern yyyy/MM/dd, so one stored date is 10 characters long and
	 * two are 20; the share-date checks compare lengths against these sizes.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
	Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
	/**
	 * Computed once, when the activity object is built, so a screen left open past midnight keeps
	 * the earlier day.
	 */
	String strcurDate = formatter.format(curDate);
	/**
	 * Set to false in the WechatMoments branch of shareopr; it becomes that method's return value
	 * while the confirmation dialog is open.
	 */
	boolean isshare = true;
	/**
	 * URLs compared by exact string equality in shouldOverrideUrlLoading; a listed page never gets
	 * the preview flag appended, but the same page with extra query text does not match.
	 */
	private List<String> noPreviewPool = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialises the share library with this activity before the share panel is built in
		// shareSDK.
		ShareSDK.initSDK(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void createContent() {
		setContentView(R.layout.product_info_activity);

	}

	@Override
	protected void findViews() {
		mWebView = (WebView) findViewById(R.id.mwebview);
		mTitle = (TextView) findViewById(R.id.title);
		share = (TextView) findViewById(R.id.action);
		// The share view starts invisible; initData can only hide it again, when the CAN_SHARE
		// extra is false.
		share.setVisibility(View.INVISIBLE);
		share.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.abdraw_shopshare));
		findViewById(R.id.back).setOnClickListener(this);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void initData() {

		noPreviewPool.add("http://kd.shop.example/Sales/ProductDescription");
		noPreviewPool.add("http://kd.shop.example/Sales/ProductSize");
		noPreviewPool.add("http://kd.shop.example/Help/About");
		// Missing name and image extras become empty strings, so the share code receives no nulls
		// for these two; shop_name and title keep null.
		product_name = (getIntent().getStringExtra(PRODUCT_NAME) == null) ? ""
				: getIntent().getStringExtra(PRODUCT_NAME);
		share_img = (getIntent().getStringExtra(SHARE_IMG) == null) ? ""
				: getIntent().getStringExtra(SHARE_IMG);
		shop_name = getIntent().getStringExtra(SHOP_NAME);
		can_share = getIntent().getBooleanExtra(CAN_SHARE, true);
		title = getIntent().getStringExtra(TITLE);
		if (title != null) {
			mTitle.setText(title.toString());
		} else {
			mTitle.setText(this.getActivity().getString(R.string.shop_shop_info));
		}

		if (!can_share) {
			share.setVisibility(View.INVISIBLE);

		}
		// JavaScript, script-opened windows, zoom, DOM storage and database storage are on, and
		// file access is off.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setAllowFileAccess(false);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		mWebView.getSettings().setDomStorageEnabled(true);// 开启DOM storage
															// API功能
		mWebView.getSettings().setDatabaseEnabled(true);// 开启 database
														// storage API功能

		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭缓存

		mURL = getIntent().getStringExtra(URL);

		// 下载链接交给外部应用打开
		mWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Strips the preview flag that the URL override adds, so the external app receives
				// the plain download URL.
				url = url.replace("&preview=true", "");
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		if (getIntent().getBooleanExtra(REMOVE_PREVIEW_IS_TRUE, false)) {
			mURL = mURL.replace("&preview=true", "");
		}

		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 窗口的宽度
		int screenWidth = dm.widthPixels;

		// 窗口高度
		int screenHeight = dm.heightPixels;

		// Reloads every followed link itself and returns true, so the WebView never loads the
		// unmodified URL.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Example: a link ending "Item?id=3" has no flag and is not in the pool, so it
				// becomes "Item?id=3&preview=true", then "Item?id=3&preview=true#detail" in the
				// final step. URLs containing "wuse.apk" skip this step.
				if (!url.contains("wuse.apk")) {
					if (!url.contains("preview=true")
							&& !noPreviewPool.contains(url)) {
						url += "&preview=true";
					}
					// Any URL containing "About" loses the flag again, even after it was just
					// appended.
					if (url.contains("About")) {
						url = url.replaceAll("&preview=true", "");
					}
				}

				// Removing an existing "#detail" first keeps the next step from doubling it:
				// "…&preview=true#detail" becomes "…&preview=true" and then gets exactly one
				// "#detail" back.
				if (url.contains("#detail")) {
					url = url.replaceAll("#detail", "");
				}

				if (url.contains("&preview=true")) {
					url = url.replaceAll("&preview=true", "&preview=true#detail");
				}
				view.loadUrl(url);
				return true;
			}

			@SuppressLint("NewApi")
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Each progress update reapplies full-width layout params with a top margin of 63
				// passed through DemiTools.dip2px, the same layout that setLayout applies.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0,
						DemiTools.dip2px(ProductInfoWebActivity.this, 63), 0, 0);
				mWebView.setLayoutParams(params);
				super.onProgressChanged(view, newProgress);
			}
		});

		Log.d(TAG, "oncreate load... ");
		mWebView.loadUrl(mURL);
	}

	private void setLayout() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DemiTools.dip2px(this, 63), 0, 0);
		mWebView.setLayoutParams(params);
	}

	@Override
	protected void setListener() {
		share.setOnClickListener(this);

	}

	@Override
	public void free() {

	}

	@Override
	public void onClick(View v) {
		// The back view and the share view both use this listener; their ids choose the action.
		switch (v.getId()) {
		case R.id.back:
			backOpr();
			break;

		case R.id.action:
			addDefPlat();
			break;

		default:
			break;
		}

	}

	/**
	 * 友盟统计数据分析
	 * 
	 * @param id
	 *            用来区别哪种分享方式的标志
	 */
	private void uMSocail(int id) {
		// Maps a share id from the share panel to a MobclickAgent event key; ids not listed log no
		// event.
		switch (id) {
		case 1:
			MobclickAgent.onEvent(getActivity(), "2017");
			break;
		case 2:
			MobclickAgent.onEvent(getActivity(), "2018");
			break;
		case 3:
			MobclickAgent.onEvent(getActivity(), "2022");
			break;
		case 13:
			MobclickAgent.onEvent(getActivity(), "2026");
			break;
		case 12:
			MobclickAgent.onEvent(getActivity(), "2025");
			break;
		case 7:
			MobclickAgent.onEvent(getActivity(), "2019");
			break;
		case 16:
			MobclickAgent.onEvent(getActivity(), "2024");
			break;
		case 10:
			MobclickAgent.onEvent(getActivity(), "2023");
			break;
		case 5:
			MobclickAgent.onEvent(getActivity(), "2016");
			break;
		case 4:
			MobclickAgent.onEvent(getActivity(), "2015");
			break;

		default:
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	private void addDefPlat() {
		// A new share panel object is created on each share click and stored in oks, which the
		// copy-link button later closes.
		oks = new OnekeyShare();

		oks.setOnShareListener(new OnekeyShare.OnShareListener() {

			@Override
			public void onShare(int id) {
				// Every share is logged first; only id 5 also records the share date.
				uMSocail(id);
				switch (id) {
				case 5:
					// 记录分享日期
					SharedPreferences shared = getSharedPreferences("TIME",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = shared.edit();
					// Starting from an empty value, the first share stores today's date (fourth
					// branch). A second share the same day matches the second branch and appends
					// it, giving 20 characters. From then on the first branch appends today's date
					// on every share, whatever the day. A single stored date from an earlier day
					// is replaced by today's date in the third branch.
					if (shared.getString("TIME", "").length() > strcurDate
							.length()) {
						editor.putString("TIME",
								shared.getString("TIME", "") + strcurDate);
						editor.commit();
					} else if (shared.getString("TIME", "").equals(strcurDate)) {
						editor.putString("TIME",
								shared.getString("TIME", "") + strcurDate);
						editor.commit();
					} else if (!shared.getString("TIME", "")
							.equals(strcurDate)
							&& shared.getString("TIME", "").length() == strcurDate
									.length()) {
						editor.putString("TIME", strcurDate);
						editor.commit();
					} else if (shared.getString("TIME", "").length() == 0) {
						editor.putString("TIME", strcurDate);
						editor.commit();
					} else if (!shared.getString("TIME", "").substring(10, 20)
							.equals(strcurDate)) {
						editor.putString("TIME", strcurDate);
						editor.commit();
					}

					break;
				default:
					break;
				}

			}
		});
		shareSDK();

	}

	/**
	 * 创建栏目、平台，执行分享命令
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void shareSDK() {

		// Logs the share-panel event, then fills the default title, text, image, comment and URLs
		// that every platform receives unless the customize callback below overrides them.
		MobclickAgent.onEvent(getActivity(), "2007");
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));
		oks.setTitle(product_name);
		oks.setTitleUrl(mURL);
		oks.setText(getActivity().getString(R.string.share_product_name_title)
				+ "“" + shop_name + "”!" + mURL);
		oks.setImageUrl(share_img);
		oks.setUrl(mURL);
		oks.setComment("“" + product_name + "”!" + mURL);

		oks.setSiteUrl(mURL);

		oks.setOnSharContentListener(new ShareCore.OnSharContentListener() {

			@Override
			public boolean shareopr(Platform plat, final Handler mHanler) {
				// 判断分享是否进行
				if (WechatMoments.NAME.equals(plat.getName())) {
					isshare = false;
					SharedPreferences shared = getSharedPreferences("TIME",
							Context.MODE_PRIVATE);
					shared.edit();
					// A value exactly two dates long, 20 characters, shows the confirmation
					// dialog; any other length sends 801 at once.
					if (shared.getString("TIME", "").length() == strcurDate
							.length() * 2) {
						sharehint = getResources().getString(
								R.string.share_hint_context);
						dialog = new AlertDialog.Builder(
								ProductInfoWebActivity.this)
								.setTitle(
										getResources().getText(
												R.string.share_hint))
								.setMessage(sharehint)
								.setPositiveButton(
										getResources().getText(
												R.string.share_confirm),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

												// Confirming sends the same 801 message the ungated
												// path sends, then closes the dialog.
												mHanler.sendEmptyMessage(801);
												dialog.dismiss();
											}
										})
								.setNegativeButton(
										getResources().getText(
												R.string.share_notconfirm),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialogInterface,
													int i) {
												isshare = false;
												// Dismisses through the dialog field, which holds
												// the AlertDialog returned by show().
												dialog.dismiss();
											}
										}).show();

						// Returns false, because isshare was cleared above, while the dialog stays
						// open; the share continues only if the user confirms.
						return isshare;

					} else {
						mHanler.sendEmptyMessage(801);
					}
				} else {
					mHanler.sendEmptyMessage(801);
				}
				return true;

			}

		});

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// QQ, Wechat and WechatMoments get the product name as title and the shop name in
				// the text; QZone gets its own site, URLs, title and image; Sina Weibo, Renren,
				// Email and Douban only get the image; ShortMessage keeps the defaults.
				if (QQ.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(product_name);
					paramsToShare.setText("来自" + shop_name);
				} else if (Wechat.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(product_name);
					paramsToShare.setText("来自" + shop_name);
				} else if (WechatMoments.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(product_name);
					paramsToShare.setText("来自" + shop_name);
				} else if (QZone.NAME.equals(platform.getName())) {
					paramsToShare.setSiteUrl(mURL);
					paramsToShare.setSite(getResources()
							.getString(R.string.app_name));
					paramsToShare.setTitleUrl(mURL);
					paramsToShare.setTitle(getActivity().getString(
							R.string.share_product_name_title));
					paramsToShare.setText(product_name);
					paramsToShare.setImageUrl(share_img);
				} else if (SinaWeibo.NAME.equals(platform.getName())) {
					paramsToShare.setImageUrl(share_img);
				} else if (Renren.NAME.equals(platform.getName())) {
					paramsToShare.setImageUrl(share_img);

				} else if (Email.NAME.equals(platform.getName())) {
					paramsToShare.setImageUrl(share_img);
				} else if (ShortMessage.NAME.equals(platform.getName())) {

				} else if (Douban.NAME.equals(platform.getName())) {
					paramsToShare.setImageUrl(share_img);
				}
			}
		});

		// The copy-link entry is added after the panel is shown, using the copylink drawable,
		// which must be a BitmapDrawable for the cast below.
		oks.show(this);

		Drawable drawable_copy = getResources().getDrawable(
				R.drawable.copylink);
		BitmapDrawable bitmapDrawable_copy = (BitmapDrawable) drawable_copy;

		oks.setCustomerLogo(bitmapDrawable_copy.getBitmap(), getResources()
				.getText(R.string.share_copyurl).toString(),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Logs the copy event, puts the trimmed page URL on the clipboard,
						// confirms with a toast and closes the share panel.
						MobclickAgent.onEvent(getActivity(), "2021");
						ProductInfoWebActivity
								.copy(mURL, getApplicationContext());
						Toast.makeText(
								ProductInfoWebActivity.this,
								getResources().getString(
										R.string.share_shopurl_success),
								Toast.LENGTH_SHORT).show();
						oks.finish();
					}
				});
	}

	private void backOpr() {
		// The params with the 17 margin are replaced by setLayout right after goBack, so the
		// WebView ends up with the 63 margin.
		if (mWebView.canGoBack()) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, DemiTools.dip2px(this, 17), 0, 0);
			mWebView.setLayoutParams(params);
			mWebView.goBack();
			setLayout();
		} else {
			// With no WebView history left, the back view falls through to closing the screen.
			closeOpration();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			Log.d(TAG, "mWebView.canGoBack()=" + mWebView.canGoBack());
			// A back key press that the WebView can take is consumed here; otherwise control falls
			// through to default and the superclass handles the key.
			if (mWebView.canGoBack()) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0, DemiTools.dip2px(this, 17), 0, 0);
				mWebView.setLayoutParams(params);
				mWebView.goBack();
				setLayout();
				return true;
			}
		}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same page name, so each visible period
		// is tracked as one page view; Analytics.trackState also records the state on every
		// resume.
		MobclickAgent.onPageStart(this.getActivity().getString(
				R.string.data_analysis_myshopgoods)); // 统计页面
		Analytics.trackState(this.getActivity().getString(
				R.string.data_analysis_myshopgoods), null);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getActivity().getString(
				R.string.data_analysis_myshopgoods));

	}

	/**
	 * 点击分享按钮时进行分享地址复制方法
	 * 
	 * @param content
	 *            分享的内容
	 * @param context
	 *            上下文对象
	 */
	@SuppressWarnings("deprecation")
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Uses the older text-only clipboard API and copies the content with its leading and
		// trailing whitespace removed.
		cmb.setText(content.trim());
	}
}
