/*
 * Shows one product's detail screen: it fetches the product by the item code passed in the intent,
 * then fills the name, prices, like count and image pager from the selected color group and its
 * first product. After each detail load or color change it requests recommendation reasons for
 * that group's image item code and switches the owner row, the "more" arrow and the list of other
 * reasons on or off. The share button fetches shop statistics, prepares a share image from the
 * first group's pictures and then opens a share sheet, and each platform tap posts a message that
 * reports share points. Two MediaPlayer fields play voice notes: one for the owner's recording
 * from the intent and one for the reason rows. Each player caches its downloads under
 * /sdcard/fenvonix/record/<shopid>/<item_code>/. The steps must run in order: reflectUI needs
 * productDetails, and getOtherRecommandInfo reads currentProductgroup, which reflectUI sets.
 */
package com.fenvonix.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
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
import com.fenvonix.app.adapter.ProDetailsColorAdapter;
import com.fenvonix.app.adapter.ProDetaisImgPagerAdapter;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.PathDatas;
import com.fenvonix.app.bean.ProDuctDetails;
import com.fenvonix.app.bean.ProduceDetailRequestor;
import com.fenvonix.app.bean.ProductGroupItem;
import com.fenvonix.app.bean.Productgroup;
import com.fenvonix.app.bean.RecommandResonPacker;
import com.fenvonix.app.bean.Recommendreson;
import com.fenvonix.app.bean.Shop;
import com.fenvonix.app.onekeyshare.OnekeyShare;
import com.fenvonix.app.onekeyshare.OnekeyShare.OnShareListener;
import com.fenvonix.app.onekeyshare.ShareContentCustomizeCallback;
import com.fenvonix.app.onekeyshare.ShareCore;
import com.fenvonix.app.protocal.DataManager.CACHEOPR;
import com.fenvonix.app.protocal.DataManager.OnRequestSuccessListener;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.protocal.ShareIntegralDataManager;
import com.fenvonix.app.shower.CirclePageIndicator;
import com.fenvonix.app.shower.HackyViewPager;
import com.fenvonix.app.tools.AppAnimationHelper;
import com.fenvonix.app.tools.AppAnimationHelper.OnAnimationFinishLisener;
import com.fenvonix.app.tools.DemiTools;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.tools.ShareImageTool;
import com.fenvonix.app.views.HeaderGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * StepActivity supplies the hooks overridden below, and implementing OnClickListener lets
 * setListener send every button click to the single switch in onClick.
 */
public class ProductDetailMainActivity extends StepActivity implements OnClickListener {

	private RelativeLayout layout_owner_recommand;
	/**
	 * The product item code. It is used in the detail request, the like request, the voice-note
	 * cache path and the analytics state name.
	 */
	public static final String EXTRA_ITEM_CODE = "item_code";
	private RelativeLayout my_audio_relative;
	/**
	 * Share link for the product. initData turns null into "" and strips "&preview=true", and an
	 * empty value hides the share button.
	 */
	public static final String EXTRA_ITEM_CODE_SHARE_URL = "extra_item_code_share_url";
	private ImageView my_secord_head;
	private TextView my_secord_time;
	/**
	 * Head image URL, handed to ShareImageTool.add2Bitmap together with the four product bitmaps
	 * when a share image is composed.
	 */
	public static final String EXTRA_ITEM_HEADIMAGE = "extra_item_headimage";
	/**
	 * Handler message for a finished color choice; its bundle carries the chosen group's image
	 * item code under MSG_WHAT_COLOR_POSITION_BUNDLE_IMGITEMCODE.
	 */
	public static final int MSG_WHAT_COLOR_POSITION = 1;
	public static final String SHOP_NAME = "shop_name";
	/**
	 * Remote URL of the owner's voice note; when it is present the owner audio row is shown and
	 * the bottom divider stays visible.
	 */
	public static final String AUDIO_URL = "audio_url";
	/**
	 * Length of the owner's voice note as a whole-number string; findViews parses it to size the
	 * play bar and initUnChangedProperties shows it followed by a '"' mark.
	 */
	public static final String AUDIO_TIME = "audio_time";
	public static final String SHOPID = "shopid";
	public static final String CODEID = "codeid";
	public static final String SHARE_IMG = "share_img";
	public static final String CAN_SHARE = "can_share";
	/**
	 * Result extras, filled only after a successful like and returned through closeOpration.
	 */
	public static final String RESULT_EXTRA_LIKE = "result_extra_like";
	public static final String RESULT_EXTRA_ITEMCODE = "result_extra_itemcode";
	public static final String MSG_WHAT_COLOR_POSITION_BUNDLE_IMGITEMCODE = "image_item_code";

	private TextView mTitle;

	private ImageView mViewLike;
	private ImageView mViewColor;
	private TextView mTxtColorHint;
	private ImageView mViewDetail;
	private LinearLayout layout_recommand_reson;

	private TextView mTxtLikeSign;

	private ImageView mViewShare;

	private TextView mProductName;
	private TextView mTxtFrendPrice;
	private TextView mTxtProIncome;

	private HackyViewPager mPagerProImgs;
	private CirclePageIndicator mProImgIndicator;

	private LinearLayout mLayoutSeleColor;
	private HeaderGridView mGridColorShower;

	private ProDetaisImgPagerAdapter imgPagerAdapter;
	private ProDetailsColorAdapter colorAdapter;

	private String item_code;
	/**
	 * 颜色组，商品组 indice
	 */
	private int current_group_pos = 0;
	/**
	 * 当前商品下的，商品几码数商品位置
	 */
	private int current_product_pos = 0;

	private ProDuctDetails productDetails;
	private Productgroup currentProductgroup;
	private ProductGroupItem currentItem;
	private String product_name;
	private int product_Size;
	/**
	 * Slots for the first four share pictures, filled by oprShare's listeners according to which
	 * of the four URLs finished loading.
	 */
	Bitmap[] bit=new Bitmap[4];
	/**
	 * Counts finished image loads in oprShare; it is set back to 0 once it reaches 4 so the next
	 * share starts from zero.
	 */
	private int flag_loading_thread=0;
	private String share_img;
	private String headimage_url;
	private TextView probtn_details_share_tView;
	/**
	 * Return value of the share-content check for WechatMoments; it is set to false before the
	 * reminder dialog is shown.
	 */
	boolean isshare = true;
	/**
	 * Gives a 10-character date string; the TIME preference stores copies of it placed end to end,
	 * and the checks compare lengths against multiples of 10.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
	Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
	/**
	 * Worked out once when the activity object is created, so every share during this screen's
	 * life counts against the same day.
	 */
	String strcurDate = formatter.format(curDate);

	private OnekeyShare oks;

	private String imageitemcode;


	/**
	 * True exactly when share_url is non-empty after initData has cleaned it.
	 */
	private boolean can_share = false;
	private String share_url = "";

	private Shop shopInfo;
	private String shop_name;
	private LinearLayout secord_linearlayout;
	/**
	 * Player for the reason rows. addRecommandViews replaces it for each row, and row listeners
	 * read the field when clicked, so every row uses the player created for the last row built.
	 */
	private MediaPlayer mediaPlayerList;
	// 定义播放录音
	private MediaPlayer mediaPlayer;
	private ImageView pro_img_promise;
	private String audio_url;
	private String audio_time;
	private ImageView mImgLikeIcon;
	private Intent resultIntent;
	private int scrwidth;
	private String shopid;
	private String codeid;
	/**
	 * 录音未播放时显示的喇叭图标
	 */
	private ImageView mylaba_green;
	/**
	 * 录音播放时的喇叭帧动画
	 */
	private ImageView mylaba_animation;

