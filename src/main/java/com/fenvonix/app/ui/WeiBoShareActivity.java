/*
 * Shares to Tencent Weibo with a prepared request whose text the user can edit. onCreate fills
 * reqData with fixed site, link, title and text values, and maps the TencentWeibo platform to that
 * same map in editRes. On submit, the edit box text overwrites the "text" entry and editRes is
 * passed to the OnekeyShare's share method. Because editRes holds reqData itself, that overwrite
 * is what share receives.
 */
package com.fenvonix.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.onekeyshare.OnekeyShare;

import java.util.HashMap;

public class WeiBoShareActivity extends StepActivity implements
		android.view.View.OnClickListener {

	private TextView title;
	private TextView btnBack;
	/**
	 * Starts as a fresh OnekeyShare, so submit has a target even if setParent is never called.
	 */
	private OnekeyShare parent = new OnekeyShare();
	private EditText edittext;
	private TextView textnumber;
	private ImageView shopimage;
	private TextView shopname;
	private TextView submit;

	private HashMap<String, Object> reqData;
	/**
	 * Keyed by Platform and holding the single entry built in onCreate.
	 */
	HashMap<Platform, HashMap<String, Object>> editRes = new HashMap<Platform, HashMap<String, Object>>();
	private Platform[] platformList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		reqData = new HashMap<String, Object>();
		reqData.put("site", "快店");
		reqData.put("siteUrl",
				"http://203.0.113.10:3000/shop/share?shopid=1000068");
		reqData.put("platform", "TencentWeibo");
		reqData.put("title", "分享");
		reqData.put("text",
				"啦啦啦啦http://203.0.113.10:3000/shop/share?shopid=1000068");
		reqData.put("comment", "分享");
		reqData.put("url",
				"http://203.0.113.10:3000/shop/share?shopid=1000068");
		// The platform name is read from reqData, so changing the "platform" entry changes which
		// platform is shared to.
		platformList = new Platform[] { ShareSDK.getPlatform(this,
				(String) reqData.get("platform")) };
		editRes.put(platformList[0], reqData);

	}

	/**
	 * Sets the OnekeyShare that submit shares through (a plain one until then).
	 */
	public void setParent(OnekeyShare parent) {
		this.parent = parent;
	}

	public void free() {

	}

	@Override
	protected void createContent() {
		setContentView(R.layout.weibouilayout);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById((R.id.title));
		btnBack = (TextView) findViewById(R.id.back);
		edittext = (EditText) findViewById(R.id.share_weibo_edittext);
		textnumber = (TextView) findViewById(R.id.share_weibo_textnumber);
		shopimage = (ImageView) findViewById(R.id.share_weibo_imagehead);
		submit = (TextView) findViewById(R.id.share_weibo_submit);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		submit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.closeOpration();
			break;
		case R.id.share_weibo_submit:
			// An empty edit box replaces the preset text with an empty string.
			reqData.put("text", edittext.getText().toString());
			parent.share(editRes, true);
			break;
		}
	}

}
