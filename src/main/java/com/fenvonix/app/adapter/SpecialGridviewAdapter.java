/*
 * Shows promotion products in a grid and lets the user pick some of them. A title of "1" marks a
 * blank spacer cell, and "0" a plain product. Any other title is shown as a header above the
 * product. Picked items are kept in skuids, a comma-separated string of image item codes, together
 * with addedCount. Each add or remove updates both, swaps the button icon and posts
 * SIGN_INVALIDATE_ADDEDINFO to the activity's handler. An add also flies a copy of the product
 * image toward btn_botton_confirm on an overlay built in the constructor. Tapping the product body
 * opens ProductDetailMainActivity with the item code.
 */
package com.fenvonix.app.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.PromotionDataItem;
import com.fenvonix.app.bean.PromotionNEW_Datas;
import com.fenvonix.app.ui.ProductDetailMainActivity;

import java.util.List;

/**
 * 活动商品的gridview的adapter
 */
public class SpecialGridviewAdapter extends KDBaseAdapter<PromotionDataItem> {
	/** 已添加商品的skuids，以逗号分隔 */
	private String skuids;
	/**
	 * Code of the last tapped product, overwritten on every button tap.
	 */
	private String sku;
	private String number;
	/**
	 * Codes already in the product list; cells whose code appears here show the added icon.
	 */
	private String ProductSkuids;
	/** 未被添加时的按钮样式 */
	private int unadded_btn_res = R.drawable.v12add_sign;
	/** 已被添加时的按钮样式 */
	private int added_btn_res = R.drawable.v12tick_sign;
	/** 被添加的商品计数 */
	private int addedCount = 0;

	/** 活动商品list */
	private List<PromotionNEW_Datas> list;
	public final static int BTN_TO_TOP_SHOW_COUNT = 10;
	/** 通知Activity已添加商品信息有变化 */
	public final static int SIGN_INVALIDATE_ADDEDINFO = 30;

	/**
	 * Adding goes ahead only while this is true; it is set back to true when the fly animation
	 * ends.
	 */
	private boolean isClickable = true;

	// 动画模版的根容器
	private ViewGroup anim_mask_layout;
	/** 购物车按钮部件 */
	private TextView btn_botton_confirm;

	/**
	 * Duration in milliseconds of both the scale and the move of the fly animation.
	 */
	private static int ANIMATIONDURATION = 500;

	
	public SpecialGridviewAdapter(StepActivity mActivity, TextView btn_botton_confirm,
			List<PromotionNEW_Datas> list, String number, String ProductSkuids) {
		super(mActivity);
		this.btn_botton_confirm = btn_botton_confirm;

		this.list = list;
		this.number = number;
		this.ProductSkuids = ProductSkuids;
		ini();
	}

