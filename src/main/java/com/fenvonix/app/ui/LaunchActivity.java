/*
 * Splash screen that prepares analytics, push registration and a cached WebView, then routes the
 * user after a fixed delay. onCreate sets the analytics context, starts push work when not bound,
 * and resets two stored flags. findViews builds the WebView with a JavaScript bridge named
 * "android" and loads CACHE_PAGE; when no casting value is saved, it also opens the login/register
 * page on top. initData sends a GET to SETTING_PAGE, stores the red-bag flag, and starts a
 * WAIT_TIME timer whose finish calls switchOpr. switchOpr uses the saved session id to choose
 * between the home screens and the guide.
 */
package com.fenvonix.app.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.adobe.mobile.Config;
import com.baidu.android.pushservice.PushManager;
import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.js.JavaScriptObject;
import com.fenvonix.app.protocal.SenceRedBagDataManager;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.protocal.TimeCounter;
import com.fenvonix.app.protocal.URLManager;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends StepActivity implements View.OnClickListener {
    /**
     * Passed as the TimeCounter total with a 1000 ms tick; switchOpr runs when it ends.
     */
    private static final int WAIT_TIME = 2000;// 启动画面时间2秒钟

    private WebView mWebView;
    private String ShareBeathno;
    /**
     * Chooses between the two home screens in switchOpr and is written to preferences as "true" or
     * "false".
     */
    private boolean isRedBag =false;//是否进入红包页面
    private boolean isGetRed =true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the analytics library the application context before any tracking call.
        Config.setContext(getApplicationContext());// 收集数据统计
        initWithApiKey();
        applicationInit();
    }

    @Override
    protected void createContent() {
        // 调用基类创建UI的方法
        setContentView(R.layout.launch_activity);
    }

    @Override
    protected void findViews() {
    	initWebView();
    }

    /**
     * Both flags are reset to false on every launch.
     */
    private void applicationInit() {
        // 修改记录检测版本的标志位
        JPrefreUtil.getInstance(this.getActivity()).setHasDetecedVersion(false);
        JPrefreUtil.getInstance(this.getActivity()).setHasWaredWhenNoWeb(false);
    }

    private void initWithApiKey() {
        // 未绑定时启动推送服务
        if (!Utils.hasBind(getApplicationContext())) {
            // Push work starts only when Utils.hasBind reports no binding, using the key
            // Utils.getMetaValue returns for "api_key".
            PushManager.startWork(getApplicationContext(), 0,
                    Utils.getMetaValue(this.getActivity(), "api_key"));
        }
    }

    /*初始化WebView*/
    private void initWebView() {
    	mWebView = (WebView) findViewById(R.id.mWebView);
    	// m_chromeClient is a field initialiser, so it is already built when findViews runs.
    	mWebView.setWebChromeClient(m_chromeClient);
        mWebView.setWebViewClient(new WebViewClient());
    	// From API 19 images load at once; below it they wait until onPageFinished turns loading
    	// on, so text renders first.
    	if (Build.VERSION.SDK_INT >= 19) {               
            mWebView.getSettings().setLoadsImagesAutomatically(true);           
        } else   {           
            mWebView.getSettings().setLoadsImagesAutomatically(false);           
        }
		WebSettings ws = mWebView.getSettings();           
		ws.setJavaScriptEnabled(true);  
		ws.setDomStorageEnabled(true);//H5 本地缓存之DomStorage，必须设置，开启
		//l 具体的存储路径，这里为当前应用数据存储目录/database/  
        String dbPath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();  
        // The web database and the app cache live in the app's private "database" and "cache"
        // directories.
        ws.setDatabaseEnabled(true);  
        ws.setDatabasePath(dbPath );  
        ws.setAppCacheEnabled(true);  
        String appCaceDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();  
        ws.setAppCachePath(appCaceDir);  
        ws.setJavaScriptEnabled(true); //加载js  
        // Cached resources are used even when expired; the network is used only when nothing is
        // cached.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
        ws.setAllowFileAccess(true); // 允许访问文件  
  
		// 8 * 1024 * 1024 = 8,388,608 bytes; if the page needs more, onReachedMaxAppCacheSize
		// raises the quota.
		ws.setAppCacheMaxSize(8*1024*1024);//缓存最多可以有8M
		ws.setDefaultTextEncodingName("utf-8");//设置编码格式
		mWebView.setBackgroundColor(getResources().getColor(R.color.whith));
		
		JavaScriptObject javaScriptObject = new JavaScriptObject(this);
		javaScriptObject.setSceneDataManager(new SenceShopDataManager(this));
		
		// Page scripts reach javaScriptObject as "android"; its scene data manager is set first so
		// bridge calls find one.
		mWebView.addJavascriptInterface(javaScriptObject, "android");
		//设定在当前WebView中点击一个链接，不需要调用系统的浏览器处理
		mWebView.setWebViewClient(new WebViewClient() { 
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				// URLs on other hosts go to an external app through ACTION_VIEW; returning true
				// keeps them out of the WebView. If no app can handle the URL, the exception is
				// printed and nothing opens.
				if (!isOwnPage(url)) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return true;
				}
				return false; 
			} 
			@Override 
			public void onPageFinished(WebView view, String url) { 
				// Turns on image loading that was deferred before API 19.
				if (!mWebView.getSettings().getLoadsImagesAutomatically()) { 
					mWebView.getSettings().setLoadsImagesAutomatically(true); 
				} 
			} 
		});
		
		mWebView.setWebChromeClient(new WebChromeClient() { 
			@Override
			public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
				// Forwards to m_chromeClient, which doubles the requested quota.
				m_chromeClient.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
			}

			@Override 
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) { 
				// Shows script alerts as a dialog that cannot be cancelled, so the page's alert
				// call is released only when OK calls result.confirm.
				AlertDialog.Builder b2 = new AlertDialog.Builder(LaunchActivity.this).setTitle("message").setMessage(message).setPositiveButton("ok", 
				new DialogInterface.OnClickListener() {
					@Override 
					public void onClick(DialogInterface dialog, int which) { 
						result.confirm(); 
					} 
				}); 
				b2.setCancelable(false);
				b2.create();
				b2.show();
				return true; 
			} 
		});
		//没有保存的提取码时打开登录注册页
		JPrefreUtil preUtil = JPrefreUtil.getInstance(this);
		
		// A null or empty casting value opens login/register with intent_page 0; this screen still
		// loads the WebView and runs its timer.
		String urlString = preUtil.getCasting();
		if (urlString == null || "".equals(urlString)) {
			Intent mIn_Customerlogin = new Intent(LaunchActivity.this,CustomerLogin_RegisActivity.class);
			mIn_Customerlogin.putExtra("intent_page", 0);
			startActivity(mIn_Customerlogin);overridePendingTransition(R.anim.base_slide_bottom_in,R.anim.base_slide_bottom_remain);
		}
		
	    String 	url = Uri.encode(urlString, "\tUTF-8");
	    Log.e("KD", URLManager.HTML5_ADDNEW+url);
	    // Always loads CACHE_PAGE; the encoded casting value is only logged.
	    mWebView.loadUrl(URLManager.CACHE_PAGE);/*加载WEBVIEW缓存*/
	}
	
	/**
	 * Only the host is compared, so any path on the CACHE_PAGE or HTML5_ADDNEW host counts as own;
	 * a URL with no host gives null and is opened externally.
	 */
	private boolean isOwnPage(String url) {
		String host = Uri.parse(url).getHost();
		return host != null && (host.equals(Uri.parse(URLManager.CACHE_PAGE).getHost())
				|| host.equals(Uri.parse(URLManager.HTML5_ADDNEW).getHost()));
	}

	private WebChromeClient m_chromeClient = new WebChromeClient() {
		// 应用缓存空间不足时扩大配额
		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Doubles the space asked for; for example, 5 MB needed gives a 10 MB quota.
			quotaUpdater.updateQuota(spaceNeeded * 2);
		}
	};
	
    @Override
    protected void initData() {
        setSceneDataManager(new SenceRedBagDataManager(this.getActivity()));
        HttpUtils http = new HttpUtils();
        // Sent asynchronously; the callbacks run later without delaying the splash timer.
        http.send(HttpRequest.HttpMethod.GET,
                URLManager.SETTING_PAGE,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        try {
                            JSONObject jsonobject = new JSONObject(responseInfo.result + "");
                        } catch (JSONException e) {
                        	e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
        //保存红包标志
        SharedPreferences sharedPreferences = getSharedPreferences("ISREDBAG", Context.MODE_PRIVATE);
        // Saves isRedBag as "true" or "false" under "ISREDBAG" in the prefs file of the same name;
        // commit writes synchronously.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ISREDBAG", isRedBag + "");
        editor.commit();

        //启动画面2秒
        TimeCounter timer = new TimeCounter(WAIT_TIME, 1000);
        timer.setOnFinishListener(new TimeCounter.OnFinishListener() {

            @Override
            public void onFinish() {
                // 判断用户是否是第一次登陆，然后返回不用场景
                switchOpr();
            }
        });
        // The timer starts right after the request is sent, so switchOpr runs after WAIT_TIME
        // whether or not the settings reply has come back.
        timer.start();
    }

    private void switchOpr() {
        // A non-empty session id leads to a home screen, and finish drops this splash from the
        // back stack. An empty one leads to the guide, closed through closeOpration instead.
        if (JPrefreUtil.getInstance(this.getActivity()).getSessionId().length() > 0) {
            if (isRedBag) {//判断跳转
                Intent mainPageIntent = new Intent(getActivity(),HomeShop_RedBagActivity.class);
                startActivity(mainPageIntent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                finish();
            }else {
                Intent mainPageIntent = new Intent(getActivity(),HomePagerActivity.class);
                startActivity(mainPageIntent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                finish();
            }
        } else {
            Intent guideIntent = new Intent(getActivity(),GuideActivity.class);
            startActivity(guideIntent);
            closeOpration();
        }
    }
    @Override
    protected void setListener() {
    }

    @Override
    public void free() {
    }


    @Override
    public void onClick(View v) {
            v.getId();
    }
}
