package com.fenvonix.app.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;

/**
 * "About" from the More screen: the app's about page, bundled in the assets, under a fixed title.
 */
public class AboutKDActivity extends StepActivity implements View.OnClickListener {
	protected WebView mWebView;
	protected TextView title;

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
		title.setText("关于" + getString(R.string.app_name));
		mWebView.loadUrl("file:///android_asset/html/about.html");
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void free() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			closeOpration();
		}
	}
}
