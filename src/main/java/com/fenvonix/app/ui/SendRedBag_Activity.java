/*
 * Shows a red-bag sending page with three looping coin animations and, when the send button is
 * tapped, fetches the shop's info and then opens a OnekeyShare panel filled with the shop name,
 * link, description and a fixed image. initData reads the count, link, desc and shopname strings
 * from the intent. A tap runs LoadShare, then redMap, whose request success turns shop.shopinfo
 * into shopInfo and calls PopupShare, which calls shareSDK. A per-day stamp record in the TIME
 * preferences is written when the share listener reports id 5 and is read before a WeChat Moments
 * share to decide whether to ask for confirmation. Each onShare callback ends by finishing the
 * activity, and QQ and WeChat shares also finish it after a three-second delay.
 */
package com.fenvonix.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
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
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.Shop;
import com.fenvonix.app.onekeyshare.OnekeyShare;
import com.fenvonix.app.onekeyshare.ShareContentCustomizeCallback;
import com.fenvonix.app.onekeyshare.ShareCore;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.protocal.ShareIntegralDataManager;
import com.fenvonix.app.tools.ShareImageTool;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendRedBag_Activity extends StepActivity implements
		View.OnClickListener {

	private TextView ShareButton;

	private TextView sharenumber;

	/**
	 * Raw count extra; a missing extra shows as "null" in the label because initData appends an
	 * empty string to it.
	 */
	private String count;

	private AnimationDrawable animationDrawable;

	private ImageView yuanbao_animation;

	private ImageView yuanbao_animation1;

	private ImageView yuanbao_animation2;

	private AnimationDrawable animationDrawable1;

	private AnimationDrawable animationDrawable2;

	private TextView close;

	/**
	 * Return value of shareopr on the WeChat Moments path; it is set false before the TIME check,
	 * so the confirm-dialog branch returns false.
	 */
	boolean isshare = true;

	private OnekeyShare oks;
	/**
	 * Intent extra keys read in initData; callers must put these values as strings, since they are
	 * read with getStringExtra.
	 */
	public static final String COUNT = "count";
	public static final String DESC = "desc";
	public static final String LINK = "link";
	public static final String SHOPNAME = "shopname";

	/**
	 * Today's date as yyyy/MM/dd, 10 characters for four-digit years; it is computed once when the
	 * activity object is created, so it stays fixed while the page is open, even across midnight.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
	Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
	String strcurDate = formatter.format(curDate);
	private String sharehint;
	/**
	 * Message what value that closes the page after a share; onHandleMessage routes it to
	 * ShareOFF.
	 */
	public static final int SIGN_SHAREINTEGAR = 518;

	/**
	 * Set to the newest instance in onCreate.
	 */
	public static SendRedBag_Activity instance = null;
	ShareIntegralDataManager dataManager;

	/**
	 * One image URL is used by the share panel, by the JSON packed into the site string and by the
	 * per-platform callback.
	 */
	private String share_img = "http://img.example/share/share_redbag_image.jpg";
	/**
	 * Filled by LoadShare and serialized into the site string in shareSDK.
	 */
	JSONObject jsonObject_img = new JSONObject();
	private String shopname;
	private String link;
	private String desc;
	/**
	 * Set only by the redMap success callback; shareSDK dereferences it, so PopupShare must run
	 * after that callback.
	 */
	private Shop shopInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void createContent() {

		setContentView(R.layout.send_redbag_layout);
		// ShareSDK is initialised here, before any share panel can be built.
		ShareSDK.initSDK(this);
	}

	@Override
	protected void findViews() {
		ShareButton = (TextView) findViewById(R.id.redbag_send_button);
		sharenumber = (TextView) findViewById(R.id.send_sharenumber);

		yuanbao_animation = (ImageView) findViewById(R.id.yuanbao_animation);
		yuanbao_animation1 = (ImageView) findViewById(R.id.yuanbao_animation1);
		yuanbao_animation2 = (ImageView) findViewById(R.id.yuanbao_animation2);
		close = (TextView) findViewById(R.id.send_redbag_close);
	}

	@Override
	protected void initData() {
		count = getIntent().getStringExtra(COUNT);
		link = getIntent().getStringExtra(LINK);
		desc = getIntent().getStringExtra(DESC);
		shopname = getIntent().getStringExtra(SHOPNAME);

		String sendText = getString(R.string.redbag_sendtextstring2);
		sharenumber.setText(String.format(sendText, count + ""));

		// The casts below need R.anim.yuanbao to be an animation-list; any other drawable type
		// makes the cast throw.
		yuanbao_animation.setImageResource(R.anim.yuanbao);
		yuanbao_animation1.setImageResource(R.anim.yuanbao);
		yuanbao_animation2.setImageResource(R.anim.yuanbao);

		animationDrawable = (AnimationDrawable) yuanbao_animation.getDrawable();
		animationDrawable.start();
		animationDrawable1 = (AnimationDrawable) yuanbao_animation1
				.getDrawable();
		animationDrawable1.start();
		animationDrawable2 = (AnimationDrawable) yuanbao_animation2
				.getDrawable();
		animationDrawable2.start();

	}

	@Override
	protected void setListener() {
		ShareButton.setOnClickListener(this);
		close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.redbag_send_button:
			LoadShare();

			break;

		case R.id.send_redbag_close:
			finish();
			break;
		}
	}

	private void LoadShare() {

		try {
			// Repeated taps put the same keys again and replace the earlier arraylist, so the
			// object holds a single image entry at index 0.
			jsonObject_img.put("headUrl", "");
			jsonObject_img.put("name", "redbag"); // hard code
			JSONArray jsonArray = new JSONArray();
			jsonObject_img.put("arraylist", jsonArray);
			for (int i = 0; i < 1; i++) {
				JSONObject jsonlist = new JSONObject();
				jsonArray.put(i, jsonlist);
				jsonlist.put("imageurl", share_img); // hard code
			}
			// The shop request starts only after the JSON is built; a JSONException skips it and
			// no panel appears.
			redMap();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	// 获取店铺信息，成功后弹出分享
	private void redMap() {
		setSceneDataManager(new SenceShopDataManager(getActivity()));
		getSceneDataManager().setOnRequestSuccessListener(
				new DataManager.OnRequestSuccessListener() {

					@Override
					public void onSuccess() {

						// If the response has no shop.shopinfo object, nothing further happens and
						// no share panel opens.
						if (getSceneDataManager().getExistingList()
								.optJSONObject("shop.shopinfo") != null) {
							shopInfo = ObjectMaker.getInstance().convert(
									getSceneDataManager().getExistingList()
											.optJSONObject("shop.shopinfo")
											.toString(), Shop.class);
							
							PopupShare();
							
						}

					}

				});
		// Asks for statistics, which shareSDK reads for the site string, but not for products.
		Bundle info = new Bundle();
		info.putString("isgetstatics", "true");
		info.putString("isgetproducts", "false");
		getSceneDataManager().fetchData("shop.shopinfo", info, DataManager.CACHEOPR.NONE);
	}

	@Override
	public void free() {

	}

	/**
	 * 点击分享
	 * */
	public void PopupShare() {

		// A new OnekeyShare is built on each call; its listener receives a platform id after a
		// share.
		oks = new OnekeyShare();

		oks.setOnShareListener(new OnekeyShare.OnShareListener() {
			@Override
			public void onShare(int id) {

				// The analytics event is logged first, for every id.
				uMSocail(id);

				// Only share id 5 updates the TIME record. TIME holds 10-character date stamps
				// joined together. A second share on the same day turns "today" into "todaytoday",
				// which is what shareopr checks for.
				switch (id) {
				case 5:
					SharedPreferences mSharedPreferences = getSharedPreferences(
							"TIME", MODE_PRIVATE);
					SharedPreferences.Editor editor = mSharedPreferences.edit();
					// Let D be today's stamp and O an older one. An empty record reaches the
					// fourth branch and becomes D. D matches the second branch and becomes DD. DD
					// matches the first branch and becomes DDD. O takes the third branch and
					// becomes D. OO falls to the fifth branch and becomes D.
					if (mSharedPreferences.getString("TIME", "").length() > strcurDate
							.length() && mSharedPreferences.getString("TIME", "").substring(10, 20).equals(strcurDate)) {
						editor.putString("TIME",
								mSharedPreferences.getString("TIME", "")
										+ strcurDate);
						editor.commit();

					} else if (mSharedPreferences.getString("TIME", "").equals(
							strcurDate)) {

						editor.putString("TIME",
								mSharedPreferences.getString("TIME", "")
										+ strcurDate);
						editor.commit();

					} else if (!mSharedPreferences.getString("TIME", "").equals(
							strcurDate)
							&& mSharedPreferences.getString("TIME", "")
									.length() == strcurDate.length()) {
						editor.putString("TIME", strcurDate);
						editor.commit();

					} else if (mSharedPreferences.getString("TIME", "")
							.length() == 0) {
						editor.putString("TIME", strcurDate);
						editor.commit();
					}

					else if (!mSharedPreferences.getString("TIME", "")
							.substring(10, 20).equals(strcurDate)) {
						editor.putString("TIME", strcurDate);
						editor.commit();

					}

					break;
				default:
					break;
				}
				// Sent for every id, so any share callback closes the page through ShareOFF.
				getDefaultHandler().sendEmptyMessage(SIGN_SHAREINTEGAR);

			}
		});
		shareSDK();
	}

	public void shareSDK() {
		
		// Logs this analytics event each time the panel is prepared.
		MobclickAgent.onEvent(getActivity(), "2007");
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setTitle(shopname);
		oks.setTitleUrl(link);
		// Text and comment are desc wrapped in curly quotes, followed by "!" and the link.
		oks.setText("“"+desc+"”!"+link); 
		oks.setImageUrl(share_img);		
		oks.setUrl(link);
		oks.setComment("“"+desc+"”!"+link);  
		oks.setSiteUrl(link);
		// Packs the statistics and image JSON as dayvisit&bindingredbagtotal#json; for example, 12
		// visits and a total of 3 give "12&3#{...}".
		oks.setSite(new StringBuilder().append(shopInfo.getStatistics().getDayvisit()).append(("&")).append(shopInfo.getStatistics().getBindingredbagtotal()).append("#").append(jsonObject_img).toString());
		oks.setOnSharContentListener(new ShareCore.OnSharContentListener() {
			@Override
			public boolean shareopr(Platform plat, final Handler mHanler) {

				// Decides per platform whether message 801 is sent to the ShareCore handler right
				// away, after confirmation, or together with a delayed close.
				if (WechatMoments.NAME.equals(plat.getName())) {

					isshare = false;
					
					SharedPreferences mSharedPreferences = getSharedPreferences(
							"TIME", MODE_PRIVATE);
					SharedPreferences.Editor editor1 = mSharedPreferences.edit();

					// Two of today's stamps mean two shares today already, so a confirm dialog is
					// shown instead of sharing straight away.
					if (mSharedPreferences.getString("TIME", "").equals(strcurDate + strcurDate)) {

						sharehint = getResources().getString(
								R.string.share_hint_context);
						 // The dialog is stored in the dialog field, so the negative button, whose
						 // own parameter is named arg0, dismisses it through that field. Only the
						 // confirm button sends 801 on this path.
						 dialog = new AlertDialog.Builder(SendRedBag_Activity.this)
								.setTitle(
										getResources().getText(
												R.string.share_hint))
								.setMessage(sharehint)
								.setPositiveButton(
										getResources().getText(
												R.string.share_confirm),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												mHanler.sendEmptyMessage(801);
												dialog.dismiss();

											}
										})
								.setNegativeButton(
										getResources().getText(
												R.string.share_notconfirm),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												isshare = false;
												dialog.dismiss();

											}
										}).show();

						// isshare is already false here, so this branch returns false whichever
						// button is pressed later.
						return isshare;
					} else {

						// With fewer than two of today's stamps, 801 is sent at once and the
						// method returns true.
						mHanler.sendEmptyMessage(801);
					}

				} else if (QQ.NAME.equals(plat.getName())
						|| Wechat.NAME.equals(plat.getName())) {

					mHanler.sendEmptyMessage(801);
					// A background thread waits three seconds and then posts to
					// myAnimationHandler, which finishes the activity on the main thread. An
					// interrupt shortens the wait but still posts.
					new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							myAnimationHandler.sendMessage(myAnimationHandler
									.obtainMessage());
						}
					}).start();
				} else {
					mHanler.sendEmptyMessage(801);
				}

				return true;
			}

		});

		// 按平台定制分享内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			// QZone receives desc as both its site and title URL. Sina Weibo, Douban, Email,
			// Renren and Tencent Weibo get a local image path on external storage. ShortMessage is
			// left unchanged. The first four branches set the image URL on oks, not on
			// paramsToShare.
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// 判断分享类型

				if (WechatMoments.NAME.equals(platform.getName())) {

					paramsToShare.setTitle(shopname);
					paramsToShare.setText(desc);
					oks.setImageUrl(share_img);
				} else if (Wechat.NAME.equals(platform.getName())) {

					paramsToShare.setTitle(shopname);
					paramsToShare.setText(desc);
					oks.setImageUrl(share_img);

				} else if (QQ.NAME.equals(platform.getName())) {

					paramsToShare.setTitle(shopname);
					paramsToShare.setText(desc);
					oks.setImageUrl(share_img);
				} else if (QZone.NAME.equals(platform.getName())) {

					paramsToShare.setTitle(shopname);
					paramsToShare.setText(desc);
					paramsToShare.setSiteUrl(desc);
					paramsToShare.setTitleUrl(desc);
					oks.setImageUrl(share_img);

				} else if (SinaWeibo.NAME.equals(platform.getName())) {
					paramsToShare.setImagePath(Environment
							.getExternalStorageDirectory()
							+ "/fenvonix/pics/share_shopimage.png");

				} else if (Douban.NAME.equals(platform.getName())) {
					paramsToShare.setImagePath(Environment
							.getExternalStorageDirectory()
							+ "/fenvonix/pics/share_shopimage.png");
				} else if (Email.NAME.equals(platform.getName())) {

					paramsToShare.setImagePath(Environment
							.getExternalStorageDirectory()
							+ "/fenvonix/pics/share_shopimage.png");
				} else if (ShortMessage.NAME.equals(platform.getName())) {

				} else if (Renren.NAME.equals(platform.getName())) {
					paramsToShare.setImagePath(Environment
							.getExternalStorageDirectory()
							+ "/fenvonix/pics/share_shopimage.png");
				} else if (TencentWeibo.NAME.equals(platform.getName())) {
					paramsToShare.setImagePath(Environment
							.getExternalStorageDirectory()
							+ "/fenvonix/pics/share_shopimage.png");
				}
			}
		});
		// The panel is shown before the copy-link logo is added to it.
		oks.show(this);
		// 自定义“复制链接”图标
		Drawable drawable_copy = getResources()
				.getDrawable(R.drawable.copylink);
		// This cast needs copylink to be a bitmap drawable.
		BitmapDrawable d_copy = (BitmapDrawable) drawable_copy;
		oks.setCustomerLogo(d_copy.getBitmap(), getResources()
				.getText(R.string.share_copyurl).toString(),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Logs the event, copies the link, shows a toast and then closes the share
						// panel.
						MobclickAgent.onEvent(getActivity(), "2021");

						ShareImageTool.copy(link,
								getApplicationContext());

						Toast.makeText(
								SendRedBag_Activity.this,
								getResources().getString(
										R.string.share_shopurl_success),
								Toast.LENGTH_SHORT).show();
						oks.finish();
					}
				});

	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		// Only SIGN_SHAREINTEGAR is acted on; the base class sees every message first.
		switch (msg.what) {

		case SIGN_SHAREINTEGAR:
			ShareOFF();
			break;

		default:
			break;
		}
	}

	private boolean isdimss = false;
	Dialog dialog;
	

	// 分享后关闭页面
	private void ShareOFF() {
		finish();
		isdimss = true;
	}

	/** 请求分享积分 */
	private void ShareIntegral() {
		dataManager = new ShareIntegralDataManager(getActivity());

		Bundle info = new Bundle();
		info.putString("constvalue", "4");
		info.putString("status", "2");
		info.putString("type", "1,2");
		dataManager.fetchData("Customer.AddCustomerExtendInfo", info);
	}

	/**
	 * Maps share ids to analytics event ids; ids with no case, such as 6 or 8, log nothing.
	 */
	private void uMSocail(int id) {

		switch (id) {

		case 1:

			MobclickAgent.onEvent(getActivity(), "2017");

			break;
		case 2:
			MobclickAgent.onEvent(getActivity(), "2018");

			break;
		case 3:
			MobclickAgent.onEvent(getActivity(), "2022");

			break;
		case 4:

			MobclickAgent.onEvent(getActivity(), "2015");

			break;
		case 5:
			MobclickAgent.onEvent(getActivity(), "2016");

			break;
		case 7:
			MobclickAgent.onEvent(getActivity(), "2019");

			break;

		case 10:

			MobclickAgent.onEvent(getActivity(), "2023");

			break;
		case 12:

			MobclickAgent.onEvent(getActivity(), "2025");

			break;
		case 13:

			MobclickAgent.onEvent(getActivity(), "2026");

			break;
		case 16:

			MobclickAgent.onEvent(getActivity(), "2024");

			break;
		default:
			break;

		}
	}
	/**
	 * Any message posted here finishes the activity; the delayed QQ and WeChat path is its only
	 * sender.
	 */
	private Handler myAnimationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			finish();
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

}
