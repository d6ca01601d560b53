/*
 * Shows the bundled user guide HTML page from the app's assets in a WebView with JavaScript
 * enabled, under a fixed title, with a back button that closes the screen. The back listener is
 * wired in findViews rather than setListener, and initData uses mWebView and title, so it depends
 * on findViews having run first.
 */
package com.fenvonix.app.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;

public class NoviceWebActivity extends StepActivity implements View.OnClickListener {
	protected WebView mWebView;
	public static final String URL = "url";
	private String url = "file:///android_asset/html/user_guide.html";

	protected TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialises ShareSDK with this activity as context each time the screen is created.
		ShareSDK.initSDK(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}


	@Override
	protected void createContent() {
		setContentView(R.layout.web_info_activity);
	}

	@Override
	protected void findViews() {
		mWebView = (WebView) findViewById(R.id.mwebview_share);
		findViewById(R.id.back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);

	}

	@Override
	protected void initData() {
		title.setText("新手入门");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(url);
	}

	@Override
	protected void setListener() {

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
}
