/*
 * Reuses the NoviceWebActivity page screen and overrides only initData, to set a title built from
 * the app name and load the bundled about page.
 */
package com.fenvonix.app.ui;

import com.fenvonix.app.R;

/**
 * "About" from the More screen: the app's about page, bundled in the assets, under a fixed title;
 * the same web page screen as NoviceWebActivity.
 */
public class AboutKDActivity extends NoviceWebActivity {

	@Override
	protected void initData() {
		title.setText("关于" + getString(R.string.app_name));
		mWebView.loadUrl("file:///android_asset/html/about.html");
	}
}
