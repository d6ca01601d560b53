/*
 * Reuses the NoviceWebActivity page screen and overrides only initData, to show a fixed title and
 * the bundled help page.
 */
package com.fenvonix.app.ui;

/**
 * "Common questions" from the More screen: the help page bundled in the assets, under a fixed
 * title; the same web page screen as NoviceWebActivity.
 */
public class HelpCentreWebActivity extends NoviceWebActivity {

	@Override
	protected void initData() {
		title.setText("常见问题");
		mWebView.loadUrl("file:///android_asset/html/help_centre.html");
	}
}
