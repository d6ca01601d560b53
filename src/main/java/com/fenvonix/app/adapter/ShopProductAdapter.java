/*
 * Renders a shop's product list as rows showing picture, price, like count, sold-out layer,
 * recommend reason and an optional voice clip, and handles each row's actions. Clips play through
 * one MediaPlayer passed in by the owner; a clip missing from the per-shop, per-item folder under
 * the record root is downloaded first. The record button opens a bottom dialog: a long press
 * records an AMR file, releasing keeps or discards it by length, and confirm either uploads it or
 * asks the server to delete the saved clip through the shared SceneDataManager. Each dialog
 * reassigns the widget fields, so the timer runnable, touch handler and dismissDia act on the
 * newest dialog. Deletions and data-set changes are reported as messages to the activity's default
 * handler.
 */
package com.fenvonix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonix.app.R;
import com.fenvonix.app.base.BaseDialog;
import com.fenvonix.app.base.BaseDialog.onKeyDownListner;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.Product;
import com.fenvonix.app.bean.RecommendVideo;
import com.fenvonix.app.protocal.DataManager.OnRequestFailListener;
import com.fenvonix.app.protocal.DataManager.OnRequestSuccessListener;
import com.fenvonix.app.protocal.SceneDataManager;
import com.fenvonix.app.tools.AlertManager.HintType;
import com.fenvonix.app.tools.DemiTools;
import com.fenvonix.app.tools.ShareImageTool;
import com.fenvonix.app.ui.ProductDetailMainActivity;
import com.fenvonix.app.utils.AppUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ShopProductAdapter extends KDBaseAdapter<Product> {
	private static final String TAG = "ShopProductAdapter";
	private Context context;
	/**
	 * Length in milliseconds of the shrink animation played before a deleted product leaves the
	 * list.
	 */
	private static int ANIMATIONDURATION = 300;
	private BaseDialog actionDialog;
	private MediaPlayer mediaPlayer;

	/**
	 * Shared by every row and by the dialog; each play click points it at its own speaker
	 * drawable, so start() and stop() act on whichever drawable was assigned last.
	 */
	private AnimationDrawable animationDrawable;
	/**
	 * Set by the long press once recording has started; the touch listener reacts to a finger lift
	 * only while this is true.
	 */
	boolean isLongClick = false;
	private MediaRecorder mediaRecorder;
	private TextView record_dialog_confirm;
	private RelativeLayout shop_seconddialog_playback;
	private TextView shoprecord_timertextview;
	private TextView longbtn_text;
	private TextView notvoicetext;
	private TextView voice_timetext;
	private String Headsculptureurl;
	private ImageView headimageview;
	private ImageView notvoiceimage;
	private ImageView RecordIcon;
	private TextView recording_animation_timetext;
	private ImageView recording_animation;
	private ImageView AudioLoding;
	private int recording_width;
	private ImageView dialog_laba, dialog_laba_animation;
	private ImageView voiceimageview;
	private ImageView dialogaudio_delete;
	private TextView record_dialog_close;
	private int scrwidth;
	private int width;
	/**
	 * Set through setView; the value 10 makes getView hide the row's playing animation.
	 */
	int anim;
	Thread thread2;

	/**
	 * Message codes the adapter sends to the activity's default handler; the activity decides what
	 * each one does.
	 */
	public static final int SIGN_WHAT_PRODUCT_REDUCE = 13;
	public static final int SIGN_WHAT_SHARE_PRODUCE = 14;
	public static final int SIGN_WHAT_AUDIO_COMIFR = 11;
	public static final int SIGN_DATASET_TO_EMPTY = 10;
	public static final int SIGN_DATASET_TO_NOEMPTY = 20;
	public static final int SECONDING = 22;
	public static final int AUDIOPLAYER = 33;
	private static final int COLUME_COUNT = 1;
	private SceneDataManager mDataManager;
	ListView gridProducts;
	private String shopid;
	private View lasItemView;
	private View bottomHint;
	private boolean openFooterSpace = false;
	private String shop_headimage;

	/**
	 * Main-thread handler that drives the once-a-second recording timer through runnable.
	 */
	Handler handler = new Handler();
	/**
	 * Seconds counter shown in the recording label; it is reset to 0 whenever a recording ends or
	 * is discarded.
	 */
	int handler_time = 0;
	Handler handlerplay = new Handler();
	int handler_playtime = 0;
	/**
	 * Pulsing alpha between 0.3 and 0.6 on the recording indicator; ShowSedcord sets its duration,
	 * repeat count and reverse mode.
	 */
	private Animation animation = new AlphaAnimation(0.3f, 0.6f);
	private int seconddialogwithd;
	private File file;
	boolean ISAUDIO = false;
	private int AudioPosition = -1;
	private String imageitemcode;
	/**
	 * Set when the dialog's delete icon is tapped; confirm then asks the server to delete the clip
	 * instead of uploading.
	 */
	boolean isdelete = false;
	/**
	 * True when the product had no clip as the dialog opened, so a new recording shows no delete
	 * icon after release.
	 */
	private boolean isrecord = false;
	private int medpoisiton;
	private String shopname;

	/**
	 * Turns on the extra footer row and builds both footer views before the list asks for them.
	 */
	public void openFooterSpace() {
		openFooterSpace = true;
		lasItemView = initEmptyLayout();
		bottomHint = initBottomLayout();
	}

	/**
	 * Builds a spacer: an invisible view whose wrap-content size follows the delete-button
	 * drawable, so the footer takes that height without showing anything.
	 */
	private LinearLayout initBottomLayout() {
		LinearLayout bottomHint = new LinearLayout(getmActivity());
		View view = new View(getmActivity());
		LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setBackgroundResource(R.drawable.delectbtn);
		view.setVisibility(View.INVISIBLE);
		bottomHint.addView(view, vlp);
		return bottomHint;
	}

	public void closeFooterSpace() {
		openFooterSpace = false;
	}

	/**
	 * Inflates the product row layout with its info, picture and button hidden and a placeholder
	 * image, giving a row-sized blank slot.
	 */
	private View initEmptyLayout() {
		View lasItemView = View.inflate(getmActivity(),
				R.layout.shop_shopinfo_item, null);
		lasItemView.findViewById(R.id.part_info).setVisibility(View.INVISIBLE);
		lasItemView.findViewById(R.id.part_pic).setVisibility(View.INVISIBLE);
		lasItemView.findViewById(R.id.btn_add_remove_product).setVisibility(
				View.INVISIBLE);
		lasItemView.findViewById(R.id.layout_prod_main).setBackgroundResource(
				R.drawable.shop_brbac);
		((ImageView) lasItemView.findViewById(R.id.shop_main_img))
				.setScaleType(ScaleType.FIT_CENTER);
		((ImageView) lasItemView.findViewById(R.id.shop_main_img))
				.setImageResource(R.drawable.noproduct_bg);
		return lasItemView;
	}

	@Override
	public int getCount() {
		// With COLUME_COUNT at 1, size % 1 is 0 for every list size, so this returns one more than
		// super.getCount() when the footer is on and super.getCount() otherwise.
		return openFooterSpace ? (super.getCount() + 1)
				: (getDaList().size() % COLUME_COUNT == 0 ? super.getCount()
						: (super.getCount() + getDaList().size() % COLUME_COUNT));
	}

	/**
	 * Rebuilds the footer views for the current list size; with COLUME_COUNT at 1 only the first
	 * branch can match, making both fields spacers.
	 */
	private void initEmptyView() {
		// 开启模式和最后一页,最后一页无空余位置.
		if (getDaList() != null) {
			if (openFooterSpace && getDaList().size() % COLUME_COUNT == 0) {
				lasItemView = initBottomLayout();
				bottomHint = initBottomLayout();
			}
			// 开启模式和最后一页,最后一页有空余位置.
			if (openFooterSpace && getDaList().size() % COLUME_COUNT != 0) {
				lasItemView = initEmptyLayout();
				bottomHint = initBottomLayout();
			}
		}
	}

	/**
	 * Footer positions come first and return the footer views; otherwise the row is bound from the
	 * product at position, reusing the holder kept in the recycled view's tag.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 开启模式, 如果是最后一页或者最后一页无空余位置.
		if (openFooterSpace
				&& (position == getDaList().size() || position == getDaList()
						.size() + 1)) {
			initEmptyView();
		}
		// Worked case: 5 products with the footer on gives size 5 and 5 % 1 = 0, so position 5
		// returns bottomHint.
		if (openFooterSpace) {
			// 开启模式和最后一页没有空余位置,返回最后添加的底部位置.
			if (getDaList().size() % COLUME_COUNT == 0
					&& (position == getDaList().size() || position == getDaList()
							.size() + 1)) {
				return bottomHint;
			}
			// 开启模式,最后一页有空余位置,并返回空余位置填充.
			else if (getDaList().size() % COLUME_COUNT != 0
					&& position == getDaList().size()) {
				return lasItemView;
			}
			// 开启模式,最后一页有空余位置,并返回最后添加的底部位置
			else if (getDaList().size() % COLUME_COUNT != 0
					&& position == getDaList().size() + 1) {
				return bottomHint;
			}
		}

		// 非开启模式, 如果是最后一页并且最后一页无空余位置.
		if (!openFooterSpace && position >= getDaList().size()) {
			// With the footer off, a position past the data gets a fresh blank slot instead of
			// reading the list, which would throw for that index.
			lasItemView = initEmptyLayout();
			return lasItemView;
		}
		final Product product = getDaList().get(position);

		final ViewHolder holder;
		// A recycled view without a tag did not come from this layout, so both cases inflate a new
		// row and cache its children in a ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(getmActivity(),
					R.layout.shop_shopinfo_item_v1_1, null);
			holder = new ViewHolder();
			holder.mainProductImg = (ImageView) convertView
					.findViewById(R.id.shop_main_img);
			holder.saleOverTextView = (TextView) convertView
					.findViewById(R.id.sale_over_layer);
			holder.btnAddDel = (ImageView) convertView
					.findViewById(R.id.btn_add_remove_product);
			holder.productName = (TextView) convertView
					.findViewById(R.id.shop_info_name);
			holder.currentPrice = (TextView) convertView
					.findViewById(R.id.shopinfo_cur_price);
			holder.likeCount = (TextView) convertView
					.findViewById(R.id.shopinfo_nor_price);
			holder.txt_description = (TextView) convertView
					.findViewById(R.id.txt_description);

			holder.recode = (TextView) convertView
					.findViewById(R.id.shop_record);
			holder.mMainLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_prod_main);
			holder.recommend_textedit = (ImageView) convertView
					.findViewById(R.id.recommend_textedit);
			holder.shophorn_background_layout = (RelativeLayout) convertView
					.findViewById(R.id.shophorn_background_layout);
			holder.shophorn_background = (ImageView) convertView
					.findViewById(R.id.shophorn_background);
			holder.notshophorn_background = (RelativeLayout) convertView
					.findViewById(R.id.notshophorn_background);
			holder.shop_audio_time = (TextView) convertView
					.findViewById(R.id.shop_audio_time);
			holder.shoplist_laba = (ImageView) convertView
					.findViewById(R.id.shoplist_laba);
			holder.shoplist_laba_animation = (ImageView) convertView
					.findViewById(R.id.shoplist_laba_animation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// anim 为 10 时隐藏列表中的播放动画
		if (anim == 10) {
			holder.shoplist_laba_animation.setVisibility(View.GONE);
		}

		// The sold-out layer shows when stock is 0 or the publish status is 0; only a product with
		// both nonzero hides it.
		if (product.getInventory() != 0 && product.getPublishstatus() != 0) {
			holder.saleOverTextView.setVisibility(View.INVISIBLE);
		} else {
			holder.saleOverTextView.setVisibility(View.VISIBLE);
		}
		holder.likeCount.setText(" " + product.getLikecount());
		holder.currentPrice
				.setText("￥" + product.getPrice().getCurrentprice());
		holder.productName.setText(product.getProductname() + "");
		// A product with a recommend video but no file leaves the speaker views as the recycled
		// row had them; only a present file or an explicit else changes them here.
		if (product.getRecommendvideo() != null) {
			if (product.getRecommendvideo().getFile() != null) {
				holder.shoplist_laba.setVisibility(View.VISIBLE);

				String amrname = product.getRecommendvideo().getFile()
						.toString();
				// The local file name is the last 23 characters of the clip URL; a URL shorter
				// than that makes substring throw.
				amrname = amrname.substring((amrname.length() - 23));
				final String http_RecordPath = "/sdcard/fenvonix/record/"
						+ shopid + "/" + product.getImageitemcode() + "/"
						+ amrname;
				holder.shophorn_background.setVisibility(View.VISIBLE);
				holder.shop_audio_time.setVisibility(View.VISIBLE);
				holder.notshophorn_background.setVisibility(View.GONE);
				holder.shop_audio_time.setText(product.getRecommendvideo()
						.getTime() + " \"");
				// The clip time must be decimal integer text, since parseInt throws on anything
				// else, including an empty string.
				int timeint = Integer
						.parseInt(product.getRecommendvideo().getTime());
				// Clip bar width grows by one slice per second. If scrwidth is 1080 and the two
				// dip2px calls give 750 and 150, a 10-second clip gets (330 / 30) * 10 + 150 = 11
				// * 10 + 150 = 260 pixels; integer division drops the remainder before
				// multiplying.
				int widthAudio = ((scrwidth - DemiTools.dip2px(
						getmActivity(), 250)) / 30)
						* timeint + DemiTools.dip2px(getmActivity(), 50);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						widthAudio, RelativeLayout.LayoutParams.MATCH_PARENT);
				holder.shophorn_background.setLayoutParams(layoutParams);

				// When the clip is not cached, the click downloads it to the item folder and plays
				// it only when the download succeeds.
				if (!ShareImageTool.fileIsExists("/sdcard/fenvonix/record/"
						+ shopid + "/" + product.getImageitemcode() + "/"
						+ amrname)) {
					final ViewHolder holder1 = holder;

					holder.shophorn_background
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									holder1.shoplist_laba_animation
											.setBackgroundResource(R.anim.audioplay);
									animationDrawable = (AnimationDrawable) holder1.shoplist_laba_animation
											.getBackground();
									// 本地没有音频文件时先下载再播放
									String amrname = product
											.getRecommendvideo().getFile()
											.toString();
									amrname = amrname.substring((amrname
											.length() - 23));
									String downloadPath = "/sdcard/fenvonix/record/"
											+ shopid + "/"
											+ product.getImageitemcode()
											+ "/" + amrname;
									// The URL-derived name is only written if its canonical path
									// stays under the record root; otherwise the click does
									// nothing.
									if (!isInRecordDir(downloadPath)) {
										return;
									}
									HttpUtils httpUtils = new HttpUtils();
									httpUtils.download(product
											.getRecommendvideo().getFile(),
											downloadPath,
											new RequestCallBack<File>() {
												@Override
												public void onFailure(
														HttpException arg0,
														String arg1) {
												}

												@Override
												public void onSuccess(
														ResponseInfo<File> arg0) {
													String amrname = product
															.getRecommendvideo()
															.getFile()
															.toString();
													amrname = amrname
															.substring((amrname
																	.length() - 23));
													try {
														// The shared player acts as a toggle: any playing
														// clip, from this row or another, is stopped;
														// otherwise the player is reset, loaded with the
														// file and started.
														if (mediaPlayer
																.isPlaying()) {
															mediaPlayer.stop();
															stop();
															holder1.shoplist_laba
																	.setVisibility(View.VISIBLE);
															holder1.shoplist_laba_animation
																	.setVisibility(View.GONE);
														} else {
															mediaPlayer.reset();
															mediaPlayer.setDataSource("/sdcard/fenvonix/record/"
																	+ shopid
																	+ "/"
																	+ product
																			.getImageitemcode()
																	+ "/"
																	+ amrname);
															mediaPlayer
																	.prepare();
															mediaPlayer
																	.start();
															holder1.shoplist_laba
																	.setVisibility(View.GONE);
															holder1.shoplist_laba_animation
																	.setVisibility(View.VISIBLE);
															start(false);
															mediaPlayer
																	.setOnCompletionListener(new OnCompletionListener() {

																		@Override
																		public void onCompletion(
																				MediaPlayer arg0) {
																			holder1.shoplist_laba
																					.setVisibility(View.VISIBLE);
																			holder1.shoplist_laba_animation
																					.setVisibility(View.GONE);
																			stop();
																		}
																	});
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});

								}
							});
				} else {
					// With the clip already cached, the click toggles playback straight from the
					// local path computed above.
					final ViewHolder holder1 = holder;

					holder.shophorn_background
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									holder1.shoplist_laba_animation
											.setBackgroundResource(R.anim.audioplay);
									animationDrawable = (AnimationDrawable) holder1.shoplist_laba_animation
											.getBackground();

									try {

										if (mediaPlayer.isPlaying()) {
											mediaPlayer.stop();
											stop();
											holder1.shoplist_laba
													.setVisibility(View.VISIBLE);
											holder1.shoplist_laba_animation
													.setVisibility(View.GONE);
										} else {
											mediaPlayer.reset();
											mediaPlayer
													.setDataSource(http_RecordPath);
											mediaPlayer.prepare();
											mediaPlayer.start();
											holder1.shoplist_laba
													.setVisibility(View.GONE);
											holder1.shoplist_laba_animation
													.setVisibility(View.VISIBLE);
											start(false);
											mediaPlayer
													.setOnCompletionListener(new OnCompletionListener() {

														@Override
														public void onCompletion(
																MediaPlayer arg0) {
															holder1.shoplist_laba
																	.setVisibility(View.VISIBLE);
															holder1.shoplist_laba_animation
																	.setVisibility(View.GONE);
															stop();
														}
													});
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
				}

			} else {
				holder.shoplist_laba.setVisibility(View.GONE);
				holder.shophorn_background.setVisibility(View.GONE);
				holder.shop_audio_time.setVisibility(View.GONE);
				holder.notshophorn_background.setVisibility(View.VISIBLE);
			}
		}
		// A missing or empty reason shows the placeholder string; otherwise the label and reason
		// are formatted as HTML with a bold black label and grey reason.
		if (product.getRecommendreason() == null
				|| product.getRecommendreason().length() == 0) {
			holder.txt_description.setText(getmActivity().getString(
					R.string.shop_shop_recommand_null_text)
					+ "...");
		} else {
			String formatStr = "<font color='#000000' style='font-weight:bold' >%s:</font><font color='#929292'>%s</font>";
			getmActivity().getString(R.string.shop_shop_recommand_reason);
			holder.txt_description.setText(Html.fromHtml(String.format(
					formatStr,
					getmActivity().getString(R.string.shop_shop_recommand_reason),
					product.getRecommendreason())));
			Log.d(TAG, String.format(
					formatStr,
					getmActivity().getString(R.string.shop_shop_recommand_reason),
					product.getRecommendreason()));
		}

		// Image loading errors, including a product without image urls, are caught so that one bad
		// product still gets a row.
		try {
			showImage(holder.mainProductImg, product.getImgurls().getGridimage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		final ViewHolder holder1 = holder;
		// Both the description and the edit icon hand the product to the activity with message
		// code 19 and stop any clip that is playing.
		holder.txt_description.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = 19;
				msg.obj = product;
				getmActivity().getDefaultHandler().sendMessage(msg);

				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					stop();
					holder1.shoplist_laba.setVisibility(View.VISIBLE);
					holder1.shoplist_laba_animation.setVisibility(View.GONE);
				}
			}
		});
		holder.recommend_textedit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = Message.obtain();
				msg.what = 19;
				msg.obj = product;
				getmActivity().getDefaultHandler().sendMessage(msg);
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					stop();
					holder1.shoplist_laba.setVisibility(View.VISIBLE);
					holder1.shoplist_laba_animation.setVisibility(View.GONE);
				}
			}
		});
		// Delete sends shop.DeleteProducts with the shop and distributor product id; the listeners
		// are installed before fetchData so they are in place when the reply comes back.
		holder.btnAddDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mDataManager
						.setOnRequestFailListener(new OnRequestFailListener() {
							@Override
							public void onFail() {
								getmActivity().showHintString(
										HintType.HT_FAILED,
										mDataManager.getmLastReturnHead()
												.getDescription());
							}
						});
				mDataManager
						.setOnRequestSuccessListener(new OnRequestSuccessListener() {
							@Override
							public void onSuccess() {
								if (mediaPlayer != null
										&& mediaPlayer.isPlaying()) {
									mediaPlayer.stop();
									stop();
									holder1.shoplist_laba
											.setVisibility(View.VISIBLE);
									holder1.shoplist_laba_animation
											.setVisibility(View.GONE);
								}

								// Shrinks the row from 110% to 10% around its centre; the item is
								// removed from the list only when this animation ends.
								Animation mScaleAnimation = new ScaleAnimation(
										1.1f, 0.1f, 1.1f, 0.1f,
										Animation.RELATIVE_TO_SELF, 0.5f,
										Animation.RELATIVE_TO_SELF, 0.5f);
								mScaleAnimation.setDuration(ANIMATIONDURATION);
								mScaleAnimation.setFillAfter(false);

								mScaleAnimation
										.setAnimationListener(new AnimationListener() {
											@Override
											public void onAnimationStart(
													Animation animation) {
											}

											@Override
											public void onAnimationRepeat(
													Animation animation) {
											}

											@Override
											public void onAnimationEnd(
													Animation animation) {
												HashMap<String, String> map = new HashMap<String, String>();
												map.put(getmActivity()
														.getString(
																R.string.data_analysis_product_name),
														product.getProductname());
												MobclickAgent.onEvent(
														getmActivity(), "2004",
														map);
												// Removes by the position captured when this row was
												// bound, then notifyDataSetChanged also reports
												// whether the list became empty.
												getDaList().remove(position);
												notifyDataSetChanged();
												getmActivity()
														.getDefaultHandler()
														.sendEmptyMessage(
																SIGN_WHAT_PRODUCT_REDUCE);
											}
										});
								holder1.mMainLayout
										.startAnimation(mScaleAnimation);
							}
						});
				Bundle info = new Bundle();
				info.putString("shopId", shopid);
				info.putString("skuIds",
						product.getDistributorproductid());
				mDataManager.fetchData(
						"shop.DeleteProducts", info);
			}
		});

		// Opens the product detail screen with the item, share url, shop head image, shop name and
		// clip data as extras.
		holder.mMainLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getmActivity(),
						ProductDetailMainActivity.class);
				intent.putExtra(
						"item_code",
						getDaList().get(position).getDistributorproductid());
				intent.putExtra("extra_item_code_share_url",
						product.getItemurl());
				intent.putExtra("extra_item_headimage", shop_headimage);
				intent.putExtra("shop_name", shopname);
				// A product without a recommend video passes no audio url or time.
				intent.putExtra("audio_url", product.getRecommendvideo() == null ? null
						: product.getRecommendvideo().getFile());
				intent.putExtra("audio_time", product.getRecommendvideo() == null ? null
						: product.getRecommendvideo().getTime());
				intent.putExtra("shopid", shopid);
				intent.putExtra("codeid", product.getImageitemcode());
				getmActivity().startActivityForResult(intent, 546354);
			}
		});

		// Both the record label and the no-clip area stop playback before opening the recording
		// dialog for this product.
		holder.recode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					stop();
					holder1.shoplist_laba.setVisibility(View.VISIBLE);
					holder1.shoplist_laba_animation.setVisibility(View.GONE);
				}
				ShowSedcord(product);
			}
		});
		holder.notshophorn_background.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					stop();
					holder1.shoplist_laba.setVisibility(View.VISIBLE);
					holder1.shoplist_laba_animation.setVisibility(View.GONE);
				}
				ShowSedcord(product);
			}
		});
		return convertView;
	}

	/**
	 * Builds and shows the bottom recording dialog for one product, then wires its widgets: long
	 * press records, lifting the finger ends the recording, confirm uploads or deletes, and the
	 * close paths discard the unsaved recording.
	 */
	private void ShowSedcord(final Product product) {
		actionDialog = new BaseDialog(getmActivity(), R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		actionDialog.setContentView(R.layout.dialogue_select_second);
		actionDialog.show();
		RecordIcon = (ImageView) actionDialog
				.findViewById(R.id.shop_record_icon);
		AudioLoding = (ImageView) actionDialog
				.findViewById(R.id.shop_audio_loding);
		headimageview = (ImageView) actionDialog
				.findViewById(R.id.shop_second_headimage);

		notvoiceimage = (ImageView) actionDialog
				.findViewById(R.id.notvoiceimageview);
		notvoicetext = (TextView) actionDialog.findViewById(R.id.notvoicetextview);
		voiceimageview = (ImageView) actionDialog
				.findViewById(R.id.voiceimageview);
		record_dialog_confirm = (TextView) actionDialog
				.findViewById(R.id.record_dialog_confirm);
		recording_animation = (ImageView) actionDialog
				.findViewById(R.id.recording_animation);
		shop_seconddialog_playback = (RelativeLayout) actionDialog
				.findViewById(R.id.shop_seconddialog_playback);
		shoprecord_timertextview = (TextView) actionDialog
				.findViewById(R.id.shoprecord_timertextview);
		dialogaudio_delete = (ImageView) actionDialog
				.findViewById(R.id.dialogaudio_delete);
		longbtn_text = (TextView) actionDialog.findViewById(R.id.shop_long_recordbtn);
		record_dialog_close = (TextView) actionDialog
				.findViewById(R.id.record_dialog_close);
		voice_timetext = (TextView) actionDialog
				.findViewById(R.id.voice_timetext);
		recording_animation_timetext = (TextView) actionDialog
				.findViewById(R.id.recording_animation_timetext);
		dialog_laba_animation = (ImageView) actionDialog
				.findViewById(R.id.dialog_laba_animation);
		dialog_laba = (ImageView) actionDialog.findViewById(R.id.dialog_laba);
		AppUtils.loadHeadImg(Headsculptureurl, headimageview);
		
		// 设置渐显动画
		animation.setDuration(1500);
		// The pulse repeats up to 1000 times and reverses each cycle, so it fades in and out while
		// recording.
		animation.setRepeatCount(1000);
		animation.setRepeatMode(Animation.REVERSE);

		// No file means nothing to delete or play yet; an existing clip switches the button text
		// to re-record and shows the clip length.
		if (product.getRecommendvideo() == null
				|| product.getRecommendvideo().getFile() == null) {
			isrecord = true;
			dialogaudio_delete.setVisibility(View.GONE);
			dialog_laba.setVisibility(View.GONE);

		} else {
			isrecord = false;
			longbtn_text.setText(R.string.record_anew);
			String amrname = product
					.getRecommendvideo()
					.getFile()
					.toString()
					.replaceAll(
							"http://api.shop.example/upload/VideoRecommand/", "");

			final String dialog_playPath = "/sdcard/fenvonix/record/"
					+ shopid + "/" + product.getImageitemcode() + "/" + amrname;
			voice_timetext.setText(product.getRecommendvideo().getTime() + "\"");
			voiceimageview.setVisibility(View.VISIBLE);
			dialogaudio_delete.setVisibility(View.VISIBLE);
			voice_timetext.setVisibility(View.VISIBLE);
			notvoiceimage.setVisibility(View.GONE);
			notvoicetext.setVisibility(View.GONE);
		}

		if (product.getRecommendvideo() == null
				|| product.getRecommendvideo().getFile() == null) {
			RecordIcon.setEnabled(false);
		}
		// Temporary recording path, named after the image item code; it exists only between a kept
		// recording and confirm or dismissal.
		final String recordPath = "/sdcard/fenvonix/record/" + shopid + "/"
				+ product.getImageitemcode() + "/"
				+ product.getImageitemcode() + ".amr";

		// Back, a tap on the others area and the close label all close through dismissDia with
		// recordPath, deleting any recording that was not uploaded.
		actionDialog.setOnKeyDownListener(new onKeyDownListner() {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK: {
					dismissDia(true, recordPath);
					return true;
				}

				}
				return false;
			}
		});

		actionDialog.findViewById(R.id.others).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissDia(true, recordPath);

					}
				});

		actionDialog.findViewById(R.id.record_dialog_close).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissDia(true, recordPath);

					}
				});

		// 判断是否存在此文件，不存在创建
		longbtn_text.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Asks the music service to pause so its output does not play over the recording.
				Intent freshIntent = new Intent("com.android.music.musicservicecommand");
				freshIntent.putExtra("command", "pause");
                getmActivity().sendBroadcast(freshIntent);//暂停音乐
				seconddialogwithd = shop_seconddialog_playback.getWidth();
				// 录音方法
				File file_record = new File("/sdcard/fenvonix/record/"
						+ shopid + "/" + product.getImageitemcode() + "/");
				// The item folder is created on first use because MediaRecorder needs the output
				// directory to exist.
				if (!file_record.exists()) {
					file_record.mkdirs();
				}
				isLongClick = true;
				String dialog_recordPath = "/sdcard/fenvonix/record/"
						+ shopid + "/" + product.getImageitemcode() + "/"
						+ product.getImageitemcode() + ".amr";
				File file = new File(dialog_recordPath);
				// A new recorder is made for each long press, writing AMR narrowband from the
				// microphone. A failed prepare releases the recorder and ends the long press.
				mediaRecorder = new MediaRecorder();
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				mediaRecorder
						.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mediaRecorder.setOutputFile(file.getAbsolutePath());
				try {
					file.createNewFile();
					mediaRecorder.prepare();
				} catch (IllegalStateException | IOException e) {
					e.printStackTrace();
					mediaRecorder.release();
					mediaRecorder = null;
					isLongClick = false;
					return true;
				}
				// Starting runs only after prepare succeeded, so the timer and animations below
				// begin only with a live recorder.
				mediaRecorder.start();

				longbtn_text.setText("松开结束");
				recording_animation.startAnimation(animation);
				recording_animation.setVisibility(View.VISIBLE);
				AudioLoding.setVisibility(View.VISIBLE);
				dialog_laba.setVisibility(View.VISIBLE);
				notvoicetext.setVisibility(View.GONE);
				notvoiceimage.setVisibility(View.GONE);
				voiceimageview.setVisibility(View.GONE);
				RecordIcon.setVisibility(View.GONE);
				recording_width = recording_animation.getWidth();
				AudioLoding.setBackgroundResource(R.anim.shop_sound);
				animationDrawable = (AnimationDrawable) AudioLoding
						.getBackground();
				start(false);
				// Posting runnable at once starts the seconds counter at 0; it reposts itself
				// every second.
				handler.post(runnable);// 定时器
				return true;
			}

		});
		longbtn_text.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the long-click detection keep receiving events; only a lift
				// after recording began is handled.
				if (isLongClick) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP: {

						// The counter is read back from the label text. Releasing at 2.5 seconds
						// leaves the label at 2 seconds, stripping gives "2", and 2 < 3 sends it
						// to the discard branch; anything that is not the literal tested next and
						// not an integer makes parseInt throw.
						String shoprecord_string = shoprecord_timertextview
								.getText().toString()
								.replaceAll("已经录制", "").replaceAll("秒", "");
						if (shoprecord_string.equals("最长可录到30")) {
							Toast.makeText(getmActivity(), "时间太短",
									Toast.LENGTH_SHORT).show();
							handler.removeMessages(SECONDING);
							handler.removeCallbacks(runnable);
							handler_time = 0;
							longbtn_text.setText(R.string.record_anew);
							shoprecord_timertextview.setText(R.string.playertimer);
							recording_animation.setVisibility(View.VISIBLE);
							notvoiceimage.setVisibility(View.VISIBLE);
							notvoicetext.setVisibility(View.VISIBLE);
							AudioLoding.setVisibility(View.VISIBLE);
							RecordIcon.setVisibility(View.GONE);
							dialog_laba.setVisibility(View.GONE);
							voiceimageview.setVisibility(View.GONE);
							dialogaudio_delete.setVisibility(View.GONE);
							recording_animation_timetext
									.setVisibility(View.GONE);
							voice_timetext.setVisibility(View.GONE);
							if (mediaRecorder != null) {
								mediaRecorder.stop();
								mediaRecorder.release();
								mediaRecorder = null;
							}
							recording_animation.clearAnimation();
							recording_animation.setVisibility(View.GONE);
							stop();
							AudioLoding.setVisibility(View.INVISIBLE);
							RecordIcon.setVisibility(View.VISIBLE);
							File file = new File(
									"/sdcard/fenvonix/record/" + shopid
											+ "/" + product.getImageitemcode()
											+ "/"
											+ product.getImageitemcode()
											+ ".amr");
							if (file != null) {
								file.delete();
							}
						} else if (Integer.parseInt(shoprecord_string) < 3
								&& mediaRecorder != null) {
							// 录音不足 3 秒，丢弃录音文件
							Toast.makeText(getmActivity(), "时间太短",
									Toast.LENGTH_SHORT).show();
							handler.removeMessages(SECONDING);
							handler.removeCallbacks(runnable);
							handler_time = 0;
							longbtn_text.setText(R.string.record_anew);
							shoprecord_timertextview
									.setText(R.string.playertimer);
							recording_animation.setVisibility(View.VISIBLE);
							notvoiceimage.setVisibility(View.VISIBLE);
							notvoicetext.setVisibility(View.VISIBLE);
							AudioLoding.setVisibility(View.VISIBLE);
							RecordIcon.setVisibility(View.GONE);
							dialog_laba.setVisibility(View.GONE);
							voiceimageview.setVisibility(View.GONE);
							dialogaudio_delete.setVisibility(View.GONE);
							recording_animation_timetext
									.setVisibility(View.GONE);
							voice_timetext.setVisibility(View.GONE);
							// The recorder is stopped and released before the file is deleted, so
							// the file is no longer open for writing.
							mediaRecorder.stop();
							mediaRecorder.release();
							mediaRecorder = null;
							recording_animation.clearAnimation();
							recording_animation.setVisibility(View.GONE);
							stop();
							AudioLoding.setVisibility(View.INVISIBLE);
							RecordIcon.setVisibility(View.VISIBLE);
							File file = new File(
									"/sdcard/fenvonix/record/" + shopid
											+ "/"
											+ product.getImageitemcode()
											+ "/"
											+ product.getImageitemcode()
											+ ".amr");
							if (file != null) {
								file.delete();
							}
						} else {
							// A kept recording ends here: the recorder is released, the play icon
							// and recorded length show, and the file waits for confirm.
							if (isrecord) {
								dialogaudio_delete.setVisibility(View.GONE);
							} else {
								dialogaudio_delete.setVisibility(View.VISIBLE);
							}
							
							longbtn_text.setText("按住重新录制");
							isLongClick = false;
							handler.removeMessages(SECONDING);
							if (mediaRecorder != null) {
								mediaRecorder.stop();
								mediaRecorder.release();
								mediaRecorder = null;
								stop();
								AudioLoding.setVisibility(View.INVISIBLE);
								RecordIcon.setVisibility(View.VISIBLE);
								recording_animation.clearAnimation();
								recording_animation.setVisibility(View.GONE);
								notvoiceimage.setVisibility(View.GONE);
								notvoicetext.setVisibility(View.GONE);
								AudioLoding.setVisibility(View.GONE);
								RecordIcon.setVisibility(View.VISIBLE);
								voiceimageview.setVisibility(View.VISIBLE);
								voice_timetext.setVisibility(View.GONE);
								recording_animation_timetext
										.setVisibility(View.VISIBLE);
								recording_animation_timetext.setText(shoprecord_string + "\"");
								handler.removeCallbacks(runnable);
								handler_time = 0;
								shoprecord_timertextview
										.setText(R.string.playertimer);
	
							}
						}
						break;
					}
					}
				}
				return false;
			}
		});

		record_dialog_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete branch needs both the no-clip image visible and the delete icon
				// tapped; otherwise confirm uploads any pending recording.
				if (notvoiceimage.getVisibility() == View.VISIBLE && isdelete) {
					// 请求服务器删除音频，成功后清理本地文件
					mDataManager
							.setOnRequestSuccessListener(new OnRequestSuccessListener() {
								@Override
								public void onSuccess() {
									if (product.getRecommendvideo().getFile() != null) {
										String amrname = product
												.getRecommendvideo().getFile()
												.toString();
										amrname = amrname
												.substring((amrname.length() - 23));
										String dialog_deletePath = "/sdcard/fenvonix/record/"
												+ shopid
												+ "/"
												+ product.getImageitemcode()
												+ "/" + amrname;

										JSONObject jsonObject = mDataManager
												.getExistingList().optJSONObject("shop.deleteVideoRecommandInfo_ALL");
										File file = new File(dialog_deletePath);
										// The cached download is deleted only if its path stays
										// under the record root; the product's file and time are
										// cleared either way.
										if (isInRecordDir(dialog_deletePath)) {
											file.delete();
										}
										product.getRecommendvideo().setFile(null);
										product.getRecommendvideo().setTime("");

									} else {
										if (ShareImageTool.fileIsExists("/sdcard/fenvonix/record/"
												+ shopid
												+ "/"
												+ product.getImageitemcode()
												+ "/"
												+ product.getImageitemcode()
												+ ".amr")) {
											File file = new File(
													"/sdcard/fenvonix/record/"
															+ shopid
															+ "/"
															+ product.getImageitemcode()
															+ "/"
															+ product.getImageitemcode()
															+ ".amr");
											file.delete();
										}
										product.getRecommendvideo().setFile(null);
										product.getRecommendvideo().setTime("");
										dialogaudio_delete
												.setVisibility(View.GONE);
										voiceimageview.setVisibility(View.GONE);
										notvoiceimage.setVisibility(View.VISIBLE);
										notvoicetext.setVisibility(View.VISIBLE);
									}
									dismissDia(true, null);
									isdelete = false;
								}
							});
					// An item without an image item code is keyed by its distributor product id in
					// the delete request.
					String imageitemcode = product.getImageitemcode();
					if (imageitemcode == null) {
						imageitemcode = product.getDistributorproductid();
					}
					Bundle info = new Bundle();
					info.putString("itemcode", product.getDistributorproductid());
					info.putString("groupId", product.getGroupid());
					info.putString("imageItemCode", imageitemcode);
					mDataManager.fetchData("shop.deleteVideoRecommandInfo", info);
					
				} else {
					// Upload only happens when a kept recording exists at the temporary path;
					// without it confirm just closes the dialog.
					final String post_record = "/sdcard/fenvonix/record/"
							+ shopid + "/" + product.getImageitemcode() + "/"
							+ product.getImageitemcode() + ".amr";
					if (ShareImageTool.fileIsExists(post_record)) {

						try {
							// The recording is loaded into the shared player only to read its
							// length; an error here is printed and the upload still proceeds.
							mediaPlayer.reset();
							mediaPlayer.setDataSource(post_record);
							mediaPlayer.prepare();
						} catch (Exception e) {
							e.printStackTrace();
						}
						mDataManager
								.setOnRequestSuccessListener(new OnRequestSuccessListener() {
									@Override
									public void onSuccess() {
										ISAUDIO = true;
										JSONObject jsonObject = mDataManager
												.getExistingList().optJSONObject(
														"shop_upload_audio_ALL");
										Toast.makeText(getmActivity(), "上传成功",
												Toast.LENGTH_SHORT).show();
										// The server replies with a file name in data; the
										// recording is copied to that name so later plays find it
										// cached, then the temporary file is deleted.
										String file_copy = "/sdcard/fenvonix/record/"
												+ shopid
												+ "/"
												+ product.getImageitemcode()
												+ "/"
												+ jsonObject.optString("data");
										if (isInRecordDir(file_copy)) {
											copyFile("/sdcard/fenvonix/record/"
													+ shopid + "/"
													+ product.getImageitemcode()
													+ "/"
													+ product.getImageitemcode()
													+ ".amr", file_copy);
										}
										File file = new File(
												"/sdcard/fenvonix/record/"
														+ shopid + "/"
														+ product.getImageitemcode()
														+ "/"
														+ product.getImageitemcode()
														+ ".amr");
										file.delete();
										if (product.getRecommendvideo() == null) {
											product.setRecommendvideo(new RecommendVideo());
										}
										// The product is updated in memory to point at the
										// uploaded name, so the list shows the new clip after the
										// dialog closes without reloading.
										product.getRecommendvideo()
												.setFile(
														"http://api.shop.example/upload/VideoRecommand/"
																+ jsonObject
																		.optString("data"));
										// Seconds are the player's duration in milliseconds
										// divided by 1000 with integer division, so 7450 ms is
										// stored as "7".
										product.getRecommendvideo().setTime(
												mediaPlayer.getDuration() / 1000
														+ "");
										dismissDia(true, recordPath);
									}

								});
						mDataManager
								.setOnRequestFailListener(new OnRequestFailListener() {
									@Override
									public void onFail() {
										Toast.makeText(getmActivity(), "上传失败",
												Toast.LENGTH_SHORT).show();
									}
								});
						// Here a null, the text "null" or an empty image item code falls back to
						// the distributor product id.
						String imageitemcode = product.getImageitemcode();
						if (imageitemcode == null || imageitemcode.equals("null") || imageitemcode.equals("")){
							imageitemcode = product.getDistributorproductid();
						}
						Bundle info = new Bundle();
						info.putString("groupId", product.getGroupid());
						info.putString("imageItemCode", imageitemcode); // 商品图片编码
						info.putString("itemcode", product.getDistributorproductid()); // 产品Id
						// Uses the same duration as the success handler: 7450 ms is sent as 7.
						info.putDouble("playTimes", mediaPlayer.getDuration() / 1000); // 播放时间
						File fileSC = new File(
								"/sdcard/fenvonix/record/"
										+ shopid
										+ "/"
										+ product.getImageitemcode()
										+ "/"
										+ product.getImageitemcode()
										+ ".amr");
						mDataManager.submitWithFile(
								"shop_upload_audio", info,
								fileSC);
					} else {
						// Nothing recorded: close the dialog, and dismissDia finds no file at
						// recordPath to delete.
						dismissDia(true, recordPath);
					}
				}
			}
		});

		// Playback prefers the new temporary recording, then the cached download, and downloads
		// the clip only when neither file exists.
		voiceimageview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					dialog_laba_animation
							.setBackgroundResource(R.anim.audioplay);
					animationDrawable = (AnimationDrawable) dialog_laba_animation
							.getBackground();

					// Each branch toggles the shared player: stop if anything is playing,
					// otherwise reset, load and start.
					if (ShareImageTool.fileIsExists("/sdcard/fenvonix/record/"
							+ shopid + "/" + product.getImageitemcode() + "/"
							+ product.getImageitemcode() + ".amr")) {
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
							stop();
							dialog_laba_animation.setVisibility(View.GONE);
							dialog_laba.setVisibility(View.VISIBLE);
						} else {
							mediaPlayer.reset();
							mediaPlayer.setDataSource("/sdcard/fenvonix/record/"
									+ shopid
									+ "/"
									+ product.getImageitemcode()
									+ "/"
									+ product.getImageitemcode() + ".amr");
							mediaPlayer.prepare();
							mediaPlayer.start();
							dialog_laba_animation.setVisibility(View.VISIBLE);
							dialog_laba.setVisibility(View.GONE);
							start(false);
						}
					} else {
						String amrname = product
								.getRecommendvideo()
								.getFile()
								.toString();
						// A product without a recommend video throws here; the outer catch prints
						// it and no clip plays.
						amrname = amrname
								.substring((amrname.length() - 23));
						if (ShareImageTool.fileIsExists("/sdcard/fenvonix/record/"
								+ shopid
								+ "/"
								+ product.getImageitemcode()
								+ "/"
								+ amrname)) {
							if (product.getRecommendvideo().getFile() != null) {
								String dialog_playPath = "/sdcard/fenvonix/record/"
										+ shopid
										+ "/"
										+ product.getImageitemcode()
										+ "/"
										+ amrname;
								if (mediaPlayer.isPlaying()) {
									mediaPlayer.stop();
									stop();
									dialog_laba_animation
											.setVisibility(View.GONE);
									dialog_laba.setVisibility(View.VISIBLE);
								} else {
									mediaPlayer.reset();

									mediaPlayer.setDataSource(dialog_playPath);
									mediaPlayer.prepare();
									mediaPlayer.start();
									dialog_laba_animation
											.setVisibility(View.VISIBLE);
									dialog_laba.setVisibility(View.GONE);
									start(false);

								}
							}

						} else {
							// Download only when the clip has a URL and neither the temporary nor
							// the cached file exists.
							if (product.getRecommendvideo().getFile() != null
									&& !ShareImageTool
											.fileIsExists("/sdcard/fenvonix/record/"
													+ shopid
													+ "/"
													+ product.getImageitemcode()
													+ "/"
													+ product
															.getImageitemcode()
													+ ".amr")
									&& !ShareImageTool.fileIsExists("/sdcard/fenvonix/record/"
											+ shopid
											+ "/"
											+ product.getImageitemcode()
											+ "/"
											+ amrname)) {
								HttpUtils httpUtils = new HttpUtils();
								httpUtils.download(product.getRecommendvideo()
										.getFile(),
										"/sdcard/fenvonix/record/" + shopid
												+ "/"
												+ product.getImageitemcode()
												+ "/" + amrname,
										new RequestCallBack<File>() {
											@Override
											public void onFailure(
													HttpException arg0,
													String arg1) {
											}

											@Override
											public void onSuccess(
													ResponseInfo<File> arg0) {

												String amrname = product
														.getRecommendvideo()
														.getFile().toString();
												amrname = amrname
														.substring((amrname
																.length() - 23));
												try {
													if (mediaPlayer
															.isPlaying()) {
														mediaPlayer.stop();
														stop();
														dialog_laba_animation
																.setVisibility(View.GONE);
														dialog_laba
																.setVisibility(View.VISIBLE);
													} else {
														mediaPlayer.reset();
														mediaPlayer.setDataSource("/sdcard/fenvonix/record/"
																+ shopid
																+ "/"
																+ product.getImageitemcode()
																+ "/" + amrname);
														mediaPlayer.prepare();
														mediaPlayer.start();
														dialog_laba_animation
																.setVisibility(View.VISIBLE);
														dialog_laba
																.setVisibility(View.GONE);
														start(false);
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});

							}
						}

					}
					// The completion listener is set after the branch, so it also applies to a
					// clip started later by the download callback.
					mediaPlayer
							.setOnCompletionListener(new OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer arg0) {
									stop();
									dialog_laba_animation
											.setVisibility(View.GONE);
									dialog_laba.setVisibility(View.VISIBLE);
								}
							});
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		});

		dialogaudio_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 播放器正在再播放 停止播放； 重置音频播放界面物体； 设置删除
				 * 
				 * */
				dialog_laba.setVisibility(View.GONE);
				dialog_laba_animation.setVisibility(View.GONE);
				recording_animation_timetext.setVisibility(View.GONE);
				voice_timetext.setVisibility(View.GONE);
				dialogaudio_delete.setVisibility(View.GONE);
				voiceimageview.setVisibility(View.GONE);
				notvoiceimage.setVisibility(View.VISIBLE);
				notvoicetext.setVisibility(View.VISIBLE);
				// Deleting is only marked here; the server request happens when confirm is tapped,
				// and closing instead leaves the clip in place.
				isdelete = true;
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
			}
		});
	}

	/**
	 * Stops a running drawable first so that start() always restarts from the first frame; a null
	 * drawable is skipped.
	 */
	private void start(boolean isOneShot) {
		if (animationDrawable != null) {
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
			animationDrawable.setOneShot(isOneShot); // 是否只播放一次
			animationDrawable.start();
		}
	}

	/**
	 * Leaves the drawable on its current frame; a null or stopped drawable is ignored.
	 */
	private void stop() {
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test. The trailing
	 * separator keeps a sibling such as "/sdcard/fenvonix/recordX" from passing as inside the
	 * root.
	 */
	private boolean isInRecordDir(String path) {
		try {
			String root = new File("/sdcard/fenvonix/record")
					.getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(root);
		} catch (IOException e) {
			// An error while resolving either path counts as outside, so callers skip the write or
			// delete.
			return false;
		}
	}

	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 */
	public void copyFile(String oldPath, String newPath) {
		// Copies only when the source exists; errors are printed, and a failure mid-copy leaves
		// whatever was written at newPath.
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(newPath);
				// Reads up to 1444 bytes at a time and writes exactly the count read, so the last
				// short chunk is copied without padding.
				byte[] buffer = new byte[1444];
				while ((byteread = inStream.read(buffer)) != -1) {
					bytesum += byteread; // 字节数 文件大小
					System.out.println(bytesum);
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				fs.close();
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// handler_time++ shows the value before incrementing, so the first run shows 0 and the
			// run one second later shows 1.
			shoprecord_timertextview.setText("已经录制"
					+ String.valueOf(handler_time++) + "秒");
			// The next tick is scheduled before the 30-second check; removeCallbacks further down
			// cancels that tick when the limit is reached.
			handler.postDelayed(runnable, 1000);
			// At the 30-second label the recording is stopped and kept automatically, as if the
			// finger had been lifted.
			if (shoprecord_timertextview.getText().toString()
					.equals("已经录制30秒")) {
				Toast.makeText(getmActivity(), "最长录到30秒", Toast.LENGTH_SHORT).show();
				longbtn_text.setText("按住重新录制");
				isLongClick = false;
				handler.removeMessages(SECONDING);
				// 停止录音
				if (mediaRecorder != null) {
					mediaRecorder.stop();
					mediaRecorder.release();
					mediaRecorder = null;
					stop();
					recording_animation.setVisibility(View.GONE);
					notvoiceimage.setVisibility(View.GONE);
					notvoicetext.setVisibility(View.GONE);
					AudioLoding.setVisibility(View.GONE);
					RecordIcon.setVisibility(View.VISIBLE);
					voiceimageview.setVisibility(View.VISIBLE);
					dialogaudio_delete.setVisibility(View.VISIBLE);
					handler.removeCallbacks(runnable);
					handler_time = 0;
				}
			}
		}
	};

	/**
	 * Slides the summary layout in from the bottom while fading it from 0 to 1 over 500 ms.
	 */
	private void startAnim() {
		actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		Animation bottomInAnim = AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_in);
		AlphaAnimation allpha_anim = new AlphaAnimation(0, 1f);
		allpha_anim.setDuration(500);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(bottomInAnim);
		animationSet.addAnimation(allpha_anim);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(
				animationSet);
	}

	/**
	 * Refreshes the list if asked, deletes the file at path when it exists under the record root,
	 * stops the player, and dismisses the dialog once the slide-out animation ends.
	 */
	private void dismissDia(boolean isnotify, String path) {

		if (isnotify) {
			notifyDataSetChanged();
		}
		// The record-root check stops a path outside the record folder from being deleted.
		if (ShareImageTool.fileIsExists(path) && isInRecordDir(path)) {
			File file = new File(path);
			file.delete();
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
		// Slide-out plays together with a 500 ms fade from 1 to 0 on the summary layout.
		Animation bottomOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_out);
		AlphaAnimation allpha_anim = new AlphaAnimation(1, 0f);
		allpha_anim.setDuration(500);
		AnimationSet animationSet = new AnimationSet(true);

		animationSet.addAnimation(bottomOutAnim);
		animationSet.addAnimation(allpha_anim);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(
				animationSet);
		// The listener is attached after startAnimation but still receives the end, because the
		// animation advances on later frames.
		bottomOutAnim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				actionDialog.dismiss();
			}
		});
	}

	/**
	 * Cached child views of one product row, stored in the row's tag so getView skips findViewById
	 * on reuse.
	 */
	public static class ViewHolder {
		ImageView mainProductImg;
		TextView saleOverTextView;
		ImageView btnAddDel;
		TextView productName;
		TextView currentPrice;
		TextView likeCount;
		TextView txt_description;
		LinearLayout mMainLayout;
		TextView recode;
		ImageView recommend_textedit;
		ImageView shophorn_background;
		RelativeLayout shophorn_background_layout;
		RelativeLayout notshophorn_background;
		TextView shop_audio_time;
		ImageView shoplist_laba;
		ImageView shoplist_laba_animation;
	}

	/**
	 * Tells the activity whether the list is now empty before refreshing, so it can switch between
	 * its empty and list states.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (getDaList().size() == 0) {
			getmActivity().getDefaultHandler().sendEmptyMessage(
					SIGN_DATASET_TO_EMPTY);
		} else {
			getmActivity().getDefaultHandler().sendEmptyMessage(
					SIGN_DATASET_TO_NOEMPTY);
		}
		super.notifyDataSetChanged();
	}

	/**
	 * Fields not passed to a constructor keep their defaults: null objects and a zero scrwidth.
	 */
	public ShopProductAdapter(Context context, MediaPlayer mediaPlayer,
			String headsculptureurl, List<Product> daList,
			StepActivity activity) {
		super(activity);
		this.context = context;
		this.mediaPlayer = mediaPlayer;
		setDaList(daList);
		Headsculptureurl = headsculptureurl;
	}

	/**
	 * The only constructor that sets scrwidth, the base for the clip bar width, and gridProducts.
	 */
	public ShopProductAdapter(Context context, int width,
			MediaPlayer mediaPlayer, String headsculptureurl,
			List<Product> daList, StepActivity activity, String shop_headimage,
			SceneDataManager mDataManager, String shopid, ListView gridProducts) {
		super(activity);
		this.context = context;
		this.scrwidth = width;
		this.mediaPlayer = mediaPlayer;
		setDaList(daList);
		Headsculptureurl = headsculptureurl;
		this.mDataManager = mDataManager;
		this.shopid = shopid;
		this.shop_headimage = shop_headimage;
		this.gridProducts = gridProducts;
	}

	/**
	 * Sets the data manager without a shop id, so paths built from shopid contain "null".
	 */
	public ShopProductAdapter(Context context, MediaPlayer mediaPlayer,
			String headsculptureurl, List<Product> daList,
			StepActivity activity, SceneDataManager mDataManager) {
		super(activity);
		this.context = context;
		this.mediaPlayer = mediaPlayer;
		setDaList(daList);
		Headsculptureurl = headsculptureurl;
		this.mDataManager = mDataManager;
	}

	/**
	 * Sets shop id and shop name, but not scrwidth, which stays 0 for the clip bar width.
	 */
	public ShopProductAdapter(Context context, MediaPlayer mediaPlayer,
			String headsculptureurl, List<Product> daList,
			StepActivity activity, SceneDataManager mDataManager,
			String shopid, String shopname) {
		super(activity);
		this.context = context;
		this.mediaPlayer = mediaPlayer;
		setDaList(daList);
		Headsculptureurl = headsculptureurl;
		this.mDataManager = mDataManager;
		this.shopid = shopid;
		this.shopname = shopname;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	/**
	 * Passing 10 hides the playing animation in every row bound afterwards.
	 */
	public void setView(int anim) {
		this.anim = anim;
	}

}
