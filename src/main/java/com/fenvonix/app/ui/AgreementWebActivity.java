/*
 * Shows the user agreement page: a web view under a title bar, with the title set from a string
 * resource and a bundled HTML file loaded with JavaScript enabled. initData uses the views bound
 * in findViews, so it must run after them. The back button closes the screen through
 * closeOpration.
 */
package com.fenvonix.app.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;

public class AgreementWebActivity extends StepActivity implements View.OnClickListener {

	private WebView mWebView;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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

		title.setText(getActivity().getString(R.string.user_protocal_title));

		mWebView.getSettings().setJavaScriptEnabled(true);
		// The android_asset URL loads from the app's own assets folder, not the network.
		mWebView.loadUrl("file:///android_asset/html/user_protocal.html");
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
