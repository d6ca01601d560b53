/*
 * Builds and shows a share panel for a shop link, with per-platform content, analytics events and
 * two extra panel entries for previewing the shop and copying its link. PopupShare creates a fresh
 * OnekeyShare, attaches an analytics listener and a small image JSON, then hands off to shareSDK,
 * which sets the shared text, image and callbacks and shows the panel. A day counter in the "TIME"
 * preferences is written after a WeChat Moments share and read before the next one, where a second
 * share that day triggers a confirmation dialog. The panel object, description and dialog are kept
 * in fields so the callbacks can reach them later.
 */
package com.fenvonix.app.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenvonix.app.R;
import com.fenvonix.app.base.ApplicationData;
import com.fenvonix.app.onekeyshare.OnekeyShare;
import com.fenvonix.app.onekeyshare.ShareContentCustomizeCallback;
import com.fenvonix.app.onekeyshare.ShareCore;
import com.fenvonix.app.tools.ImageHelper;
import com.fenvonix.app.tools.ShareImageTool;
import com.fenvonix.app.ui.ProductInfoWebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareTools {
	
	/**
	 * Never assigned in this class, so both stay 0 and the site string set in shareSDK starts with
	 * "0&0#".
	 */
	private int Dayvisit, Bindingredbagtotal;
	/**
	 * Holds the last description passed in; the content callback reads it when the user picks a
	 * platform, to decide whether to override the title.
	 */
	private String settext = null;
	/**
	 * Set to false before the WeChat Moments check and returned only when the confirmation dialog
	 * is shown, so that branch reports false to ShareCore.
	 */
	private boolean isshare = true;
	/**
	 * Kept in a field so the negative button's listener can dismiss the dialog it belongs to.
	 */
	private AlertDialog dialog = null;
	/**
	 * Replaced on every PopupShare call; the share callbacks and the custom entry click handlers
	 * read this field rather than a local copy.
	 */
	OnekeyShare oks;

	/**
	 * 分享店铺预览
	 */
	public void PopupShare(final Context mContext, final String link, String desc, final String shopName,final String share_img,int prodlength){
		
		// A new panel per call, so settings from an earlier share never carry over.
		oks = new OnekeyShare();
		
		// 分享店铺设置产品长度
		oks.setProdlength(prodlength);
		
		// 分享时进行友盟统计
		oks.setOnShareListener(new OnekeyShare.OnShareListener() {
			
			public void onShare(int id) {
				// Forwards the platform id from the panel to the analytics switch below.
				ShareTools.this.uMSocail(mContext, id);
			}
		});
		// For a logo URL u this gives
		// {"headUrl":u,"name":"imageurl_1","arraylist":[{"imageurl":u}]}, later placed in the site
		// string.
		JSONObject json = getJSON(share_img);  
		
		shareSDK(mContext, link, desc, shopName, share_img, json);
		
	}
	/**
	 * 当前店铺详情友盟分享统计
	 * 
	 * @param mContext
	 * @param id
	 */	
	private void uMSocail(Context mContext, int id) {
		// Maps each known panel id to one analytics event; unlisted ids log nothing, and only id 5
		// also updates the day counter.
		switch (id) {
		case 1:
			MobclickAgent.onEvent(mContext, "2017");
			break;
		case 2:
			MobclickAgent.onEvent(mContext, "2018");
			break;
		case 3:
			MobclickAgent.onEvent(mContext, "2022");
			break;
		case 4:
			MobclickAgent.onEvent(mContext, "2015");
			break;
		case 5:
			MobclickAgent.onEvent(mContext, "2016");
			weichartmoments(mContext);// 分享微信朋友圈进行统计
			break;
		case 7:
			MobclickAgent.onEvent(mContext, "2019");
			break;
		case 10:
			MobclickAgent.onEvent(mContext, "2023");
			break;
		case 12:
			MobclickAgent.onEvent(mContext, "2025");
			break;
		case 13:
			MobclickAgent.onEvent(mContext, "2026");
			break;
		case 16:
			MobclickAgent.onEvent(mContext, "2024");
			break;
		default:
			break;
		}
	}
    /**
     * 点击微信朋友圈分享记录统计
     * @param mContext
     */
	@SuppressLint("SimpleDateFormat")
	private void weichartmoments(Context mContext) {
		// 创建今天的日期对象
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String strcurDate = formatter.format(curDate);// 当前日期时间转换成所需要的格式
		// The "TIME" value holds either one formatted date (10 characters) or the same date twice
		// (20 characters), one copy per WeChat Moments share that day.
		SharedPreferences preferences = mContext.getSharedPreferences(
				"TIME", 0);
		SharedPreferences.Editor editor = preferences.edit();
		// Once two shares are recorded (20 characters or more), the next share restarts the count
		// at a single copy of today.
		if (preferences.getString("TIME", "").length() >= (strcurDate
				.length() * 2)) {// 如果取出时间的长度超过所需要的长度直接将当前时间写入
			editor.putString("TIME", strcurDate);
			editor.commit();
		} else {
			// One copy of today becomes two, for example 10 characters grow to 20, which the check
			// before sharing treats as the daily limit reached.
			if (preferences.getString("TIME", "").equals(strcurDate)) {// 如果本地时间数据等于当前数据，进行拼接
				editor.putString("TIME",
						preferences.getString("TIME", "") + strcurDate);
				editor.commit();
			} else if (!preferences.getString("TIME", "").equals(
					strcurDate)
					&& preferences.getString("TIME", "").length() == strcurDate
							.length()) // 本地记录的是其他日期，更新为当前日期
			{
				editor.putString("TIME", strcurDate);
				editor.commit();
			} else if (preferences.getString("TIME", "").length() == 0) {// 如果本地时间数据为空，更新为当前时间
				editor.putString("TIME", strcurDate);
				editor.commit();
			} else if (preferences.getString("TIME", "").length() >= (strcurDate
					.length() * 2)
					&& !preferences.getString("TIME", "").substring(11,
							20).equals(strcurDate)) {
				editor.putString("TIME", strcurDate);
				editor.commit();
			}
		}
	}


	/**
	 * 分享SDK
	 * @param mContext
	 * @param link 店铺链接
	 * @param desc 店铺描述
	 * @param mTitle 店铺名称
	 * @param share_img 店铺logo	
	 * @param json 店铺包含图片模块信息
	 */
	@SuppressLint("SimpleDateFormat")
	private void shareSDK(final Context mContext, final String link,
			String desc, final String mTitle, final String share_img,
			JSONObject json) {
		// Stored in the field so the per-platform callback, which runs later, sees the same
		// description.
		settext = desc;
		// Built even when desc is null, but it is only used in the non-null branch below.
		String comment = "“"+desc+"”";
		final String share_imageurl = share_img;
		// 设置分享内容
		oks.setNotification(R.drawable.ic_launcher, "\u5feb\u5e97");
		oks.setTitle(mTitle);
		oks.setTitleUrl(link);
		oks.setText(settext);
		oks.setImageUrl(share_imageurl);
		oks.setUrl(link);
		
		// A comment, the quoted description, is set when there is a description.
		if(settext != null){
			oks.setComment(comment);
		}
		oks.setSiteUrl(link);
		// The logo JSON travels inside the site field after the "#" separator, behind the two
		// counters joined by "&".
		oks.setSite(Dayvisit + "&" + Bindingredbagtotal + "#" + json);
		oks.setActivity((Activity) mContext);
		// 分享前回调，当天已分享微信朋友圈两次时弹出提示
		oks.setOnSharContentListener(new ShareCore.OnSharContentListener() {

			// Runs before a share is sent; every path either sends message 801 to the handler
			// given by ShareCore or leaves the decision to the dialog.
			public boolean shareopr(Platform p, Handler mHanler) {
				if (TencentWeibo.NAME.equals(p.getName())
						|| SinaWeibo.NAME.equals(p.getName())
						|| Renren.NAME.equals(p.getName())
						|| Douban.NAME.equals(p.getName())
						|| QZone.NAME.equals(p.getName())
						|| QQ.NAME.equals(p.getName())
						|| Wechat.NAME.equals(p.getName())) {
					mHanler.sendEmptyMessage(801);
				} else if (WechatMoments.NAME.equals(p.getName())) {
					
					isshare = false;

					SharedPreferences preferences = mContext
							.getSharedPreferences("TIME", 0);
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy/MM/dd");
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					String strcurDate = formatter.format(curDate);// 当前日期时间转换成所需要的格式

					// 20 characters means today's date was recorded twice, so instead of sending
					// at once the user is asked to confirm.
					if (preferences.getString("TIME", "").length() == (strcurDate
							.length() * 2)) {// 当天已分享微信朋友圈两次，弹出提示
						
						Resources resources =	mContext.getResources();
						String sharehint = resources.getString(R.string.share_hint_context);
						String title = resources.getString(R.string.share_hint);
						String positiveString = resources.getString(R.string.share_confirm);
						String  negativeString = resources.getString(R.string.share_notconfirm);
						showDialog(mContext,title,sharehint,positiveString,negativeString,mHanler);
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
		// 加载分享图片并保存到临时目录
		ImageLoader.getInstance().loadImage(share_img,
				new ImageLoadingListener() {

					public void onLoadingStarted(String imageUri, View view) {

					}

					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

						ImageHelper.savaBitmap(loadedImage, ApplicationData.getTempPhotoPath() + "my.jpg");
						ShareImageTool.saveMyBitmap("share_shopimage", loadedImage);

					}

					public void onLoadingCancelled(String imageUri, View view) {

					}

				});

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			// Adjusts the parameters per platform when one is chosen; a platform matching no
			// branch keeps the panel's defaults.
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

				if (WechatMoments.NAME.equals(platform.getName())) {
					// The shop name replaces the title only when there is no description;
					// otherwise the title set on the panel stays.
					if(settext==null){
					paramsToShare.setTitle(mTitle);
					}
					paramsToShare.setText(ShareTools.this.settext);
					oks.setImageUrl(share_img);
				} else if (Wechat.NAME.equals(platform.getName())) {
					if(settext==null){
					paramsToShare.setTitle(mTitle);
					}
					paramsToShare.setText(ShareTools.this.settext);
				    paramsToShare.setImageUrl(share_img);

				} else if (QQ.NAME.equals(platform.getName())) {
					if(settext==null){
					paramsToShare.setTitle(mTitle);
					}
				paramsToShare.setText(ShareTools.this.settext);
					paramsToShare.setImageUrl(share_img);

				}

				else if (QZone.NAME.equals(platform.getName())) {
					
					if(settext==null){
						paramsToShare.setTitle(mTitle);
						}
				     paramsToShare.setText(ShareTools.this.settext);
					paramsToShare.setSiteUrl(link);
					// QZone shows the app name as the site, in place of the counters and JSON
					// string set on the panel.
					paramsToShare.setSite(mContext.getResources().getString(
							R.string.app_name));
					paramsToShare.setTitleUrl(link);
					oks.setImageUrl(share_img);

				}

				else if (SinaWeibo.NAME.equals(platform.getName())) {

					// These platforms get the shop image as a local file path under external
					// storage rather than as a URL.
					paramsToShare.setImagePath(Environment
							.getExternalStorageDirectory()
							+ "/fenvonix/pics/share_shopimage.png");
				}

				else if (Douban.NAME.equals(platform.getName())) {

					paramsToShare.setImagePath(Environment
							.getExternalStorageDirectory()
							+ "/fenvonix/pics/share_shopimage.png");
				}

				else if (Email.NAME.equals(platform.getName())) {

					paramsToShare.setImagePath(Environment
							.getExternalStorageDirectory()
							+ "/fenvonix/pics/share_shopimage.png");
				}

				else if (ShortMessage.NAME.equals(platform.getName())) {
					// 短信分享不附带图片
				}

				else if (Renren.NAME.equals(platform.getName())) {

					paramsToShare.setImagePath(Environment
							.getExternalStorageDirectory()
							+ "/fenvonix/pics/share_shopimage.png");
				}

				else if (TencentWeibo.NAME.equals(platform.getName())) {

					paramsToShare.setImagePath(Environment
							.getExternalStorageDirectory()
							+ "/fenvonix/pics/share_shopimage.png");
				}

			}
		});

		// 启动分享GUI
		oks.show(mContext);

		// 处理店铺预览的点击事件，自定义分享选项
		Drawable drawable = mContext.getResources().getDrawable(
				R.drawable.preview);
		// The cast requires the preview drawable to be a bitmap; any other drawable type throws
		// ClassCastException here.
		BitmapDrawable bd = (BitmapDrawable) drawable;
		Bitmap b = bd.getBitmap();
		oks.setCustomerLogo(b, mContext.getResources()
				.getText(R.string.share_shop_preview).toString(),
				new View.OnClickListener() {

					public void onClick(View v) {
						MobclickAgent.onEvent(mContext, "2014");
						Intent intent = new Intent(mContext,
								ProductInfoWebActivity.class);
						// Opens the shop page with sharing turned off and "&preview=1" appended to
						// the link, then closes the share panel.
						intent.putExtra("can_share", false);
						intent.putExtra("url", link + "&preview=1");
						intent.putExtra("title", mContext
								.getString(R.string.share_shop_preview));
						mContext.startActivity(intent);
						oks.finish();
					}
				});

		// 处理复制链接的点击时间，自定义分享选项
		Drawable drawable_copy = mContext.getResources().getDrawable(
				R.drawable.copylink);
		BitmapDrawable bd_copy = (BitmapDrawable) drawable_copy;
		Bitmap b_copy = bd_copy.getBitmap();
		oks.setCustomerLogo(b_copy, mContext.getResources()
				.getText(R.string.share_copyurl).toString(),
				new View.OnClickListener() {

					public void onClick(View v) {
						// Logs its own event, copies the link, confirms with a long toast and
						// closes the panel.
						MobclickAgent.onEvent(mContext, "2021");
						copy(link, mContext.getApplicationContext());// 复制店铺连接
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.share_copyurl_success),
								Toast.LENGTH_LONG).show();
						oks.finish();
					}
				});

	}

	/**
	 * 将店铺预览中产品图片转为JSON数据
	 * 
	 * @param shareImg
	 * @return
	 */
	private JSONObject getJSON(String shareImg) {

		// Any JSONException is only printed, and whatever was built so far is still returned.
		JSONObject jsonObject_img = new JSONObject();

		try {
			jsonObject_img.put("headUrl", shareImg);
			jsonObject_img.put("name", "imageurl_" + 1);
			JSONArray jsonArray = new JSONArray();

			jsonObject_img.put("arraylist", jsonArray);

			JSONObject jsonlist = new JSONObject();
			jsonArray.put(0, jsonlist);
			jsonlist.put("imageurl", shareImg);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject_img;

	}
	/**
	 * 对话框
	 * @param mContext
	 * @param mTitle
	 * @param mMessage
	 * @param positiveString
	 * @param negativeString
	 * @param mHanler
	 */
	private void showDialog( Context mContext,String mTitle,String mMessage,String positiveString,String negativeString,final Handler mHanler) {
		
		// The dialog is shown immediately and stored in the field for the negative button.
		dialog = new AlertDialog.Builder(mContext)
			.setTitle(mTitle)
			.setMessage(mMessage)
			.setPositiveButton(positiveString,new DialogInterface.OnClickListener() {
		
				public void onClick(DialogInterface dialog, int which) {
					// Confirming sends the same 801 message as a normal share; cancelling only
					// closes the dialog, so the handler gets no message.
					mHanler.sendEmptyMessage(801);
					dialog.dismiss();
				}
			}).setNegativeButton(negativeString,new DialogInterface.OnClickListener() {
		
				public void onClick(DialogInterface arg0, int arg1) {
					dialog.dismiss();
				}
			}).show();
	}
	/**
	 * 复制店铺连接
	 * @param content
	 * @param context
	 */
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		android.text.ClipboardManager cmb = (android.text.ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Trims surrounding whitespace before copying; a null content throws NullPointerException
		// here.
		cmb.setText(content.trim());

	}

}
