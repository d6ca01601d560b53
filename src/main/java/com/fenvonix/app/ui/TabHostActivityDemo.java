/*
 * Hosts five child activities as tabs of a TabActivity and switches between them from a RadioGroup
 * instead of the tab widget. onCreate registers the tabs with indicators "0" to "4". The check
 * listener then maps each radio button id to a tab index; the first and fifth tabs both launch
 * AppMoreActivity. mTabHost is static and exposed by getmTabHost so other classes can reach it,
 * and each run of onCreate replaces it.
 */
package com.fenvonix.app.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.fenvonix.app.R;

public class TabHostActivityDemo extends TabActivity {
	/*
	 * 利用TabHost + RadioButton 组合实现ViewPage切换效果 ， TabActivity继承ActivityGroup
	 */

	public static TabHost mTabHost;
	private RadioButton mydata;
	private RadioButton myincome;
	private RadioButton mylv;
	private RadioButton ident;
	private RadioButton more;
	private RadioGroup main_radio;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 这一行一定要在 setContentView(R.layout.main);之前，否则闪退
		setContentView(R.layout.tabdemo_layout);

		mTabHost = getTabHost();
		TabWidget tabWidget = mTabHost.getTabWidget();
		tabWidget.setStripEnabled(false);
		// 第一个tab
		mTabHost.addTab(mTabHost
				.newTabSpec("TAG1")
				.setIndicator("0")
				.setContent(new Intent(this, AppMoreActivity.class)));

		// 第二个tab
		mTabHost.addTab(mTabHost
				.newTabSpec("TAG2")
				.setIndicator("1")
				.setContent(new Intent(this, MyIncomeActivity.class)));

		// 第三个tab
		mTabHost.addTab(mTabHost
				.newTabSpec("TAG3")
				.setIndicator("2")
				.setContent(new Intent(this, RedBag_MyLVActivity.class)));
		
		mTabHost.addTab(mTabHost
				.newTabSpec("TAG4")
				.setIndicator("3")
				.setContent(new Intent(this, Indent_ManageActivity.class)));

		mTabHost.addTab(mTabHost
				.newTabSpec("TAG5")
				.setIndicator("4")
				.setContent(new Intent(this, AppMoreActivity.class)));

		// 定义RadioButton
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		mydata = (RadioButton) findViewById(R.id.tab_icon_myshop);
		myincome = (RadioButton) findViewById(R.id.tab_icon_myincome);
		mylv = (RadioButton) findViewById(R.id.tab_icon_mylv);
		ident = (RadioButton)findViewById(R.id.tab_icon_ident);
		more = (RadioButton) findViewById(R.id.tab_icon_more);
		

		// Loaded once and captured by the listener. It is applied only to the more button, and
		// nothing restores that button's earlier icon when another tab is chosen.
		final Drawable drawable = getResources().getDrawable(
				R.drawable.main_i_icon1);
		

		// 直接对radiogroup设置选中监听，切换对应的tab
		main_radio
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						 // Button ids map to indices in the order the tabs were added, so adding
						 // or reordering a tab means updating this chain as well.
						 if (checkedId  == mydata.getId()) {
								mTabHost.setCurrentTab(0);	
						} else if (checkedId  == myincome.getId()) {
							mTabHost.setCurrentTab(1);
						} else if (checkedId  == mylv.getId()) {
							mTabHost.setCurrentTab(2);
						}
						else if(checkedId == ident.getId()){
							mTabHost.setCurrentTab(3);
						}
						
						else if (checkedId  == more.getId()) {
							mTabHost.setCurrentTab(4);
							more.setCompoundDrawablesWithIntrinsicBounds(null,
									drawable, null, null);
						}
					
					}
				});
		// 初始起来选中第一个tab
		mTabHost.setCurrentTab(0);
	}

	/**
	 * Returns the host stored by the most recent onCreate, or null if none has run.
	 */
	public static TabHost getmTabHost() {

		return mTabHost;
	}

}