	/**
	 * Frame animation of the owner's speaker icon, read from mylaba_animation on every play click.
	 */
	private AnimationDrawable animationDrawable;
	/**
	 * Frame animation of a reason row's speaker; like mediaPlayerList, it holds the one from the
	 * last row built.
	 */
	private AnimationDrawable animationDrawable_T;
	private ImageView my_secord_play;

	View item;
	private ImageView btn_recommand_more;
	private TextView txt_main_recommand;
	TextView secordtime_recommand;
	private List<String> listProductImage;
	/**
	 * A line with a reason is kept here.
	 */
	private List<PathDatas> listpath = new ArrayList<PathDatas>();
	PathDatas pathdata;
	private ImageView img_shopicon;
	ShareIntegralDataManager dataManager;
	private SenceShopDataManager recommandResonDataManager;
	private RecommandResonPacker recommandResonPacker;

	private View my_buttom_line;

	public static String TEST_IMAGE;

	Dialog dialog;
	public static String sharehint;

	/**
	 * Handler message posted after every share-platform tap; onHandleMessage answers it with
	 * ShareIntegral.
	 */
	public static final int SIGN_SHAREINTEGAR = 518;

	@Override
	protected void createContent() {

		setContentView(R.layout.product_details_main_activity);

	}

	@Override
	protected void findViews() {

		mTitle = (TextView) findViewById(R.id.title);

		mViewLike = (ImageView) findViewById(R.id.probtn_details_like);
		mViewColor = (ImageView) findViewById(R.id.probtn_details_color);
		mViewDetail = (ImageView) findViewById(R.id.probtn_details_details);
		mViewShare = (ImageView) findViewById(R.id.probtn_details_share);
		mTxtColorHint = (TextView) findViewById(R.id.pro_btn_color_bot);
		mProductName = (TextView) findViewById(R.id.pro_details_proname);
		mTxtFrendPrice = (TextView) findViewById(R.id.txt_frend_price);
		mTxtProIncome = (TextView) findViewById(R.id.txt_pro_income);
		mImgLikeIcon = (ImageView) findViewById(R.id.img_like_sign);
		mTxtLikeSign = (TextView) findViewById(R.id.pro_txt_like_count);

		mPagerProImgs = (HackyViewPager) findViewById(R.id.pro_imagepager);
		mProImgIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		mLayoutSeleColor = (LinearLayout) findViewById(R.id.layout_color_selector);
		mGridColorShower = (HeaderGridView) findViewById(R.id.gridview_color_selector);
		probtn_details_share_tView = (TextView) findViewById(R.id.probtn_details_share_text);
		pro_img_promise = (ImageView) findViewById(R.id.pro_img_promise);

		my_audio_relative = (RelativeLayout) findViewById(R.id.my_audio_relative);
		my_secord_head = (ImageView) findViewById(R.id.my_img_shopicon_secord); 
		my_secord_play = (ImageView) findViewById(R.id.my_secordimage_main_recommand);
		my_secord_time = (TextView) findViewById(R.id.my_secordtime_recommand);

		mylaba_animation = (ImageView) findViewById(R.id.myinfolaba_animation);
		mylaba_green = (ImageView) findViewById(R.id.myinfolaba_green);
		img_shopicon = (ImageView) findViewById(R.id.img_shopicon);
		secord_linearlayout = (LinearLayout) findViewById(R.id.product_secord_linearlayout);
		btn_recommand_more = (ImageView) findViewById(R.id.btn_recommand_more);
		txt_main_recommand = (TextView) findViewById(R.id.txt_main_recommand);
		layout_recommand_reson = (LinearLayout) findViewById(R.id.layout_recommand_reson);
		layout_owner_recommand = (RelativeLayout) findViewById(R.id.layout_owner_recommand);
		my_buttom_line = findViewById(R.id.my_buttom_line);

		// initData installs another SenceShopDataManager later, and requests through
		// getSceneDataManager use whichever one was set last.
		setSceneDataManager(new SenceShopDataManager(getActivity()));


		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, the base for the voice bar width.
		scrwidth = wm.getDefaultDisplay().getWidth(); 
		// The owner's play bar is resized only when a non-empty AUDIO_TIME extra is present;
		// otherwise the layout's own size stays.
		if (getIntent().getStringExtra(AUDIO_TIME) != null && getIntent().getStringExtra(AUDIO_TIME).length() != 0) {
			int timeAudio = Integer.parseInt(getIntent().getStringExtra(AUDIO_TIME));
			// Integer division runs before the multiply. With a width of 1080, dip2px(220)
			// returning 660, dip2px(50) returning 150 and a time of 10, the result is
			// (420/30)*10+150 = 14*10+150 = 290 pixels.
			int widthAudio = (scrwidth - DemiTools.dip2px(getActivity(), 220)) / 30 * timeAudio + DemiTools.dip2px(getActivity(), 50);
			LayoutParams layoutParams = new LayoutParams(widthAudio, DemiTools.dip2px(getActivity(), 40));
			layoutParams.setMargins(DemiTools.dip2px(getActivity(), 60), DemiTools.dip2px(getActivity(), 6), DemiTools.dip2px(getActivity(), 40), 0);
			my_secord_play.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onClick(View v) {

		// layout_recommand_reson is also registered in setListener, but it has no case here, so
		// its clicks fall to default and do nothing.
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		case R.id.probtn_details_like:
			likeOpr();
			break;
		case R.id.probtn_details_color:
			colorSelect();
			break;
		case R.id.probtn_details_details:
			showDetailsInfo();
			break;
		case R.id.probtn_details_share:
			// Sharing starts with a shop info request; the sheet opens only after oprShare has
			// loaded its images.
			getShopInfo();
			break;
		case R.id.btn_recommand_more:
			showOtherRecommad();
			break;

		// A tap on the color overlay outside the grid closes it.
		case R.id.layout_color_selector:
			hiddenColorSelector();
			break;

		default:
			break;
		}

	}

	/**
	 * Fetches the other shops' reasons for the current group and switches the reason rows. It
	 * reads currentProductgroup both when building the request and in onSuccess, so reflectUI must
	 * have run first. Each call replaces the manager's success listener.
	 */
	private void getOtherRecommandInfo() {
		Bundle info = new Bundle();
		recommandResonDataManager.setOnRequestSuccessListener(new OnRequestSuccessListener() {

			@Override
			public void onSuccess() {
				// The parsed packer is kept in a field because addRecommandViews, including the
				// rebuild from onPause, reads it later.
				recommandResonPacker = ObjectMaker.getInstance().convert(recommandResonDataManager.getExistingList().optString("product.getrecommendresonList"), RecommandResonPacker.class);

				List<Recommendreson> recommendresons = null;
				Recommendreson ownerReason = null;
				boolean ifExistOtherReson = false;
				boolean ifExistOwnerReason = false;

				// A missing list counts as empty, so only a list with at least one entry makes
				// ifExistOtherReson true.
				if (null == recommandResonPacker.getRecommanditem()) {
					recommendresons = new ArrayList<Recommendreson>(0);
				} else {
					recommendresons = recommandResonPacker.getRecommanditem();
				}

				// A group without an owner reason gets an empty Recommendreson, whose missing text
				// makes ifExistOwnerReason false.
				if (currentProductgroup.getRecommendreason() == null) {
					ownerReason = new Recommendreson();
				} else {
					ownerReason = currentProductgroup.getRecommendreason();
				}

				if (recommendresons != null && recommendresons.size() > 0) {
					ifExistOtherReson = true;
				} else {
					ifExistOtherReson = false;
				}

				if (ownerReason != null && null != ownerReason.getRecommendreson() && ownerReason.getRecommendreson().length() > 0) {
					ifExistOwnerReason = true;
				} else {
					ifExistOwnerReason = false;
				}

				// Exactly one of the four blocks below matches. With both kinds of reason, the
				// arrow, the owner row and the divider are shown and the other rows are built.
				if (ifExistOtherReson && ifExistOwnerReason) {
					btn_recommand_more.setVisibility(View.VISIBLE);
					layout_owner_recommand.setVisibility(View.VISIBLE);
					my_buttom_line.setVisibility(View.VISIBLE);
					addRecommandViews();
				}

				// With no reasons at all, everything is hidden except the divider, which stays
				// when the intent carries an AUDIO_URL because the owner's recording row sits
				// above it.
				if (!ifExistOtherReson && !ifExistOwnerReason) {
					btn_recommand_more.setVisibility(View.GONE);
					layout_owner_recommand.setVisibility(View.GONE);
					if (getIntent().getStringExtra(AUDIO_URL) == null) {
						my_buttom_line.setVisibility(View.GONE);
					}
				}

				// With only an owner reason, its row and the divider are shown but there is no
				// arrow, because the list would be empty.
				if (ifExistOwnerReason && !ifExistOtherReson) {
					my_buttom_line.setVisibility(View.VISIBLE);
					btn_recommand_more.setVisibility(View.GONE);
					layout_owner_recommand.setVisibility(View.VISIBLE);
				}

				// With only other reasons, the owner row is shown first and hidden again when an
				// owner recording exists, so the audio row takes its place.
				if (!ifExistOwnerReason && ifExistOtherReson) {
					my_buttom_line.setVisibility(View.VISIBLE);
					btn_recommand_more.setVisibility(View.VISIBLE);
					layout_owner_recommand.setVisibility(View.VISIBLE);
					addRecommandViews();
					if (audio_url != null) {
						layout_owner_recommand.setVisibility(View.GONE);
					}
				}

			}
		});
		// The request key is the current group's image item code, so each color group has its own
		// reasons.
		info.putString("imageitemcode", currentProductgroup.getImageitemcode());
		recommandResonDataManager.disMissLoading();
		recommandResonDataManager.fetchData("product.getrecommendresonList", info);
		
	}

	/**
	 * 显示该商品详情其他模特购买描述
	 */
	private void showOtherRecommad() {
		// Toggles the expanded list. While it is open the divider is hidden and the arrow points
		// up; collapsing reverses both.
		if (layout_recommand_reson.getVisibility() == View.GONE) {
			layout_recommand_reson.setVisibility(View.VISIBLE);
			my_buttom_line.setVisibility(View.GONE);
			btn_recommand_more.setImageResource(R.drawable.more_up);
		} else {
			layout_recommand_reson.setVisibility(View.GONE);
			my_buttom_line.setVisibility(View.VISIBLE);
			btn_recommand_more.setImageResource(R.drawable.more_down);
		}
	}

	/**
	 * Set to 10 by onPause; from then on each rebuilt reason row shows the static speaker instead
	 * of the animated one.
	 */
	int isAnim = 0;

	/**
	 * Rebuilds every reason row from recommandResonPacker, clearing the container first so
	 * repeated calls do not stack rows. It is called from getOtherRecommandInfo and from onPause.
	 */
	private void addRecommandViews() {
		layout_recommand_reson.removeAllViews();
		// Rows are built only when a packer exists and its list is non-null; before any reasons
		// response nothing is added.
		if (recommandResonPacker != null && recommandResonPacker.getRecommanditem() != null && !recommandResonPacker.getRecommanditem().equals("null") && !recommandResonPacker.getRecommanditem().equals("")) {
			for (int i = 0; i < recommandResonPacker.getRecommanditem().size(); i++) {
				final Recommendreson recommendreson = recommandResonPacker.getRecommanditem().get(i);
				item = View.inflate(getActivity(), R.layout.product_details_recommand_item, null);
				RelativeLayout product_secord_relative = (RelativeLayout) item.findViewById(R.id.product_secord_relative);
				RelativeLayout product_text_relative = (RelativeLayout) item.findViewById(R.id.product_text_relative);
				ImageView img_shopicon_secord = (ImageView) item.findViewById(R.id.img_shopicon_secord); // 发送语音人的头像
				ImageView img_shopicon = (ImageView) item.findViewById(R.id.img_shopicon); // 发送文字人的头像
				final ImageView secordplay = (ImageView) item.findViewById(R.id.secordimage_main_recommand); // 播放语音按钮
				TextView txt_main_recommand = (TextView) item.findViewById(R.id.txt_main_recommand);
				secordtime_recommand = (TextView) item.findViewById(R.id.secordtime_recommand);
				final ImageView elseinfolaba_green = (ImageView) item.findViewById(R.id.elseinfolaba_green);
				final ImageView elseinfolaba_animation = (ImageView) item.findViewById(R.id.elseinfolaba_animation);

				// After onPause this forces each row to the static speaker, so a rebuilt row never
				// shows a running animation.
				if (isAnim == 10) {
					elseinfolaba_green.setVisibility(View.VISIBLE);
					elseinfolaba_animation.setVisibility(View.GONE);
				}

				// Each row falls into one of four cases: text only, voice only, text and voice, or
				// neither. Both sub-layouts are shown only in the third case, and in the fourth
				// case both are hidden.
				if (recommendreson.getRecommendreson() != null && recommendreson.getRecommendreson().length() != 0 && recommendreson.getRecommendVideo_Product().getVideofile() == null) { // 发送文字

					ImageLoader.getInstance().displayImage(recommendreson.getShopheadurl(), img_shopicon);
					txt_main_recommand.setText(recommendreson.getRecommendreson());
					product_text_relative.setVisibility(View.VISIBLE);
					product_secord_relative.setVisibility(View.GONE);

				} else if (recommendreson.getRecommendVideo_Product().getVideofile() != null && (recommendreson.getRecommendreson() == null || recommendreson.getRecommendreson().length() == 0)) { // 发送声音

					ImageLoader.getInstance().displayImage(recommendreson.getShopheadurl(), img_shopicon_secord);
					product_secord_relative.setVisibility(View.VISIBLE);
					product_text_relative.setVisibility(View.GONE);
					// The voice length is shown followed by a '"' mark; for example "8" becomes
					// 8".
					secordtime_recommand.setText(recommendreson.getRecommendVideo_Product().getVideotime() + "\"");

				} else if (recommendreson.getRecommendVideo_Product().getVideofile() != null && recommendreson.getRecommendreson() != null && recommendreson.getRecommendreson().length() != 0) { // 发送语音和文字

					product_text_relative.setVisibility(View.VISIBLE);
					product_secord_relative.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(recommendreson.getShopheadurl(), img_shopicon_secord);
					secordtime_recommand.setText(recommendreson.getRecommendVideo_Product().getVideotime() + "\"");

					ImageLoader.getInstance().displayImage(recommendreson.getShopheadurl(), img_shopicon);
					txt_main_recommand.setText(recommendreson.getRecommendreson());
				} else if (recommendreson.getRecommendVideo_Product().getVideofile() == null && (recommendreson.getRecommendreson() == null || recommendreson.getRecommendreson().length() == 0)) {

					product_text_relative.setVisibility(View.GONE);
					product_secord_relative.setVisibility(View.GONE);
				}
				WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
				scrwidth = wm.getDefaultDisplay().getWidth();
				// Runs for every row, text-only rows included; an empty or missing time counts as
				// 0 seconds.
				String videotime = recommendreson.getRecommendVideo_Product().getVideotime();
				// Uses the same width formula as findViews, so a row's bar grows with its voice
				// length.
				int timeAudio = videotime == null || videotime.length() == 0 ? 0 : Integer.parseInt(videotime);
				int widthAudio = (scrwidth - DemiTools.dip2px(getActivity(), 220)) / 30 * timeAudio + DemiTools.dip2px(getActivity(), 50);
				LayoutParams layoutParams = new LayoutParams(widthAudio, DemiTools.dip2px(getActivity(), 40));
				layoutParams.setMargins(DemiTools.dip2px(getActivity(), 60), DemiTools.dip2px(getActivity(), 6), DemiTools.dip2px(getActivity(), 40), 0);
				secordplay.setLayoutParams(layoutParams);
				// Only the last row shows its bottom divider, which closes the list.
				if (i == (recommandResonPacker.getRecommanditem().size() - 1)) {
					View item_bttom_line = item.findViewById(R.id.item_bttom_line);
					item_bttom_line.setVisibility(View.VISIBLE);
				}

				// A new player is made for every row but stored in the one shared field; by the
				// time any row is clicked, the field holds the last row's player.
				mediaPlayerList = new MediaPlayer();
				elseinfolaba_animation.setBackgroundResource(R.anim.audioplay);
				// The background must be set before getBackground is cast, so the drawable is the
				// audioplay frame animation.
				animationDrawable_T = (AnimationDrawable) elseinfolaba_animation.getBackground();
				secordplay.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// A second tap while the shared list player is running stops it and
							// puts back the static speaker of the row that was tapped.
							if (mediaPlayerList.isPlaying()) {
								mediaPlayerList.stop();
								stop_T();
								elseinfolaba_green.setVisibility(View.VISIBLE);
								elseinfolaba_animation.setVisibility(View.GONE);
							} else {
								// Stops the owner's recording first so the two players never play
								// at the same time.
								if (mediaPlayer != null && mediaPlayer.isPlaying()) {
									mediaPlayer.stop();
									stop_T();
									mylaba_green.setVisibility(View.VISIBLE);
									mylaba_animation.setVisibility(View.GONE);
								}
								// 判断本地录音文件
								String amrname = recommendreson.getRecommendVideo_Product().getVideofile().toString();
								// The cache file name is the last 23 characters of the voice URL.
								// A URL shorter than that throws, the outer catch prints the
								// error, and nothing plays.
								amrname = amrname.substring(amrname.length() - 23).toString();
								// A cached file plays at once; otherwise it is downloaded to the
								// same path and played in onSuccess, and a failed download is
								// ignored.
								if (ShareImageTool.fileIsExists("/sdcard/fenvonix/record/" + shopid + "/" + item_code + "/" + amrname)) {
									mediaPlayerList.reset();
									mediaPlayerList.setDataSource("/sdcard/fenvonix/record/" + shopid + "/" + item_code + "/" + amrname);
									mediaPlayerList.prepare();

									mediaPlayerList.start();
								} else {
									HttpUtils httpUtils = new HttpUtils();
									httpUtils.download(recommendreson.getRecommendVideo_Product().getVideofile(), "/sdcard/fenvonix/record/" + shopid + "/" + item_code + "/" + amrname,
											new RequestCallBack<File>() {

												@Override
												public void onFailure(HttpException error, String msg) {

												}

												@Override
												public void onSuccess(ResponseInfo<File> responseInfo) {
													// The name is worked out again here because this
													// callback runs later, on its own, after the
													// download.
													String amrname = recommendreson.getRecommendVideo_Product().getVideofile().toString();
													amrname = amrname.substring(amrname.length() - 23).toString();
													try {
														mediaPlayerList.reset();
														mediaPlayerList.setDataSource("/sdcard/fenvonix/record/" + shopid + "/" + item_code + "/" + amrname);
														mediaPlayerList.prepare();
														mediaPlayerList.start();
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
								}
								// The speaker animation starts at once, even while a download is
								// still pending.
								start_T();
								elseinfolaba_green.setVisibility(View.GONE);
								elseinfolaba_animation.setVisibility(View.VISIBLE);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The completion listener is attached after every click. It puts back the
						// static icon of the row last tapped and stops animationDrawable through
						// stop().
						mediaPlayerList.setOnCompletionListener(new OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								stop();
								elseinfolaba_green.setVisibility(View.VISIBLE);
								elseinfolaba_animation.setVisibility(View.GONE);
							}
						});

					}
				});

				layout_recommand_reson.addView(item);

			}
		}

	}

	/**
	 * Builds the share image and then opens the sheet. It always reads group 0's first product,
	 * whichever color is on screen, and at least one big image must exist because get(0) runs
	 * before the size check.
	 */
	public void oprShare() {
		showLockTransProgress();

		product_name = productDetails.getProductgroup().get(0).getProductlist().get(0).getShortname();
		share_img = productDetails.getProductgroup().get(0).getProductlist().get(0).getBigllimgurl().get(0);
		product_Size = productDetails.getProductgroup().get(0).getProductlist().get(0).getBigllimgurl().size();
		listProductImage = productDetails.getProductgroup().get(0).getProductlist().get(0).getBigllimgurl();

		// With four or more pictures, the first four are loaded and composed; otherwise one
		// picture is shrunk to a thumbnail and saved.
		if (product_Size >= 4) {
			final String url0 = productDetails.getProductgroup().get(0).getProductlist().get(0).getBigllimgurl().get(0);
			final String url1 = productDetails.getProductgroup().get(0).getProductlist().get(0).getBigllimgurl().get(1);
			final String url2 = productDetails.getProductgroup().get(0).getProductlist().get(0).getBigllimgurl().get(2);
			final String url3 = productDetails.getProductgroup().get(0).getProductlist().get(0).getBigllimgurl().get(3);
			for (int i = 0; i < 4; i++) {

				ImageLoader.getInstance().loadImage(listProductImage.get(i), new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// Counted like a load, with an empty slot, so the sheet stays closed.
						onLoadingComplete(imageUri, view, null);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Slots are matched by URL. If two of the first four URLs are equal, only
						// the first matching slot is filled, another stays null, and the sheet
						// does not open.
						if (url0.equals(imageUri)) {
							bit[0] = loadedImage;
						} else if (url1.equals(imageUri)) {
							bit[1] = loadedImage;
						} else if (url2.equals(imageUri)) {
							bit[2] = loadedImage;
						} else if (url3.equals(imageUri)) {
							bit[3] = loadedImage;
						}
						// Failed loads are counted too, so the count reaches 4 on every call; the
						// sheet opens only when all four slots hold this call's bitmaps.
						flag_loading_thread++;
						// Four callbacks mean every load has finished. The count is reset whether
						// or not all four bitmaps exist, so a failed round does not block the next
						// share tap.
						if (flag_loading_thread == 4) {
							flag_loading_thread = 0;
							if (bit[0] != null && bit[1] != null && bit[2] != null && bit[3] != null) {
								ShareImageTool.add2Bitmap(bit, headimage_url);
								PopupShare();
							}
						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

			}
		} else {
			// The URL is changed by replacing every "Big" with "zoom"; for example ".../Big/a.jpg"
			// becomes ".../zoom/a.jpg".
			ImageLoader.getInstance().loadImage(listProductImage.get(0).replaceAll("Big", "zoom"), new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				// On failure no image is saved and the sheet does not open.
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The 550 by 730 thumbnail is saved under the base name share_shopimage, the
					// same name the image-path branches in shareSDK use.
					ShareImageTool.saveMyBitmap("share_shopimage", ThumbnailUtils.extractThumbnail(loadedImage, 550, 730));
					PopupShare();
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}

	}

	/**
	 * Builds a fresh OnekeyShare each time. After every platform tap it logs the choice and posts
	 * SIGN_SHAREINTEGAR to the default handler, which reports the share points (ShareIntegral).
	 */
	public void PopupShare() {
		oks = new OnekeyShare();
		oks.setOnShareListener(new OnShareListener() {

			@Override
			public void onShare(int platform) {
				// Each tap is logged first, so analytics also counts platforms that need no date
				// tracking.
				uMSocail(platform);
				switch (platform) {
				case 5:

					// TIME holds 10-character date strings placed end to end, all for one day. On
					// a first tap the string is empty, so it becomes today (10 characters). A
					// second tap on the same day appends today, giving 20. A tap on a later day
					// finds a different 10-character value or a different second copy and resets
					// to today.
					SharedPreferences sp = getSharedPreferences("TIME", MODE_PRIVATE);
					Editor myEditor = sp.edit();

					if (sp.getString("TIME", "").length() > strcurDate.length() && sp.getString("TIME", "").endsWith(strcurDate)) {
						myEditor.putString("TIME", sp.getString("TIME", "") + strcurDate);
						myEditor.commit();
					} else if (sp.getString("TIME", "").equals(strcurDate)) {
						myEditor.putString("TIME", sp.getString("TIME", "") + strcurDate);
						myEditor.commit();
					} else if ((!sp.getString("TIME", "").equals(strcurDate)) && sp.getString("TIME", "").length() == strcurDate.length()) {
						myEditor.putString("TIME", strcurDate);
						myEditor.commit();
					} else if (sp.getString("TIME", "").length() == 0) {
						myEditor.putString("TIME", strcurDate);
						myEditor.commit();
					} else if (!sp.getString("TIME", "").substring(10, 20).equals(strcurDate)) {
						myEditor.putString("TIME", strcurDate);
						myEditor.commit();
					}

					break;
				}
				// Posted after every platform tap, whatever the platform id.
				getDefaultHandler().sendEmptyMessage(SIGN_SHAREINTEGAR);

			}
		});
		shareSDK();
	}

	/**
	 * Configures and opens the share sheet. It needs shopInfo from getShopInfo and product_name
	 * from oprShare, so it is only called through PopupShare after both are set.
	 */
	public void shareSDK() {

		MobclickAgent.onEvent(getActivity(), "2007");
		// 设置分享图标
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setTitle(product_name);
		// 设置分享链接
		oks.setTitleUrl(share_url);
		// text是分享文本
		oks.setText(getActivity().getString(R.string.share_product_name_title) + "“" + product_name + "”!" + share_url);
		// imageUrl是图片的网络路径
		oks.setImageUrl(share_img);
		oks.setUrl(share_url);
		// comment是对这条分享的评论
		oks.setComment("“" + product_name + "”!" + share_url);
		oks.setSiteUrl(share_url);
		// The site field joins two shop statistics with '&'; for example 12 daily visits and 3
		// bound red bags give "12&3".
		oks.setSite(shopInfo.getStatistics().getDayvisit() + "&" + shopInfo.getStatistics().getBindingredbagtotal());

		// ShareCore calls this before sharing to a platform; sending message 801 to the handler it
		// passes in lets the share continue.
		oks.setOnSharContentListener(new ShareCore.OnSharContentListener() {

			@Override
			public boolean shareopr(Platform plat, Handler mHanler) {

				if (WechatMoments.NAME.equals(plat.getName())) {
					// Set to false first, so the WechatMoments branch returns false while its
					// reminder dialog waits for an answer.
					isshare = false;
					SharedPreferences sp = getSharedPreferences("TIME", MODE_PRIVATE);
					Editor myEditor = sp.edit();
					// Exactly two same-day copies (20 characters) are stored, so the reminder
					// dialog is shown instead of sharing at once.
					if (sp.getString("TIME", "").length() == (strcurDate.length() * 2)) {

						sharehint = getResources().getString(R.string.share_hint_context);

						dialog = new AlertDialog.Builder(ProductDetailMainActivity.this).setTitle(getResources().getText(R.string.share_hint)).setMessage(sharehint).setPositiveButton(getResources().getText(R.string.share_confirm), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

								// Confirming sends the same message the other branches send at
								// once, so the share goes ahead after the dialog.
								mHanler.sendEmptyMessage(801);
								dialog.dismiss();
							}

						}).setNegativeButton(getResources().getText(R.string.share_notconfirm), new AlertDialog.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								isshare = false;
								dialog.dismiss();
							}
						}).show();
						return isshare;
					} else {
						// Any other stored count for WechatMoments continues without a dialog.
						mHanler.sendEmptyMessage(801);

					}
				} else {
					mHanler.sendEmptyMessage(801);
				}

				return true;
			}
		});
		// Per-platform overrides of the defaults set above. The weibo-style platforms and Douban
		// share a local file under fenvonix/pics instead of share_img. ShortMessage keeps the
		// defaults.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, ShareParams paramsToShare) {
				// 判断是否是QQ
				if (QQ.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(product_name);
					paramsToShare.setText("来自" + shop_name);
				} else if (Wechat.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(product_name);
					paramsToShare.setText("来自" + shop_name);
				} else if (WechatMoments.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(product_name);
					paramsToShare.setText("来自" + shop_name);
				} else if (QZone.NAME.equals(platform.getName())) {
					// QZone also gets the share link as both site URL and title URL, plus the
					// network image, because its branch replaces these values itself.
					paramsToShare.setSiteUrl(share_url);
					paramsToShare.setSite(getResources().getString(R.string.app_name));
					paramsToShare.setTitleUrl(share_url);
					paramsToShare.setTitle(product_name);
					paramsToShare.setText("来自" + shop_name);
					paramsToShare.setImageUrl(share_img);
				} else if (SinaWeibo.NAME.equals(platform.getName())) {
					paramsToShare.setImagePath(Environment.getExternalStorageDirectory() + "/fenvonix/pics/" + "share_shopimage.png");
				} else if (TencentWeibo.NAME.equals(platform.getName())) {
					paramsToShare.setImagePath(Environment.getExternalStorageDirectory() + "/fenvonix/pics/" + "share_shopimage.png");
				} else if (Renren.NAME.equals(platform.getName())) {
					paramsToShare.setImagePath(Environment.getExternalStorageDirectory() + "/fenvonix/pics/" + "share_shopimage.png");
				} else if (Email.NAME.equals(platform.getName())) {
					paramsToShare.setImageUrl(share_img);
				} else if (ShortMessage.NAME.equals(platform.getName())) {

				} else if (Douban.NAME.equals(platform.getName())) {
					paramsToShare.setImagePath(Environment.getExternalStorageDirectory() + "/fenvonix/pics/" + "share_shopimage.png");
				}
			}
		});
		// 启动分享
		oks.show(this);
		Drawable drawable_copy = getResources().getDrawable(R.drawable.copylink);
		BitmapDrawable bitmapDrawable_copy = (BitmapDrawable) drawable_copy;
		// Adds a copy-link entry after the sheet is shown; tapping it logs an event, copies
		// share_url, shows a toast and closes the sheet.
		oks.setCustomerLogo(bitmapDrawable_copy.getBitmap(), getResources().getText(R.string.share_copyurl).toString(), new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "2021");
				ShareImageTool.copy(share_url, getApplicationContext());
				Toast.makeText(ProductDetailMainActivity.this, getResources().getString(R.string.share_shopurl_success), Toast.LENGTH_SHORT).show();
				oks.finish();
			}
		});

	}

	/**
	 * 友盟分享统计方法。
	 * 
	 */
	private void uMSocail(int platformId) {
		// Maps share platform ids to analytics event ids. Ids without a case are not logged here,
		// although PopupShare still reports share points for them.
		switch (platformId) {
		case 5:
			MobclickAgent.onEvent(getActivity(), "2016");
			break;
		case 4:
			MobclickAgent.onEvent(getActivity(), "2015");
			break;
		case 1:
			MobclickAgent.onEvent(getActivity(), "2017");
			break;
		case 2:
			MobclickAgent.onEvent(getActivity(), "2018");
			break;
		case 13:
			MobclickAgent.onEvent(getActivity(), "2026");
			break;
		case 3:
			MobclickAgent.onEvent(getActivity(), "2022");
			break;
		case 12:
			MobclickAgent.onEvent(getActivity(), "2025");
			break;
		case 16:
			MobclickAgent.onEvent(getActivity(), "2024");
			break;
		case 10:
			MobclickAgent.onEvent(getActivity(), "2023");
			break;
		case 7:
			MobclickAgent.onEvent(getActivity(), "2019");
			break;

		default:
			break;
		}
	}

	/**
	 * A running animation is stopped before start so every play begins from the first frame.
	 */
	private void start() {
		if (animationDrawable != null) {
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
			animationDrawable.start();
		}
	}

	private void stop() {
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}

	/**
	 * Same restart logic as start, for the reason rows' animation.
	 */
	private void start_T() {
		if (animationDrawable_T != null) {
			if (animationDrawable_T.isRunning()) {
				animationDrawable_T.stop();
			}
			animationDrawable_T.start();
		}
	}

	private void stop_T() {
		if (animationDrawable_T != null && animationDrawable_T.isRunning()) {
			animationDrawable_T.stop();
		}
	}

	/**
	 * Opens the introduction screen with the whole details object and the current group's image
	 * item code; before the details have loaded, a tap does nothing.
	 */
	private void showDetailsInfo() {
		if (productDetails != null) {
			Intent intent = new Intent(getActivity(), ProductDetailIntroduceActivity.class);
			intent.putExtra("extra_product_info", productDetails);
			intent.putExtra("imageitemcode", imageitemcode);
			startActivity(intent);
		}

	}

	/**
	 * 隐藏颜色组选择控件
	 */
	private void hiddenColorSelector() {
		// The view is set to GONE before the slide-out animation starts.
		mLayoutSeleColor.setVisibility(View.GONE);
		mLayoutSeleColor.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.base_slide_right_out));
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// After a color choice, the pager and texts are refreshed first, then the old reason rows
		// are cleared, and only then are the new group's reasons requested, because that request
		// reads the updated currentProductgroup.
		super.onHandleMessage(msg);
		switch (msg.what) {
		// 颜色分组选择完成时
		case MSG_WHAT_COLOR_POSITION:
			String imgitemcode = msg.getData().getString(MSG_WHAT_COLOR_POSITION_BUNDLE_IMGITEMCODE);
			onColorSelected(imgitemcode);
			resetRecommandLayout();
			getOtherRecommandInfo();

			break;
		case SIGN_SHAREINTEGAR:
			ShareIntegral();
			break;
		default:
			break;
		}
	}

	/**
	 * Reports share points with fixed parameters through a new data manager on each call. No
	 * success listener is set, so the response is not used here.
	 */
	private void ShareIntegral() {

		dataManager = new ShareIntegralDataManager(getActivity());

		Bundle info = new Bundle();
		info.putString("constvalue", "4");
		info.putString("status", "2");
		info.putString("type", "1,2");
		dataManager.fetchData("Customer.AddCustomerExtendInfo", info);
	}

	/**
	 * 重置局部UI为初始
	 */
	private void resetRecommandLayout() {
		// Clears the other-shop rows and collapses the list so a new group never shows the
		// previous group's reasons.
		btn_recommand_more.setImageResource(R.drawable.more_down);
		layout_recommand_reson.removeAllViews();
		layout_recommand_reson.setVisibility(View.GONE);
	}

	private void onColorSelected(String imageItemcode) {
		hiddenColorSelector();
		// A linear search takes the first group whose image item code matches; with no match the
		// index, and so the display, stays as before.
		for (int i = 0; i < productDetails.getProductgroup().size(); i++) {
			if (productDetails.getProductgroup().get(i).getImageitemcode().equals(imageItemcode)) {
				current_group_pos = i;
				break;
			}
		}
		reflectUI();

	}

	@Override
	protected void initData() {
		// Created before the details request so getOtherRecommandInfo has a manager when the
		// details arrive.
		recommandResonDataManager = new SenceShopDataManager(getActivity());

		mTitle.setText(getActivity().getString(R.string.product_detals_selected_detais));
		item_code = getIntent().getStringExtra(EXTRA_ITEM_CODE);
		share_url = getIntent().getStringExtra(EXTRA_ITEM_CODE_SHARE_URL) == null ? "" : getIntent().getStringExtra(EXTRA_ITEM_CODE_SHARE_URL);
		// For example "?id=7&preview=true" becomes "?id=7"; every occurrence is removed, since
		// replaceAll is used.
		share_url = share_url.replaceAll("&preview=true", "");
		headimage_url = getIntent().getStringExtra(EXTRA_ITEM_HEADIMAGE);
		shop_name = getIntent().getStringExtra(SHOP_NAME);
		audio_url = getIntent().getStringExtra(AUDIO_URL);
		audio_time = getIntent().getStringExtra(AUDIO_TIME);
		shopid = getIntent().getStringExtra(SHOPID);
		codeid = getIntent().getStringExtra(CODEID);
		// The divider under the owner's recording is shown as soon as an audio URL is known,
		// before any reasons arrive.
		if (audio_url != null) {
			my_buttom_line.setVisibility(View.VISIBLE);
		}
		can_share = (share_url.length() != 0);
		setSceneDataManager(new SenceShopDataManager(getActivity()));
		getProductInfo();
		MobclickAgent.onEvent(getActivity(), "2031");

	}

	/**
	 * Requests the product details with a JSON body built from ProduceDetailRequestor, using the
	 * cache mode PAIR.
	 */
	private void getProductInfo() {
	
		Bundle info = new Bundle();
		ProduceDetailRequestor data = new ProduceDetailRequestor();
		data.setItemcode(item_code);
		info.putString("data", data.getJsonObject(getActivity()).toString());
		getSceneDataManager().setOnRequestSuccessListener(new OnRequestSuccessListener() {

			@Override
			public void onSuccess() {

				String str = getSceneDataManager().getExistingList().opt("product.getproductdetail").toString();

				productDetails = ObjectMaker.getInstance().convert(str, ProDuctDetails.class);

				// reflectUI must run before getOtherRecommandInfo because it sets
				// currentProductgroup, which the reasons request reads.
				reflectUI();
				
				getOtherRecommandInfo();

			}
		});
		// The loading view is closed once the local result is finished.
		getSceneDataManager().getDataManager().setDisMissLoadOnLocalFinished(true);
		getSceneDataManager().fetchData("product.getproductdetail", info, CACHEOPR.PAIR);
	}

	/**
	 * invaldateDetails runs first because initUnChangedProperties reads currentProductgroup, which
	 * it sets.
	 */
	private void reflectUI() {
		invaldateDetails();
		initUnChangedProperties();
	}

	private void initUnChangedProperties() {

		// Compared without regard to case, so "True" also counts. A liked product gets the filled
		// icon and the like button stops taking clicks.
		if (productDetails.getIslike().toLowerCase().equals("true")) {
			mViewLike.setImageResource(R.drawable.pro_like);
			mViewLike.setClickable(false);
		} else {
			mViewLike.setImageResource(R.drawable.pro_unlike);
			mViewLike.setClickable(true);
		}

		// The color button and hint are hidden when this group has no color; nothing in this class
		// shows them again for a later group.
		if (currentProductgroup.getColor() == null || currentProductgroup.getColor().length() == 0) {
			mViewColor.setVisibility(View.GONE);
			mTxtColorHint.setVisibility(View.GONE);
		}
		if (!can_share) {
			probtn_details_share_tView.setVisibility(View.GONE);
			mViewShare.setVisibility(View.GONE);
		} else {
			probtn_details_share_tView.setVisibility(View.VISIBLE);
			mViewShare.setVisibility(View.VISIBLE);
		}

		// Runs on every reflectUI call while an audio URL is present, and each run makes a new
		// player for the owner's recording and a new click listener.
		if (audio_url != null) {

			ImageLoader.getInstance().displayImage(JPrefreUtil.getInstance(getActivity()).getShopIcon(), my_secord_head);
			my_audio_relative.setVisibility(View.VISIBLE);
			my_secord_time.setText(audio_time + "\"");
			mediaPlayer = new MediaPlayer();
			my_secord_play.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 从ImageView 对象中获取背景 并强制转换为AnimationDrawable对象
					mylaba_animation.setBackgroundResource(R.anim.audioplay);
					// Read again on every click because the background is set just above, so the
					// drawable matches the current background.
					animationDrawable = (AnimationDrawable) mylaba_animation.getBackground();
					try {
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
							stop();
							mylaba_green.setVisibility(View.VISIBLE);
							mylaba_animation.setVisibility(View.GONE);
						} else {
							// Stops playback in the reason rows before the owner's recording
							// starts.
							if (mediaPlayerList != null && mediaPlayerList.isPlaying()) {
								mediaPlayerList.stop();
								mylaba_green.setVisibility(View.VISIBLE);
								mylaba_animation.setVisibility(View.GONE);
							}
							// 判断本地录音文件
							String amrname = audio_url.substring(audio_url.length() - 23).toString();
							if (ShareImageTool.fileIsExists("/sdcard/fenvonix/record/" + shopid + "/" + item_code + "/" + amrname)) {
								mediaPlayer.reset();
								mediaPlayer.setDataSource("/sdcard/fenvonix/record/" + shopid + "/" + item_code + "/" + amrname);
								mediaPlayer.prepare();

								mediaPlayer.start();
							} else {
								HttpUtils httpUtils = new HttpUtils();
								httpUtils.download(audio_url, "/sdcard/fenvonix/record/" + shopid + "/" + item_code + "/" + amrname,
										new RequestCallBack<File>() {

											@Override
											public void onFailure(HttpException error, String msg) {

											}

											@Override
											public void onSuccess(ResponseInfo<File> responseInfo) {
												String amrname = audio_url.substring(audio_url.length() - 23).toString();
												try {
													mediaPlayer.reset();
													mediaPlayer.setDataSource("/sdcard/fenvonix/record/" + shopid + "/" + item_code + "/" + amrname);
													mediaPlayer.prepare();
													mediaPlayer.start();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
							}

							// The icons switch at once, before a pending download has finished.
							mylaba_green.setVisibility(View.GONE);
							mylaba_animation.setVisibility(View.VISIBLE);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Attached again on every click; when playback ends it stops the owner's
					// animation and puts back the static speaker.
					mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							stop();
							mylaba_green.setVisibility(View.VISIBLE);
							mylaba_animation.setVisibility(View.GONE);
						}
					});

				}
			});

		}
		// The image from the details object's url field goes into the promise image view.
		ImageLoader.getInstance().displayImage(productDetails.getUrl(), pro_img_promise);

		// A group without an owner reason gets an empty one, as in getOtherRecommandInfo.
		if (currentProductgroup.getRecommendreason() == null) {
			currentProductgroup.setRecommendreason(new Recommendreson());
		}
		// Uses the reason author's avatar when there is one, and otherwise the shop icon stored in
		// JPrefreUtil.
		if (currentProductgroup.getRecommendreason().getShopheadurl() != null && currentProductgroup.getRecommendreason().getShopheadurl().length() != 0) {

			ImageLoader.getInstance().displayImage(currentProductgroup.getRecommendreason().getShopheadurl(), img_shopicon);
		} else {
			ImageLoader.getInstance().displayImage(JPrefreUtil.getInstance(getActivity()).getShopIcon(), img_shopicon);
		}

		// The owner text is replaced only when it is non-empty, so a group without text keeps the
		// text set for an earlier group.
		if (currentProductgroup.getRecommendreason().getRecommendreson() != null && currentProductgroup.getRecommendreason().getRecommendreson().length() != 0) {

			txt_main_recommand.setText(currentProductgroup.getRecommendreason().getRecommendreson());

		} else if (currentProductgroup.getRecommendreason().getRecommendreson() != null && currentProductgroup.getRecommendreason().getRecommendreson().length() == 0) {

		}

	}

	/**
	 * Picks the group and product by the stored indexes and then refreshes the texts and the
	 * pager; the indexes must be within the lists.
	 */
	private void invaldateDetails() {
		currentProductgroup = productDetails.getProductgroup().get(current_group_pos);
		currentItem = currentProductgroup.getProductlist().get(current_product_pos);
		imageitemcode = currentProductgroup.getImageitemcode();
		initCurrentDetails();
		invalidateImageViewPagers();
	}

	private void initCurrentDetails() {
		mProductName.setText(currentItem.getShortname() == null ? "" : currentItem.getShortname());
		// The price is the label, "￥" and the raw value; for example a price of 99.00 shows as the
		// label followed by ￥99.00.
		mTxtFrendPrice.setText(getActivity().getString(R.string.product_detals_frend_price) + "￥" + currentItem.getFriendprice());
		mTxtProIncome.setText(getActivity().getString(R.string.product_detals_pre_income) + "￥" + currentItem.getPreincome());
		// likeOpr later parses this same value as an int to show the count plus one.
		mTxtLikeSign.setText(currentItem.getLikepeople());
	}

	private void invalidateImageViewPagers() {
		// The adapter is made once and refilled on later calls, so a color change reuses it.
		if (imgPagerAdapter == null) {
			imgPagerAdapter = new ProDetaisImgPagerAdapter(currentItem.getLargeimgurl(), getActivity());
		} else {
			imgPagerAdapter.reFetchData(currentItem.getLargeimgurl());
		}
		// The adapter and indicator are attached again after each refill so the pager and dots
		// show the new image list.
		mPagerProImgs.setAdapter(imgPagerAdapter);
		mProImgIndicator.setViewPager(mPagerProImgs);

	}

	@Override
	protected void setListener() {
		// Every listed view sends its clicks to onClick's switch.
		findViewById(R.id.back).setOnClickListener(this);
		mViewLike.setOnClickListener(this);
		mViewColor.setOnClickListener(this);
		mLayoutSeleColor.setOnClickListener(this);
		mViewDetail.setOnClickListener(this);
		mViewShare.setOnClickListener(this);
		layout_recommand_reson.setOnClickListener(this);
		btn_recommand_more.setOnClickListener(this);
	}

	/**
	 * 点赞
	 */
	private void likeOpr() {
		// Does nothing before the details have loaded. The item code is sent both as itemcode and
		// as imgcode, and the shop id is read from JPrefreUtil.
		if (productDetails != null) {
			Bundle info = new Bundle();
			info.putString("itemcode", item_code);
			info.putString("groupno", productDetails.getGroupno());
			info.putString("imgcode", item_code);
			info.putString("shopId", JPrefreUtil.getInstance(getActivity()).getShopid());
			// Installs its own success listener on the shared scene manager before the fetch, as
			// getProductInfo and getShopInfo do.
			getSceneDataManager().setOnRequestSuccessListener(new OnRequestSuccessListener() {

				@Override
				public void onSuccess() {

					MobclickAgent.onEvent(getActivity(), "2032");
					mViewLike.setImageResource(R.drawable.pro_like);
					productDetails.setIslike("true");
					mViewLike.setClickable(false);
					// 数字添加动画
					new AppAnimationHelper().imageView2ImageViewAnimation(getActivity(), mViewLike, mTxtLikeSign, new OnAnimationFinishLisener() {

						@Override
						public void onFinish() {
							// The shown count goes up by one, for example "12" becomes "13", but
							// currentItem's value is not changed, so a later reflectUI shows the
							// old count.
							mTxtLikeSign.setText((Integer.parseInt(currentItem.getLikepeople()) + 1) + "");
							// The intent is made only on the first like; closeOpration returns it,
							// or null when there was no like.
							resultIntent = resultIntent == null ? new Intent() : resultIntent;
							resultIntent.putExtra(RESULT_EXTRA_LIKE, true);
							// 将获取赞的item code传递回去
							resultIntent.putExtra(RESULT_EXTRA_ITEMCODE, item_code);
						}
					});
				}
			});
			getSceneDataManager().fetchData("like.addlikerecords", info);
		}
	}

	private void colorSelect() {
		if (productDetails != null) {
			// The adapter and the header with the hint text are built only once, so later opens
			// just show the overlay.
			if (colorAdapter == null) {
				colorAdapter = new ProDetailsColorAdapter(getActivity(), productDetails.getProductgroup());
				RelativeLayout layout = new RelativeLayout(getActivity());
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Indents the header text by 40 dp from the left.
				params.setMargins(dip2px(40), 0, 0, 0);
				TextView textView = new TextView(getActivity());
				textView.setTextColor(getColor(android.R.color.black));
				textView.setText(getString(R.string.product_detals_product_select_color));
				layout.addView(textView, params);
				mGridColorShower.addHeaderView(layout);
				mGridColorShower.setAdapter(colorAdapter);
			}
			mLayoutSeleColor.setVisibility(View.VISIBLE);
			mLayoutSeleColor.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.base_slide_right_in));
		}
	}

	private void traceState() {
		// The state name is the product-detail label followed by the item code.
		Analytics.trackState(getActivity().getString(R.string.data_analysis_product_detail) + item_code, null);
	}

	@Override
	public void free() {

	}

	@Override
	public void closeOpration() {
		// The like extras travel with RESULT_CANCELED; resultIntent is null when no like happened.
		setResult(RESULT_CANCELED, resultIntent);
		super.closeOpration();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this page as shown in both analytics tools, then records the product state too.
		MobclickAgent.onPageStart(getActivity().getString(R.string.data_analysis_myshopgoods));
		Analytics.trackState(getActivity().getString(R.string.data_analysis_myshopgoods), null);

		traceState();
	}

	@Override
	protected void onPause() {
		// Stops both players and rebuilds the reason rows with isAnim set to 10, so every row
		// shows the static speaker. The rebuild also creates new row players, and the owner row is
		// reset to its static icon.
		super.onPause();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
		if (mediaPlayerList != null) {
			mediaPlayerList.stop();
		}
		isAnim = 10;
		addRecommandViews();
		mylaba_animation.setVisibility(View.GONE);
		mylaba_green.setVisibility(View.VISIBLE);
		MobclickAgent.onPageEnd(getActivity().getString(R.string.data_analysis_myshopgoods));

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Fetches the shop with statistics but without products on every share tap; shareSDK needs
	 * those statistics for its site field.
	 */
	private void getShopInfo() {
		getSceneDataManager().setOnRequestSuccessListener(new OnRequestSuccessListener() {

			@Override
			public void onSuccess() {

				// When the response has no shop object, only a log line is written and no sheet
				// opens.
				if (getSceneDataManager().getExistingList().optJSONObject("shop.shopinfo") == null) {
					Log.i("TAG", "分享出错");
					return;
				} else {
					shopInfo = ObjectMaker.getInstance().convert(getSceneDataManager().getExistingList().optJSONObject("shop.shopinfo").toString(), Shop.class);
					// oprShare is called only after shopInfo is set, because the sheet it opens
					// reads shopInfo's statistics.
					oprShare();
				}
			}
		});
		Bundle info = new Bundle();
		info.putString("isgetstatics", "true");
		info.putString("isgetproducts", "false");
		getSceneDataManager().fetchData("shop.shopinfo", info, CACHEOPR.W);
	}

}
