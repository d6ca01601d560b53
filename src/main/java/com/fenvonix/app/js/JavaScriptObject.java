/*
 * Gives JavaScript in a WebView, through JavascriptInterface methods, a way to open app screens,
 * share shops and products, copy a link and fetch shop info for the history screen. The stored
 * Context is cast to Activity to start screens, so it must be an Activity. Two screens are opened
 * for a result, and the host activity must match the request codes BEAUTIFY and
 * RCODE_PRODUCT_SORTORDER in its result handling. shopHistory needs setSceneDataManager to have
 * been called first.
 */
package com.fenvonix.app.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.fenvonix.app.R;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SceneDataManager;
import com.fenvonix.app.ui.BeautifyTheShopActivity;
import com.fenvonix.app.ui.CustomerLogin_RegisActivity;
import com.fenvonix.app.ui.GuideActivity;
import com.fenvonix.app.ui.HistoryActivity;
import com.fenvonix.app.ui.ProductSortOrderActivity;
import com.umeng.analytics.MobclickAgent;

public class JavaScriptObject {
	/**
	 * Request codes given to startActivityForResult; the host activity's onActivityResult gets
	 * them back to tell which screen returned.
	 */
	public static final int BEAUTIFY = 40;
	public static final int RCODE_PRODUCT_SORTORDER = 568;
	
	Context mContxt;
	private SceneDataManager sceneDataManager;
	
	

	public JavaScriptObject(Context context) {
		this.mContxt=context;
	}

	/**
	 * 显示登录页面
	 */
	@JavascriptInterface
	public void gotoLanding2() {
		// overridePendingTransition is called straight after startActivity so that the two
		// animation resources apply to this transition.
		Intent intent = new Intent(mContxt, CustomerLogin_RegisActivity.class);
		intent.putExtra("intent_page", 0);
		((Activity) mContxt).startActivity(intent);
		((Activity) mContxt).overridePendingTransition(
				R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_remain);
	}
	
	/**
	 * 显示引导页面
	 */
	@JavascriptInterface
	public void gotoLanding(){
		((Activity)mContxt).startActivity(new Intent(mContxt,GuideActivity.class));
	}
	
	/**
	 * Must be set before shopHistory runs, because shopHistory uses this manager without a null
	 * check.
	 */
	public void setSceneDataManager(SceneDataManager sceneDataManager){
		this.sceneDataManager=sceneDataManager;
	}
	
	/**
	 * 查看商铺历史消息
	 */
	@JavascriptInterface
	public void shopHistory(final String shopname, final String shopHeadUrl) {
		// Both listeners are registered before fetchData, so they are already in place when the
		// response arrives.
		sceneDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

			@Override
			public void onSuccess() {

				// Reads the shop.shopinfo object from the manager's loaded data and passes it to
				// the history screen as a JSON string.
				String shopinfo_json = sceneDataManager.getExistingList()
						.optJSONObject("shop.shopinfo").toString();
				// Records analytics event 2028 each time the shop history opens.
				MobclickAgent.onEvent(mContxt, "2028");

				Intent intent = new Intent(mContxt, HistoryActivity.class);
				intent.putExtra("extra_item_headimage", shopHeadUrl);
				intent.putExtra("shop_name", shopname);
				intent.putExtra("my_shop", shopinfo_json);
				mContxt.startActivity(intent);
			}

		});
		sceneDataManager.setOnRequestFailListener(new DataManager.OnRequestFailListener() {

			@Override
			public void onFail() {
				// Shows the server's last description only when it is non-empty; otherwise the
				// failure shows nothing.
				String description = sceneDataManager.getmLastReturnHead()
						.getDescription();
				if (description != null && !"".equals(description))
					Toast.makeText(mContxt, description, Toast.LENGTH_LONG)
							.show();
			}

		});

		// Starts the shop.shopinfo request with an empty parameter Bundle; the listeners above
		// handle the outcome.
		sceneDataManager.fetchData("shop.shopinfo", new Bundle(),
				DataManager.CACHEOPR.W);
	}
	
	/**
	 * 修饰商铺
	 */
	@JavascriptInterface
	public void gotoBeautifyTheShop() {
		Intent intent = new Intent(mContxt,BeautifyTheShopActivity.class);
		((Activity)mContxt).startActivityForResult(intent, BEAUTIFY);
	}
	
	/**
	 * 商品排序
	 */
	@JavascriptInterface
	public void sortProduct() {
		Intent intent=new Intent(mContxt,ProductSortOrderActivity.class);
		((Activity)mContxt).startActivityForResult(intent, RCODE_PRODUCT_SORTORDER);
	}

	/**
	 * 分享商铺
	 */
	@JavascriptInterface
	public void shareShop(final String shareUrl, final String shopName,
			 final String shopHeadImage) {
		// The share text is a fixed caption with shareUrl appended to it; the trailing 1 is the
		// same value every share method here passes.
		new ShareTools().PopupShare(mContxt, shareUrl, "分享个我的精选集，为大家发现精品，收集美好"+shareUrl, shopName,
				shopHeadImage, 1);
	}
	
	/**
	 * 分享商品
	 */
	@JavascriptInterface
	public void shareProduct(final String shareUrl, final String desc,
			 final String shopName, final String shopHeadImage) {
		// Unlike shareShop, this passes the caller's desc through as the share text unchanged.
		new ShareTools().PopupShare(mContxt, shareUrl, desc, shopName,
				shopHeadImage, 1);
		
		
	}

	/**
	 * 分享商铺,已经废弃
	 */
	@Deprecated
	@JavascriptInterface
	public void share(final String shareUrl, final String desc,
			final String shopName, final String share_img,
			final String productimages) {
		// This toast shows before validation, so it appears even when the data is then rejected.
		Toast.makeText(mContxt, "开始分享", Toast.LENGTH_LONG).show();
		// shopName may be null or empty; shareUrl, desc and share_img must be non-empty, and
		// productimages only has to be non-null.
		if (shareUrl == null || "".equals(shareUrl) || desc == null
				|| desc == null || "".equals(desc) || share_img == null
				|| "".equals(share_img) || productimages == null) {
			Toast.makeText(mContxt, "数据不能为空", Toast.LENGTH_LONG).show();
			Log.e("分享----->", "shareUrl---->" + shareUrl);
			Log.e("分享----->", "desc---->" + desc);
			Log.e("分享----->", "shopName---->" + shopName);
			Log.e("分享----->", "share_img---->" + share_img);
			Log.e("分享----->", "productimages---->" + productimages);
			return;
		}

		new ShareTools().PopupShare(mContxt, shareUrl, desc, shopName,
				share_img, 1);
	}

	/**
	 * 复制URL链接
	 */
	@SuppressWarnings("deprecation")
	@JavascriptInterface
	public void copyUrl(final String copyUrl) {
		// 得到剪切板管理器
		ClipboardManager cmb = (ClipboardManager) mContxt
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Whitespace at both ends is trimmed before the text is placed on the clipboard; a null
		// copyUrl throws NullPointerException at trim.
		cmb.setText(copyUrl.trim());

	}

}