	/**
	 * Counts and items come from the constructor's list, not from the base adapter's list.
	 */
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 根据位置显示商品-UI */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getmActivity()).inflate(
					R.layout.special_gridview_item, null);

			holder.special_notimg_textview_linear = (LinearLayout) convertView
					.findViewById(R.id.special_notimg_textview_linear);
			holder.specialgrid_title_border = (LinearLayout) convertView
					.findViewById(R.id.specialgrid_title_border);
			holder.titleview = (TextView) convertView.findViewById(R.id.special_notimg_textview);
			holder.shop_main_img = (ImageView) convertView.findViewById(R.id.shop_main_img);
			holder.productName = (TextView) convertView.findViewById(R.id.shop_info_name);
			holder.currentPrice = (TextView) convertView.findViewById(R.id.shopinfo_cur_price);
			holder.originalPrice = (TextView) convertView.findViewById(R.id.shopinfo_nor_price);
			holder.btn_add_remove_product = (ImageView) convertView
					.findViewById(R.id.btn_add_remove_product);

			holder.layout_prod_main = (LinearLayout) convertView
					.findViewById(R.id.layout_prod_main);
			holder.special_haveimg = (RelativeLayout) convertView.findViewById(R.id.special_haveimg);
			holder.special_line_image = (ImageView) convertView
					.findViewById(R.id.special_line_image);

			holder.sale_over_layer = (TextView) convertView.findViewById(R.id.sale_over_layer);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Items already present get their own icon. Other items get the added icon if skuids holds
		// their code; a null skuids gives the unadded icon.
		if (list.get(position).isIsexist()) {
			holder.btn_add_remove_product.setImageResource(R.drawable.product_right);
		} else {
			holder.btn_add_remove_product.setImageResource(
					containsSku(skuids, list.get(position).getImageitemcode()) ? added_btn_res : unadded_btn_res);
		}

		// Non-numeric sort orders make parseInt throw.
		if (Integer.parseInt(list.get(position).getSortOrder()) <= 0) {
			holder.sale_over_layer.setVisibility(View.VISIBLE);
		} else {
			holder.sale_over_layer.setVisibility(View.GONE);
		}

		// A spacer keeps its space but hides both header and product, and gets no listeners.
		if (list.get(position).getTitle().equals("1")) {
			holder.special_notimg_textview_linear.setVisibility(View.INVISIBLE);
			holder.layout_prod_main.setVisibility(View.INVISIBLE);
		} else {
			holder.layout_prod_main.setVisibility(View.VISIBLE);
			if (list.get(position).getTitle().equals("0")) {
				// A run of "0" cells shows the header strip only on the first cell of the run.
				// Later cells hide it and get 2 px of right padding.
				if (list.get(position).getTitle().equals("0") && position > 0) {
					if (list.get(position - 1).getTitle().equals("0")) {
						holder.layout_prod_main.setVisibility(View.VISIBLE);
						holder.special_notimg_textview_linear.setVisibility(View.INVISIBLE);
						holder.specialgrid_title_border.setPadding(0, 0, 2, 0);
					} else {
						holder.layout_prod_main.setVisibility(View.VISIBLE);
						holder.special_notimg_textview_linear.setVisibility(View.VISIBLE);
						holder.special_line_image.setVisibility(View.INVISIBLE);
						holder.specialgrid_title_border.setPadding(0, 0, 0, 0);
					}
				}
			} else {
				holder.layout_prod_main.setVisibility(View.VISIBLE);
				holder.special_notimg_textview_linear.setVisibility(View.VISIBLE);
				holder.specialgrid_title_border.setPadding(0, 0, 0, 0);
				holder.titleview.setText(list.get(position).getTitle());
			}

			showImage(holder.shop_main_img, list.get(position).getImgsrc());
			holder.productName.setText(list.get(position).getName());
			holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			holder.originalPrice.setText("￥" + list.get(position).getPrice().getMacketPrice());
			holder.currentPrice.setText("￥" + list.get(position).getPrice().getCurrentPrice());

			// 如果当前商品已在商品清单中
			if (containsSku(ProductSkuids, list.get(position).getImageitemcode())) {
				holder.btn_add_remove_product.setImageResource(added_btn_res);

			}

			holder.layout_prod_main.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getmActivity(), ProductDetailMainActivity.class);
					intent.putExtra("item_code", list.get(position).getImageitemcode());
					getmActivity().startActivity(intent);
				}
			});

			// A final copy is needed so the anonymous listener can reach this holder.
			final ViewHolder holder1 = holder;

			holder.btn_add_remove_product.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					sku = list.get(position).getImageitemcode();
					//商品编号不空
					if (sku != null) {

						//skuids为空，尚未添加任何商品
						if (skuids == null) {
							if (isClickable) {
								if (list.get(position).isIsexist()) {
									Toast.makeText(getmActivity(), "该商品已在你的店铺中", Toast.LENGTH_SHORT)
											.show();

								} else {
									holder1.btn_add_remove_product
											.setImageResource(added_btn_res);

									skuids = sku;
									addedCount++;

									genAni(holder1.shop_main_img, position);
									//新增商品后，通知Activity
									sendAddedInfoMessage();
								}
							}

						} else {//skuids不为空的情况
							// A contained code means this tap removes it; otherwise the tap adds
							// it.
							if (containsSku(skuids, sku)) {

								//sku不在开头时，连同前面的逗号一起去除
								if (!skuids.equals(sku) && !skuids.startsWith(sku + ",")) {
									if (list.get(position).isIsexist()) {
										Toast.makeText(getmActivity(), "该商品已在你的店铺中",
												Toast.LENGTH_SHORT).show();

									} else {
										holder1.btn_add_remove_product
												.setImageResource(unadded_btn_res);
										//从skuids中去除该sku
										skuids = skuids.replaceFirst("," + java.util.regex.Pattern.quote(sku) + "(?=,|$)", "");
										addedCount--;

										//删除一件商品后，通知Activity
										sendAddedInfoMessage();
									}

								} else {
									//sku在skuids开头的情况

									if (list.get(position).isIsexist()) {
										Toast.makeText(getmActivity(), "该商品已在你的店铺中",
												Toast.LENGTH_SHORT).show();

									} else {
										holder1.btn_add_remove_product
												.setImageResource(unadded_btn_res);
										// drops the code and the comma after it: "A,B" gives "B"
										skuids = skuids.replaceFirst(java.util.regex.Pattern.quote(sku) + ",?", "");
										addedCount--;
										// 发送计数信息
										sendAddedInfoMessage();
									}
								}

							} else {
								if (isClickable) {
									if (list.get(position).isIsexist()) {
										Toast.makeText(getmActivity(), "该商品已在你的店铺中",
												Toast.LENGTH_SHORT).show();

									} else {
										holder1.btn_add_remove_product
												.setImageResource(added_btn_res);
										// An empty string takes the code alone, so no leading
										// comma appears; "" plus "C" gives "C", and "A" plus "C"
										// gives "A,C".
										skuids = skuids.isEmpty() ? sku : skuids + "," + sku;
										addedCount++;

										// The message is sent now and again when the animation
										// ends.
										genAni(holder1.shop_main_img, position);
										sendAddedInfoMessage();
									}

								}
							}

						}

					}

				}
			});

		}
		return convertView;
	}

	/**
	 * Splits on commas and matches whole elements, so "A" is not found in "AB,C". A null ids gives
	 * false.
	 */
	private static boolean containsSku(String ids, String code) {
		return ids != null && java.util.Arrays.asList(ids.split(",")).contains(code);
	}

	/** 商品item的viewholder定义 */
	private static class ViewHolder {
		TextView titleview;
		LinearLayout special_notimg_textview_linear;
		LinearLayout specialgrid_title_border;
		ImageView shop_main_img;
		TextView productName;
		TextView currentPrice;
		TextView originalPrice;
		ImageView btn_add_remove_product;
		LinearLayout layout_prod_main;
		RelativeLayout special_haveimg;
		ImageView special_line_image;
		TextView sale_over_layer;
	}

	/**
	 * Puts a copy of the product image on the overlay and shrinks it to 20% around a pivot at 10%
	 * of its size. At the same time it moves the copy from the image's window position toward the
	 * button's. Both parts keep their end state until the end handler clears the overlay.
	 */
	private void genAni(ImageView imageView, int position) {

		int[] location = new int[2];
		imageView.getLocationInWindow(location);

		imageView.getDrawable();

		ImageView copy_ImageView = new ImageView(getmActivity());
		copy_ImageView.setImageDrawable(imageView.getDrawable());

		final View view = addViewToAnimLayout(anim_mask_layout, copy_ImageView, location);

		int[] endLocation = new int[2];
		btn_botton_confirm.getLocationInWindow(endLocation); // 购物车位置

		// 缩放动画
		Animation mScaleAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f,
				Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
		mScaleAnimation.setDuration(ANIMATIONDURATION);
		mScaleAnimation.setFillAfter(true);

		// 平移动画
		TranslateAnimation tanimation = new TranslateAnimation(location[0],
				endLocation[0], location[1], endLocation[1]);

		tanimation.setFillAfter(true);

		tanimation.setDuration(ANIMATIONDURATION);

		AnimationSet animationSet = new AnimationSet(true);

		animationSet.addAnimation(mScaleAnimation);
		animationSet.addAnimation(tanimation);
		view.startAnimation(animationSet);

		// The listener sits on the move, which has the same duration as the scale. removeAllViews
		// clears every copy on the overlay, including ones from other animations still running.
		tanimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				anim_mask_layout.removeAllViews();
				isClickable = true;

				sendAddedInfoMessage();
			}
		});

	}

	/**
	 * Adds the view as a wrap-content child of the overlay.
	 */
	private View addViewToAnimLayout(final ViewGroup parent, final View view, int[] location) {
		parent.addView(view);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		return view;
	}

	private void ini() {
		anim_mask_layout = createAnimLayout();
	}

	/**
	 * A full-size transparent layer added to the window's decor view, so copies are drawn above
	 * the activity content. It is created once, so the activity needs a window when the adapter is
	 * constructed.
	 */
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) getmActivity().getWindow().getDecorView();

		LinearLayout animLayout = new LinearLayout(getmActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);

		rootView.addView(animLayout);

		return animLayout;
	}

	/**
	 * The message comes from the handler's own pool, so its target is set. arg1 carries addedCount
	 * and obj the current skuids string, which is empty after the last removal.
	 */
	private void sendAddedInfoMessage() {
		Message msg = getmActivity().getDefaultHandler().obtainMessage();
		msg.what = SIGN_INVALIDATE_ADDEDINFO;
		msg.arg1 = addedCount;
		msg.obj = skuids;

		getmActivity().getDefaultHandler().sendMessage(msg);

	}

}
