/*
 * Shows the shop's page templates in a grid, lets the user pick one, and hands the pick back to
 * the calling screen; it also holds a share flow for the shop. initData reads the template URL and
 * shop JSON from the intent and parses the shop. SenceData then fetches "shop.GetShopTemplate" to
 * fill the grid, and a tap posts "shop.UpdateShopTemplate" before the checked item moves.
 * closeOpration returns beautify_temp, templte_imageurl and istimplte_dialog in the result intent.
 * The share chain runs dialog → ISShareRedBag → getShopInfo → shareImageBitmap → PopupShare →
 * shareSDK, and every step after ISShareRedBag depends on myShop being parsed.
 */
package com.fenvonix.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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

import com.adobe.mobile.Analytics;
import com.fenvonix.app.R;
import com.fenvonix.app.adapter.Beautify_TempalteAdapter;
import com.fenvonix.app.base.ApplicationData;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.Beautify_TemplateData;
import com.fenvonix.app.bean.Shop;
import com.fenvonix.app.onekeyshare.OnekeyShare;
import com.fenvonix.app.onekeyshare.ShareContentCustomizeCallback;
import com.fenvonix.app.onekeyshare.ShareCore;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.SenceHistoryDataManager;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.tools.AlertManager;
import com.fenvonix.app.tools.ImageHelper;
import com.fenvonix.app.tools.ShareImageTool;
import com.fenvonix.app.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Beautify_TemplateActivity extends StepActivity implements View.OnClickListener {
	private GridView TemplateGridview;
	private TextView title;
	private TextView btnBack;
	/**
	 * Passed to setResult as the result code, not as a request code, so the caller must check for
	 * 800 in onActivityResult rather than RESULT_OK.
	 */
	public final static int BEAUTIFY_TEMPINTENT = 800;// 返回模板常量
	/**
	 * Used twice: as the key for the incoming template URL read in initData, and as the key for
	 * the URL sent back in closeOpration.
	 */
	public final static String TEMPLTE_IMAGEURL = "templte_imageurl";
	public final static String BEAUTIFY_TEMP = "beautify_temp";
	/**
	 * Key for the string "true"/"false" telling the caller whether to show the share dialog for
	 * the template red bag.
	 */
	public final static String ISTEMPLTE_DIALOG = "istimplte_dialog";
	Beautify_TempalteAdapter adapter;
	private Shop shopInfo;
	private String shopinfo_json;
	/**
	 * These three fields are set once, when the instance is created, so strcurDate keeps its
	 * creation-day value for the whole life of the activity. It is a ten-character yyyy/MM/dd
	 * string, and the TIME counter below is built on its length.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
	Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
	String strcurDate = formatter.format(curDate);
	private SenceHistoryDataManager historyDataManager;
	private Beautify_TemplateData data;
	private String templte_imageurl;
	private Shop myShop;
	/**
	 * Index in list of the template currently marked checked; it starts at 0 when no item is
	 * checked.
	 */
	int seletor;
	int k;
	private String beautify_temp;
	/**
	 * Kept as a string because it travels back as a string extra; once set to "true" it stays
	 * "true" until the activity closes.
	 */
	private String istimplte_dialog = "false";
	private String comment;
	private String settext;
	private String shareUrl;
	private String share_imageurl;
	public final static String SHOPINFO_JSON = "shopinfo_json";
	private String share_img = "http://img.shop.example/kd/img/share_redbag_image.jpg"; // 默认红包分享图片
	/**
	 * Filled by shareImageBitmap and serialized into the share site string. Each share overwrites
	 * the same three keys rather than starting a new object.
	 */
	JSONObject jsonObject_img = new JSONObject(); // 图片分享多图片JSON
	/**
	 * Return value of shareopr in the WechatMoments hint path; it is set to false before that
	 * dialog opens.
	 */
	private boolean isshare = true;// 是否确定分享
	public static String sharehint;
	Dialog dialog;
	/**
	 * Sent to the default handler after every share pick in PopupShare.
	 */
	public static final int SIGN_SHAREINTEGAR = 518;
	/**
	 * Only appended to in SenceData, so a second load of templates would add duplicates after the
	 * first set.
	 */
	private List<Beautify_TemplateData> list = new ArrayList<Beautify_TemplateData>();
	OnekeyShare oks;

	@Override
	protected void createContent() {
		setContentView(R.layout.beautify_templatelayout);
		// ShareSDK is set up when the content is created, so the share panel can use it later
		// without further setup.
		ShareSDK.initSDK(this);

	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		btnBack = (TextView) findViewById(R.id.back);
		TemplateGridview = (GridView) findViewById(R.id.beautify_templategridview);

	}

	@Override
	protected void initData() {
		// The scene manager serves the red bag link request in ISShareRedBag; historyDataManager
		// serves both template requests, so the two flows never replace each other's listeners.
		setSceneDataManager(new SenceShopDataManager(getActivity()));
		historyDataManager = new SenceHistoryDataManager(getActivity());
		title.setText(getString(R.string.deautify_template_text));
		// If the user never taps a template, this incoming value is what closeOpration sends back.
		templte_imageurl = getIntent().getStringExtra(TEMPLTE_IMAGEURL);
		shopinfo_json = getIntent().getStringExtra(SHOPINFO_JSON);
		// myShop is dereferenced without checks throughout the share code, so the share flow needs
		// this extra to hold valid shop JSON.
		myShop = ObjectMaker.getInstance().convert(shopinfo_json, Shop.class);
		SenceData();
	}

	private void SenceData() {
		// The listener is registered before fetchData so the response finds it; a later grid tap
		// replaces it with the update listener.
		historyDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
			@Override
			public void onSuccess() {
				try {
					// Expects {"shop.GetShopTemplate":{"Items":[...]}} with each item holding all
					// five keys. A missing key throws JSONException, which is only logged, and the
					// adapter is not set if that happens.
					JSONArray jsonitem = historyDataManager.getExistingList().optJSONObject("shop.GetShopTemplate").getJSONArray("Items");
					for (int i = 0; i < jsonitem.length(); i++) {
						k = i;
						JSONObject jsonObjectitem = jsonitem.getJSONObject(i);
						data = new Beautify_TemplateData();
						data.setTempImgUrl(jsonObjectitem.getString("TempImgUrl"));
						data.setChecked(jsonObjectitem.getBoolean("Checked"));
						data.setSortOrder(jsonObjectitem.getInt("SortOrder"));
						data.setTemplateId(jsonObjectitem.getInt("TemplateId"));
						data.setDescription(jsonObjectitem.getString("Description"));
						list.add(data);

						// seletor ends on the last checked item. For example, if items 1 and 3 are
						// both checked, seletor becomes 3; if none is checked, it stays 0.
						if (list.get(k).isChecked()) {

							seletor = k;
						}

					}
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					int screenWidth = dm.widthPixels;
					int heightPixels = dm.heightPixels;
					// Only the screen width is handed to the adapter, presumably so it can size
					// its cells.
					adapter = new Beautify_TempalteAdapter(Beautify_TemplateActivity.this, list, screenWidth);
					TemplateGridview.setAdapter(adapter);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		Bundle info = new Bundle();
		// This request runs once per initData; the grid listener below is attached right after it,
		// so a tap can arrive before the list is filled.
		historyDataManager.fetchData("shop.GetShopTemplate", info, DataManager.CACHEOPR.W);
		TemplateGridview.setOnItemClickListener(new GridView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				// Each tap installs a fresh success listener bound to this position, so the update
				// response marks the tapped item. Taps made before the previous response arrives
				// replace the listener, and only the last position is applied.
				historyDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						String date = sDateFormat.format(new java.util.Date());
						// Both handles point at the same private "TODAY_TEMPLATE" file, holding
						// the last day, as yyyy-MM-dd, on which the template was changed.
						SharedPreferences sp = getSharedPreferences("TODAY_TEMPLATE", Activity.MODE_PRIVATE);
						SharedPreferences preferences = getSharedPreferences("TODAY_TEMPLATE", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						// The checked flag moves only after the server confirms the update; the
						// old item is cleared first so that tapping the already-checked item
						// leaves it checked.
						list.get(seletor).setChecked(false);
						list.get(position).setChecked(true);
						// Tapping the current template skips the date logic. When nothing is
						// stored or the stored day differs from today, the dialog flag turns
						// "true"; when the stored day is today, the flag stays as it was. So only
						// the first change on a given day asks the caller to show the dialog.
						if (seletor != position) {

							if (sp.getString("TODAY_TEMPLATE", "").toString().equals("") || (sp.getString("TODAY_TEMPLATE", "").toString() == "")
									|| (sp.getString("TODAY_TEMPLATE", "").toString() == null)) {
								istimplte_dialog = "true"; // 分享模板红包对话框是否显示
								editor.putString("TODAY_TEMPLATE", date);
								editor.commit();
							} else if (sp.getString("TODAY_TEMPLATE", "").equals(date)) {
								editor.putString("TODAY_TEMPLATE", date);
								editor.commit();
							} else {
								istimplte_dialog = "true"; // 分享模板红包对话框是否显示
								editor.putString("TODAY_TEMPLATE", date);
								editor.commit();
							}

						}
						// Both result fields get the same URL; beautify_temp stays null unless a
						// tap succeeds.
						beautify_temp = list.get(position).getTempImgUrl();

						templte_imageurl = list.get(position).getTempImgUrl();
						adapter.notifyDataSetChanged();
						// seletor is updated last so that the next tap unchecks this item.
						seletor = position;
					}
				});
				historyDataManager.setOnRequestFailListener(new DataManager.OnRequestFailListener() {
					@Override
					public void onFail() {

						// The failure hint shows the description from the last reply header that
						// the manager kept.
						showHintString(AlertManager.HintType.HT_FAILED, historyDataManager.getmLastReturnHead().getDescription().toString());
					}
				});
				Bundle info = new Bundle();
				// The server is told which template by its numeric id, not by its position in the
				// grid.
				info.putInt("templateId", list.get(position).getTemplateId());
				historyDataManager.fetchData("shop.UpdateShopTemplate", info);
			}
		});

	}

	@Override
	protected void setListener() {
		// Only the back button is wired here; the grid's click listener is attached in SenceData.
		btnBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back goes through closeOpration so the result intent is always set before the screen
			// closes.
			closeOpration();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		traceState();
	}

	private void traceState() {
		// Reports a screen view to Adobe Analytics on every resume, including returns from the
		// share preview screen.
		Analytics.trackState(getActivity().getString(R.string.data_analysis_butify_templete), null);
	}

	@Override
	public void free() {
	}

	@Override
	public void closeOpration() {
		// All three extras are always put, so the caller may receive null for beautify_temp and
		// templte_imageurl.
		Intent intent = new Intent();
		intent.putExtra(BEAUTIFY_TEMP, beautify_temp);
		intent.putExtra(TEMPLTE_IMAGEURL, templte_imageurl);
		intent.putExtra(ISTEMPLTE_DIALOG, istimplte_dialog);
		setResult(BEAUTIFY_TEMPINTENT, intent);
		super.closeOpration();
	}

	/**
	 * 弹出添加商品分享提示对话框，确认后分享
	 */
	protected void dialog() {

		// Confirm dialog: the positive button starts the red bag share; the negative button only
		// dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.share_today_addproduct));
		builder.setTitle("提示");
		builder.setPositiveButton("立即分享", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The red bag request is started before the dialog closes; its reply arrives later
				// on the scene manager's listeners.
				ISShareRedBag();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 获取红包分享链接，完成或失败后进行分享
	 */
	private void ISShareRedBag() {
		// Success, failure and timeout all end in getShopInfo, so the share panel opens in every
		// case. Only success can supply a red bag link; the other two pass nulls, which switches
		// shareSDK to the shop's own link.
		getSceneDataManager().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
			@Override
			public void onSuccess() {
				JSONObject jsonObject = getSceneDataManager().getExistingList().optJSONObject("RedBag.ShareLink");
				// The key is read as spelled, "isregbag"; if it is absent, optBoolean gives false
				// and the images fall back to the product-based choice.
				boolean isredbag = jsonObject.optBoolean("isregbag");
				// optString returns "" for missing keys, not null, so a successful reply without
				// link or desc still takes the red bag text branch in shareSDK.
				String link = jsonObject.optString("link");
				String desc = jsonObject.optString("desc");
				getShopInfo(isredbag, link, desc);
			}
		});
		getSceneDataManager().setOnRequestFailListener(new DataManager.OnRequestFailListener() {
			@Override
			public void onFail() {

				getShopInfo(false, null, null);
			}
		});
		getSceneDataManager().setOnRequestTimeOutListener(new DataManager.RequestTimeoutListener() {
			@Override
			public void timeout() {

				getShopInfo(false, null, null);
			}
		});
		getSceneDataManager().fetchData("RedBag.ShareLink", null);
	}

	/**
	 * @param isredbag
	 *            是否是红包 true:红包 false：不是红包
	 * @param link
	 *            连接
	 * @param desc
	 *            描述
	 */
	private void shareImageBitmap(boolean isredbag, String link, String desc) {

		// Red bag shares carry a single image, the fixed share_img, and are tagged with name
		// "redbag".
		if (isredbag) {
			try {
				jsonObject_img.put("headUrl", myShop.getHeadsculptureurl());
				jsonObject_img.put("name", "redbag");
				JSONArray jsonArray = new JSONArray();
				jsonObject_img.put("arraylist", jsonArray);
				for (int i = 0; i < 1; i++) {
					JSONObject jsonlist = new JSONObject();
					jsonArray.put(i, jsonlist);
					jsonlist.put("imageurl", share_img);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				// 按商品数量选择分享图片（无商品用头像，少于四个用一张，否则四张）
				if (myShop.getProducts().size() == 0) {
					jsonObject_img.put("headUrl", myShop.getHeadsculptureurl());
					// The name tag differs by case ("sdimage", "imageurl_1", "imageurl"). For
					// example, six products give tag "imageurl" and the grid images of products 0
					// to 3.
					jsonObject_img.put("name", "sdimage");
					JSONArray jsonArray = new JSONArray();
					jsonObject_img.put("arraylist", jsonArray);
					for (int i = 0; i < 1; i++) {
						JSONObject jsonlist = new JSONObject();
						jsonArray.put(i, jsonlist);
						jsonlist.put("imageurl", myShop.getHeadsculptureurl());
					}
				} else if (myShop.getProducts().size() > 0 && myShop.getProducts().size() < 4) {

					jsonObject_img.put("headUrl", myShop.getHeadsculptureurl());
					jsonObject_img.put("name", "imageurl_1");
					JSONArray jsonArray = new JSONArray();
					jsonObject_img.put("arraylist", jsonArray);
					for (int i = 0; i < 1; i++) {
						JSONObject jsonlist = new JSONObject();
						jsonArray.put(i, jsonlist);
						jsonlist.put("imageurl", myShop.getProducts().get(0).getImgurls().getGridimage());
					}

				} else if (myShop.getProducts().size() >= 4) {
					jsonObject_img.put("headUrl", myShop.getHeadsculptureurl());
					jsonObject_img.put("name", "imageurl");
					JSONArray jsonArray = new JSONArray();
					jsonObject_img.put("arraylist", jsonArray);
					for (int i = 0; i < 4; i++) {
						JSONObject jsonlist = new JSONObject();
						jsonArray.put(i, jsonlist);
						jsonlist.put("imageurl", myShop.getProducts().get(i).getImgurls().getGridimage());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// The panel opens even if building the image JSON threw, with whatever keys were put
		// before the exception.
		PopupShare(link, desc);
	}

	private void PopupShare(String link, String desc) {
		oks = new OnekeyShare();
		// The product count is passed to the panel before any handler is set.
		oks.setProdlength(myShop.getProducts().size());
		oks.setOnShareListener(new OnekeyShare.OnShareListener() {

			@Override
			public void onShare(int id) {
				// Every pick is logged to analytics first; only id 5 also updates the TIME
				// counter.
				uMSocail(id);
				switch (id) {
				case 5:
					// Traced from empty: the first share stores strcurDate (10 chars), a second
					// share the same day stores it twice (20 chars), and a third resets it to 10.
					// The WechatMoments check in shareSDK looks for that 20-char state.
					SharedPreferences preferences = getSharedPreferences("TIME", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					AppUtils mAppUtils = new AppUtils();
					if (preferences.getString("TIME", "").length() >= (strcurDate.length() * 2)) {
						editor.putString("TIME", strcurDate);
						editor.commit();
					} else if (preferences.getString("TIME", "").equals(strcurDate)) {
						editor.putString("TIME", preferences.getString("TIME", "") + strcurDate);
						editor.commit();
					} else if (!preferences.getString("TIME", "").equals(strcurDate) && preferences.getString("TIME", "").length() == strcurDate.length()) {
						editor.putString("TIME", strcurDate);
						editor.commit();
					} else if ((preferences.getString("TIME", "").length()) == 0) {
						editor.putString("TIME", strcurDate);
						editor.commit();
					} else if (preferences.getString("TIME", "").length() >= (strcurDate.length() * 2)) {
						if (!preferences.getString("TIME", "").substring(11, 20).equals(strcurDate)) {
							editor.putString("TIME", strcurDate);
							editor.commit();
						}
					}
					break;
				default:
					break;
				}
				// Sent for every share id, after the counter update.
				getDefaultHandler().sendEmptyMessage(SIGN_SHAREINTEGAR);
			}
		});

		// Both values must be non-null for the red bag text; otherwise the shop's own link and
		// name are used.
		if (link != null && desc != null) {
			shareSDK(link, desc);
		} else {
			shareSDK(null, null);
		}
	}

	/**
	 * sharesdk
	 * 
	 * @param link
	 * @param desc
	 */
	private void shareSDK(String link, String desc) {
		if (link != null && desc != null) {
			// For example, desc "Gift" and link L give text “Gift”L, with share_img as the image.
			settext = "“" + desc + "”" + link;
			shareUrl = link;
			comment = "“" + desc + "”";
			share_imageurl = share_img;
		} else {
			// Shop mode: a resource prefix, then the shop name in quotes, then the shop's html5
			// URL, which is also the share URL.
			settext = getActivity().getString(R.string.share_shop_name_text) + "“" + myShop.getShopname() + "”" + myShop.getHtml5url();
			shareUrl = myShop.getHtml5url();
			comment = "“" + myShop.getShopname() + "”" + myShop.getHtml5url();
			share_imageurl = myShop.getHeadsculptureurl();
		}

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// title标题
		oks.setTitle(myShop.getShopname());
		// titleUrl 跳转链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本
		oks.setText(settext);
		// imageUrl是分享图片的网络地址
		oks.setImageUrl(share_imageurl);
		// 微信自定义url
		oks.setUrl(shareUrl);
		if (settext == null) {
			// comment是我对这条分享的评论
			oks.setComment(comment);
		}
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareUrl);
		// For example, 12 day visits and 3 bound red bags give "12&3#" followed by the image JSON
		// text.
		oks.setSite("" + myShop.getStatistics().getDayvisit() + "&" + myShop.getStatistics().getBindingredbagtotal() + "#" + jsonObject_img);// 前（访客&红包）#（图片分享多图片JSON）
		Log.e("EEEEEEEEEEEEEEEEEEEEE", "" + jsonObject_img);
		oks.setOnSharContentListener(new ShareCore.OnSharContentListener() {

			@Override
			public boolean shareopr(Platform plat, final Handler mHanler) {
				// Gates ten platforms by product count before the share goes on; sending 801 to
				// mHanler is what lets the share proceed, and any other platform proceeds at once.
				if (TencentWeibo.NAME.equals(plat.getName()) || SinaWeibo.NAME.equals(plat.getName()) || Renren.NAME.equals(plat.getName()) || Douban.NAME.equals(plat.getName()) || QZone.NAME.equals(plat.getName()) || QQ.NAME.equals(plat.getName()) || Wechat.NAME.equals(plat.getName()) || WechatMoments.NAME.equals(plat.getName()) || ShortMessage.NAME.equals(plat.getName()) || Email.NAME.equals(plat.getName())) {
					if (myShop.getProducts().size() > 0) {
						if (WechatMoments.NAME.equals(plat.getName())) {
							isshare = false;

							SharedPreferences preferences = getSharedPreferences("TIME", Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							// With products on WechatMoments, the hint dialog appears only when
							// TIME is 20 chars long, i.e. after an odd-numbered second share that
							// day; its confirm sends 801.
							if (preferences.getString("TIME", "").length() == (strcurDate.length() * 2)) {
								sharehint = (String) getResources().getString(R.string.share_hint_context);
								dialog = new AlertDialog.Builder(Beautify_TemplateActivity.this).setTitle(getResources().getText(R.string.share_hint)).setMessage(sharehint).setPositiveButton(getResources().getText(R.string.share_confirm), new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										mHanler.sendEmptyMessage(801);
										dialog.dismiss();
									}
								}).setNegativeButton(getResources().getText(R.string.share_notconfirm), new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										isshare = false;
										Beautify_TemplateActivity.this.dialog.dismiss();
									}
								}).show();
								// isshare was set false above, so this path returns false while
								// the dialog decides whether to send 801.
								return isshare;
							} else {
								mHanler.sendEmptyMessage(801);
							}
						} else {
							mHanler.sendEmptyMessage(801);
						}
					} else {
						// Without products, these four platforms go on directly; the other six
						// close the panel and ask for confirmation first.
						if (TencentWeibo.NAME.equals(plat.getName()) || SinaWeibo.NAME.equals(plat.getName()) || Renren.NAME.equals(plat.getName()) || Douban.NAME.equals(plat.getName())) {
							mHanler.sendEmptyMessage(801);
						} else if (QZone.NAME.equals(plat.getName()) || QQ.NAME.equals(plat.getName()) || Wechat.NAME.equals(plat.getName()) || WechatMoments.NAME.equals(plat.getName()) || ShortMessage.NAME.equals(plat.getName()) || Email.NAME.equals(plat.getName())) {
							sharehint = (String) getResources().getText(R.string.share_notshophint_context).toString();
							oks.finish();
							dialog = new AlertDialog.Builder(Beautify_TemplateActivity.this).setTitle(getResources().getText(R.string.share_hint)).setMessage(sharehint).setPositiveButton(getResources().getText(R.string.share_confirm), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									mHanler.sendEmptyMessage(801);
									dialog.dismiss();
								}
							}).setNegativeButton(getResources().getText(R.string.share_notconfirm), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Beautify_TemplateActivity.this.dialog.dismiss();
								}
							}).show();
						}

					}
				} else {
					mHanler.sendEmptyMessage(801);
				}

				return true;

			}
		});

		if (myShop.getProducts().size() > 0) {
			// The first product's grid image is fetched with "Big" swapped for "zoom" (…/Big/a.jpg
			// becomes …/zoom/a.jpg) and saved as my.jpg in the temp photo path. This runs
			// asynchronously, so the file may not exist yet when the panel opens; failures are
			// ignored.
			ImageLoader.getInstance().loadImage(myShop.getProducts().get(0).getImgurls().getGridimage().replaceAll("Big", "zoom"), new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String paramString, View paramView) {
				}

				@Override
				public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
				}

				@Override
				public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
					ImageHelper.savaBitmap(paramBitmap, ApplicationData.getTempPhotoPath() + "my" + ".jpg");

				}

				@Override
				public void onLoadingCancelled(String paramString, View paramView) {
				}
			});
		} else {
			// Without products, the launcher icon is saved to the same file synchronously.
			ImageHelper.savaBitmap(ShareImageTool.drawableToBitmap(getResources().getDrawable(R.drawable.ic_launcher)), ApplicationData.getTempPhotoPath() + "my" + ".jpg");
		}
		// Runs when a platform is chosen and edits only that platform's params. The weibo-style
		// platforms and Email attach a fixed local image under external storage, and ShortMessage
		// keeps the defaults.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if (WechatMoments.NAME.equals(platform.getName())) {
					if (settext == null) {
						paramsToShare.setTitle(myShop.getShopname());
					}

					paramsToShare.setText(settext);
					oks.setImageUrl(myShop.getHeadsculptureurl()); // 朋友圈缩略图url
				} else if (Wechat.NAME.equals(platform.getName())) {
					if (settext == null) {
						paramsToShare.setTitle(myShop.getShopname());
					}

					paramsToShare.setText(settext);
					oks.setImageUrl(shareUrl);
				} else if (QQ.NAME.equals(platform.getName())) {
					if (settext == null) {
						paramsToShare.setTitle(myShop.getShopname());
					}

					paramsToShare.setText(settext);
					oks.setImageUrl(shareUrl);
				} else if (QZone.NAME.equals(platform.getName())) {
					if (settext == null) {
						paramsToShare.setTitle(myShop.getShopname());
					}
					paramsToShare.setText(settext);
					// QZone receives the whole share text as its site and title URLs, and the app
					// name as its site.
					paramsToShare.setSiteUrl(settext);
					paramsToShare.setSite(getResources().getString(R.string.app_name));
					paramsToShare.setTitleUrl(settext);
					oks.setImageUrl(myShop.getHeadsculptureurl());

				} else if (SinaWeibo.NAME.equals(platform.getName())) {
					paramsToShare.setImagePath(Environment.getExternalStorageDirectory() + "/fenvonix/pics/share_shopimage.png");
				} else if (Douban.NAME.equals(platform.getName())) {
					paramsToShare.setImagePath(Environment.getExternalStorageDirectory() + "/fenvonix/pics/share_shopimage.png");
				} else if (Email.NAME.equals(platform.getName())) {
					paramsToShare.setImagePath(Environment.getExternalStorageDirectory() + "/fenvonix/pics/share_shopimage.png");
				} else if (ShortMessage.NAME.equals(platform.getName())) {
				} else if (Renren.NAME.equals(platform.getName())) {
					paramsToShare.setImagePath(Environment.getExternalStorageDirectory() + "/fenvonix/pics/share_shopimage.png");
				} else if (TencentWeibo.NAME.equals(platform.getName())) {
					paramsToShare.setImagePath(Environment.getExternalStorageDirectory() + "/fenvonix/pics/share_shopimage.png");
				}

			}
		});

		// The two custom entries, preview and copy link, are added after show.
		oks.show(this);
		Drawable drawable = getResources().getDrawable(R.drawable.preview);
		BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
		oks.setCustomerLogo(bitmapDrawable.getBitmap(), getResources().getText(R.string.share_shop_preview).toString(), new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(getActivity(), "2014"); // 添加友盟统计数据
				Intent intent = new Intent(getActivity(), ProductInfoWebActivity.class);
				intent.putExtra("can_share", false);
				// Appends "&preview=1" directly, so shareUrl is expected to already hold a query
				// string; for example, L?id=1 becomes L?id=1&preview=1.
				intent.putExtra("url", shareUrl + "&preview=1");
				intent.putExtra("title", getActivity().getString(R.string.share_shop_preview));
				getActivity().startActivity(intent);
				oks.finish();
			}
		});
		Drawable drawable_copy = getResources().getDrawable(R.drawable.copylink);
		BitmapDrawable bitmapDrawable_copy = (BitmapDrawable) drawable_copy;
		oks.setCustomerLogo(bitmapDrawable_copy.getBitmap(), getResources().getText(R.string.share_copyurl).toString(), new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(getActivity(), "2021"); // 添加友盟统计数据
				// Copies the current shareUrl, red bag or shop link depending on which branch
				// shareSDK took.
				copy(shareUrl, getApplicationContext());
				Toast.makeText(Beautify_TemplateActivity.this, getResources().getString(R.string.share_copyurl_success), Toast.LENGTH_SHORT).show();
				oks.finish();
			}
		});
	}

	/**
	 * @param isredbag
	 *            是否是红包 true:红包 false：不是红包
	 * @param link
	 *            连接
	 * @param desc
	 *            描述
	 */
	private void getShopInfo(Boolean isredbag, String link, String desc) {
		// Passes straight through; the Boolean is unboxed, so a null value would throw here.
		shareImageBitmap(isredbag, link, desc);
	}

	/**
	 * Maps share panel ids to analytics event ids; ids without a case log nothing.
	 */
	private void uMSocail(int id) {
		switch (id) {
		case 1:
			MobclickAgent.onEvent(getActivity(), "2017"); // 添加友盟统计数据
			break;
		case 2:
			MobclickAgent.onEvent(getActivity(), "2018"); // 添加友盟统计数据
			break;
		case 3:
			MobclickAgent.onEvent(getActivity(), "2022"); // 添加友盟统计数据
			break;
		case 4:
			MobclickAgent.onEvent(getActivity(), "2015"); // 添加友盟统计数据
			break;
		case 5:
			MobclickAgent.onEvent(getActivity(), "2016"); // 添加友盟统计数据
			break;
		case 7:
			MobclickAgent.onEvent(getActivity(), "2019"); // 添加友盟统计数据
			break;
		case 10:
			MobclickAgent.onEvent(getActivity(), "2023"); // 添加友盟统计数据
			break;
		case 13:
			MobclickAgent.onEvent(getActivity(), "2026"); // 添加友盟统计数据
			break;
		case 16:
			MobclickAgent.onEvent(getActivity(), "2024"); // 添加友盟统计数据
			break;
		case 12:
			MobclickAgent.onEvent(getActivity(), "2025"); // 添加友盟统计数据
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the text-only clipboard API; content must be non-null because it is trimmed before
	 * being set.
	 */
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}

}
