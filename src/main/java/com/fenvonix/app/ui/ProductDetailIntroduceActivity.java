/*
 * Shows a product's introduction screen: name, prices, a three-tab area (properties, brand info,
 * return notes), an HTML description in a web view and a promise image. The product arrives as a
 * parcelable extra, and findCurrentGroupInfo picks the group whose image item code matches the
 * second extra before invalidateElements fills every view from it. A copy of the tab row hovers
 * under the title bar once the in-page row scrolls up to it, and hoverStatus swaps the two on
 * every scroll. Pulling up past the bottom moves to the next tab, and selectedLock allows only one
 * move until the user lifts their finger.
 */
package com.fenvonix.app.ui;

import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.ProDuctDetails;
import com.fenvonix.app.bean.ProductGroupItem;
import com.fenvonix.app.bean.ProductGroupItemPropertie;
import com.fenvonix.app.bean.Productdetail;
import com.fenvonix.app.bean.Productgroup;
import com.fenvonix.app.bean.Skuproperty;
import com.fenvonix.app.pullrefresh.ILoadingLayout;
import com.fenvonix.app.pullrefresh.PullToRefreshBase;
import com.fenvonix.app.pullrefresh.PullToRefreshScollListenScrollView;
import com.fenvonix.app.views.ScrollListenScrollView;
import com.fenvonix.app.views.TouchWebView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商品介绍页面
 */
public class ProductDetailIntroduceActivity extends StepActivity implements
		View.OnClickListener {

	protected static final String TAG = "ProductDetailIntroduceActivity";
	/**
	 * Pull-to-refresh wrapper used only for its pull-up gesture; its inner scroll view is kept in
	 * layout_scrollview.
	 */
	private PullToRefreshScollListenScrollView listenScrollView;
	private ScrollListenScrollView layout_scrollview;
	private TextView pro_details_proname;
	private TextView txt_frend_pri;
	private TextView txt_yintai_pri;
	private TextView txt_pre_income;
	private TextView txt_org_price;
	private TextView txt_yintai_pri_num;
	private TextView txt_org_price_num;
	private TextView txt_properties_cont;
	private TextView txt_properti_head;
	private TouchWebView webview_instruct;
	private TextView attr_title_atttribute;
	private TextView attr_title_brandinfo;
	private TextView attr_title_return;

	private TextView attr_title_atttribute_hover;
	private TextView attr_title_brandinfo_hover;
	private TextView attr_title_return_hover;

	private LinearLayout layout_attr_brand_layer;
	private LinearLayout layout_attr_attr_layer;
	private LinearLayout layout_attr_return_warning;
	/**
	 * In-page tab row; hoverStatus hides it while layout_hover_bottons, the floating copy, is
	 * shown, so only one row is ever visible.
	 */
	private LinearLayout layout_attr_hole;
	private RelativeLayout title_bar;
	private LinearLayout layout_hover_bottons;

	private ImageView img_brand_icon;
	private TextView txt_brand_instruct;
	private TextView txt_brand_return_warning;

	private ImageView pro_img_promise;
	private ImageView attr_title_vline;
	private ImageView attr_title_vline_hover;

	// 第一个：商品属性位置 第二个：品牌简介位置 第三个：退换货说明
	public int item_selected_flag = 1;
	/**
	 * Intent extra keys: the first holds the parcelable ProDuctDetails, the second the image item
	 * code that picks the product group.
	 */
	public static final String EXTRA_PRODUCT_INFO = "extra_product_info";
	public static final String EXTRA_IMAGEITEMCODE = "imageitemcode";

	// 属性选中标志位
	public static final int FLAG_ATTR_SELECTED = 1;
	/**
	 * The flag values 1, 2 and 4 are only compared one at a time in the switch below, never
	 * combined.
	 */
	public static final int FLAG_BRAND_SELECTED = 2;
	public static final int FLAG_RETURN_SELECTED = 4;

	/**
	 * Log tag for the tab-switching trace messages.
	 */
	public static final String SEL_TAG = "sel_tag";

	private ProDuctDetails productDetails;
	private String imageitemcode;
	private Productgroup mProductgroup;

	@Override
	protected void createContent() {
		setContentView(R.layout.product_details_introduction_activity);

	}

	@Override
	protected void findViews() {

		// 上拉刷新布局
		listenScrollView = (PullToRefreshScollListenScrollView) findViewById(R.id.pullrefreshview);
		// 填充商品属性页面布局
		listenScrollView
				.getRefreshableView()
				.addView(
						View.inflate(
								getActivity(),
								R.layout.product_details_introduction_scoview,
								null));

		// Only pull-up is enabled, and the footer is hidden so the gesture shows no loading
		// indicator.
		listenScrollView.setPullRefreshEnabled(false);
		listenScrollView.setPullLoadEnabled(true);

		listenScrollView.getFooterLoadingLayout()
				.setVisibility(View.INVISIBLE);

		listenScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollListenScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollListenScrollView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollListenScrollView> refreshView) {
						// Nothing is loaded; the pull is finished at once, because its only effect
						// is the tab change made by the state listener.
						listenScrollView.onPullUpRefreshComplete();
						Log.d(SEL_TAG, "line 148 selectedLock = false");
					}
				});

		listenScrollView.setOnStateChangedListener(new PullToRefreshBase.OnStateChangedListener() {
			@Override
			public void onCurrentState(ILoadingLayout.State state) {
				Log.d(SEL_TAG, "State=" + state);
				// The lock lets one pull advance exactly one tab; onUserActionUpEvent clears it
				// when the finger lifts.
				if (!selectedLock) {
					switch (item_selected_flag) {
					// Properties moves to brand info, and brand info moves to return notes; at
					// FLAG_RETURN_SELECTED nothing matches, so the last tab stays and the lock is
					// not set.
					case FLAG_ATTR_SELECTED:
						onBrandInfoSelected();
						selectedLock = true;
						break;
					case FLAG_BRAND_SELECTED:
						onReturnSelected();
						selectedLock = true;
					default:
						break;
					}

					// The tab change alters the visible content, so the hover row is checked
					// again.
					hoverStatus();

					Log.d(TAG, "listenScrollView.getFooterLoadingLayout()=="
							+ getFooterLocation()[1]);

					// Compares the footer's current window y with the y stored in initData; the
					// result is only logged.
					if (footerLocation[1] - getFooterLocation()[1] > px2dip(2)) {
						Log.d(SEL_TAG,
								" footerLocation[1] - getFooterLocation()[1] > px2dip(2)");
					}
				}
			}
		});

		pro_details_proname = (TextView) findViewById(R.id.pro_details_proname);
		txt_frend_pri = (TextView) findViewById(R.id.txt_frend_pri);
		txt_yintai_pri = (TextView) findViewById(R.id.txt_yintai_pri);
		txt_pre_income = (TextView) findViewById(R.id.txt_pre_income);
		txt_org_price = (TextView) findViewById(R.id.txt_org_price);
		attr_title_atttribute = (TextView) findViewById(R.id.attr_title_atttribute);
		attr_title_brandinfo = (TextView) findViewById(R.id.attr_title_brandinfo);
		attr_title_return = (TextView) findViewById(R.id.attr_title_return);
		attr_title_atttribute_hover = (TextView) findViewById(R.id.attr_title_atttribute_hover);
		attr_title_brandinfo_hover = (TextView) findViewById(R.id.attr_title_brandinfo_hover);
		attr_title_return_hover = (TextView) findViewById(R.id.attr_title_return_hover);
		layout_attr_brand_layer = (LinearLayout) findViewById(R.id.layout_attr_brand_layer);
		layout_attr_attr_layer = (LinearLayout) findViewById(R.id.layout_attr_attr_layer);
		layout_attr_return_warning = (LinearLayout) findViewById(R.id.layout_attr_return_warning);
		img_brand_icon = (ImageView) findViewById(R.id.img_brand_icon);
		txt_brand_instruct = (TextView) findViewById(R.id.txt_brand_instruct);
		txt_yintai_pri_num = (TextView) findViewById(R.id.txt_yintai_pri_num);
		txt_org_price_num = (TextView) findViewById(R.id.txt_org_price_num);
		txt_properties_cont = (TextView) findViewById(R.id.txt_properties_cont);
		txt_brand_return_warning = (TextView) findViewById(R.id.txt_brand_return_warning);
		txt_properti_head = (TextView) findViewById(R.id.txt_properti_head);
		webview_instruct = (TouchWebView) findViewById(R.id.webview_instruct);
		layout_scrollview = listenScrollView.getRefreshableView();
		layout_attr_hole = (LinearLayout) findViewById(R.id.layout_attr_hole);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		layout_hover_bottons = (LinearLayout) findViewById(R.id.layout_hover_bottons);
		attr_title_vline = (ImageView) findViewById(R.id.attr_title_vline);
		attr_title_vline_hover = (ImageView) findViewById(R.id.attr_title_vline_hover);

		// JavaScript is on so scripted product description HTML can run.
		webview_instruct.getSettings().setJavaScriptEnabled(true);

		webview_instruct.getSettings().setSupportZoom(true);
		webview_instruct.getSettings().setBuiltInZoomControls(true);
		webview_instruct.getSettings().setUseWideViewPort(true);

		// 缩放至屏幕的大小

		webview_instruct.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Wide viewport, overview mode and single-column layout together fit the description page
		// to the screen width.
		webview_instruct.getSettings().setLoadWithOverviewMode(true);

		pro_img_promise = (ImageView) findViewById(R.id.pro_img_promise);

	}

	@Override
	protected void onUserActionUpEvent() {
		// Clearing the lock when the finger is lifted lets the next pull-up advance one more tab.
		selectedLock = false;
	}

	/** 没有到底部是标记一下，只有返回到顶部了才做下一轮操作 */
	private boolean selectedLock = false;

	/**
	 * Filled in initData with the window position of the pull-to-refresh view; index 1 is the y
	 * value compared in the state listener.
	 */
	private int[] footerLocation = new int[2];

	/**
	 * Returns a new array each call holding the footer's current window x and y.
	 */
	private int[] getFooterLocation() {
		int[] loc = new int[2];
		listenScrollView.getFooterLoadingLayout().getLocationInWindow(loc);
		return loc;
	}

	/**
	 * 重置滚动条位置
	 */
	private void resetScrollPos() {
		layout_scrollview.smoothScrollTo(0, 0);
	}

	/**
	 * 对应页面的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Each in-page tab and its hover copy share one handler, so both rows always select the
		// same tab.
		switch (v.getId()) {
		case R.id.attr_title_atttribute:
		case R.id.attr_title_atttribute_hover:
			onProperitesSelected();
			break;
		case R.id.attr_title_brandinfo:
		case R.id.attr_title_brandinfo_hover:
			onBrandInfoSelected();
			break;
		case R.id.attr_title_return:
		case R.id.attr_title_return_hover:
			onReturnSelected();
			break;
		}
	}

	private void onReturnSelected() {
		// Flag and views are set together; the pull-up switch reads the flag to decide the next
		// tab.
		item_selected_flag = FLAG_RETURN_SELECTED;
		onOnItemChecked(layout_attr_return_warning, attr_title_return,
				attr_title_return_hover);
	}

	/**
	 * 当属性被选中的时候的处理操作
	 */
	private void onProperitesSelected() {
		item_selected_flag = FLAG_ATTR_SELECTED;
		// The scroll position is saved and restored with an immediate scrollTo, so switching to
		// properties leaves the view where it was; the other tabs do not do this.
		int prosY = layout_scrollview.getScrollY();
		onOnItemChecked(layout_attr_attr_layer, attr_title_atttribute,
				attr_title_atttribute_hover);
		layout_scrollview.scrollTo(0, prosY);
	}

	/** 公用函数 */
	private void onOnItemChecked(LinearLayout visibleLayout,
			TextView checkedItem, TextView checkedHoverItem) {
		// INVISIBLE keeps each layer's space in the layout, so hiding the other two does not
		// collapse the area before the chosen one is shown.
		layout_attr_attr_layer.setVisibility(View.INVISIBLE);
		layout_attr_brand_layer.setVisibility(View.INVISIBLE);
		layout_attr_return_warning.setVisibility(View.INVISIBLE);
		visibleLayout.setVisibility(View.VISIBLE);

		// 标题区域的
		attr_title_atttribute
				.setBackgroundResource(R.drawable.pro_det_offtipsline);
		attr_title_brandinfo
				.setBackgroundResource(R.drawable.pro_det_offtipsline);
		attr_title_return
				.setBackgroundResource(R.drawable.pro_det_offtipsline);
		// Every title is reset to gray, normal weight and the off line, and then only the checked
		// one is made black, bold and underlined; the hover row below repeats this so both rows
		// match.
		attr_title_atttribute.setTextColor(getColor(R.color.product_gray));
		attr_title_brandinfo.setTextColor(getColor(R.color.product_gray));
		attr_title_return.setTextColor(getColor(R.color.product_gray));
		attr_title_atttribute.getPaint().setFakeBoldText(false);
		attr_title_brandinfo.getPaint().setFakeBoldText(false);
		attr_title_return.getPaint().setFakeBoldText(false);
		checkedItem.setBackgroundResource(R.drawable.pro_det_ontipsline);
		checkedItem.setTextColor(getColor(android.R.color.black));
		checkedItem.getPaint().setFakeBoldText(true);

		// 浮在顶层的按钮
		attr_title_atttribute_hover
				.setBackgroundResource(R.drawable.pro_det_offtipsline);
		attr_title_brandinfo_hover
				.setBackgroundResource(R.drawable.pro_det_offtipsline);
		attr_title_return_hover
				.setBackgroundResource(R.drawable.pro_det_offtipsline);
		attr_title_atttribute_hover.setTextColor(getColor(R.color.product_gray));
		attr_title_brandinfo_hover.setTextColor(getColor(R.color.product_gray));
		attr_title_return_hover.setTextColor(getColor(R.color.product_gray));
		attr_title_atttribute_hover.getPaint().setFakeBoldText(false);
		attr_title_brandinfo_hover.getPaint().setFakeBoldText(false);
		attr_title_return_hover.getPaint().setFakeBoldText(false);
		checkedHoverItem.setBackgroundResource(R.drawable.pro_det_ontipsline);
		checkedHoverItem.setTextColor(getColor(android.R.color.black));
		checkedHoverItem.getPaint().setFakeBoldText(true);
	}

	private void onBrandInfoSelected() {
		item_selected_flag = FLAG_BRAND_SELECTED;
		onOnItemChecked(layout_attr_brand_layer, attr_title_brandinfo,
				attr_title_brandinfo_hover);
	}

	@Override
	protected void initData() {
		// Sets the screen title from a string resource.
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getActivity().getString(
				R.string.product_detals_intr_title));

		// 获得页面跳转传值过来的数据
		productDetails = getIntent().getParcelableExtra(EXTRA_PRODUCT_INFO);
		// 商品的item的id
		imageitemcode = getIntent().getStringExtra(EXTRA_IMAGEITEMCODE) == null ? ""
				: getIntent().getStringExtra(EXTRA_IMAGEITEMCODE);
		// The back button calls closeOpration, defined in the base class.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeOpration();
			}
		});

		// findCurrentGroupInfo must run first, since invalidateElements reads mProductgroup.
		findCurrentGroupInfo();
		invalidateElements();

		// 套事件滚动监听
		layout_scrollview
				.setOnScrollViewScrollListener(new ScrollListenScrollView.OnScrollViewScrollListener() {
					@Override
					public void onScoll(int l, int t, int oldl, int oldt) {
						// Each scroll step checks whether the tab row has reached the title bar.
						hoverStatus();
					}
				});

		// 获得下拉刷新视图的位置修改
		listenScrollView.getLocationInWindow(footerLocation);

		// Records an analytics event each time the data is initialized.
		MobclickAgent.onEvent(getActivity(), "2033");

	}

	/**
	 * Compares the tab row's window y with the bottom edge of the title bar. Example: title bar at
	 * y 50 with height 100 gives 150, so a tab row at y 140 shows the hover row and hides the
	 * in-page one, while a row at y 200 does the reverse.
	 */
	private void hoverStatus() {

		int[] loc = new int[2];
		layout_attr_hole.getLocationInWindow(loc);

		int[] tloc = new int[2];
		title_bar.getLocationInWindow(tloc);
		int th = title_bar.getHeight();

		if (loc[1] <= tloc[1] + title_bar.getHeight()) {
			layout_hover_bottons.setVisibility(View.VISIBLE);
			layout_attr_hole.setVisibility(View.INVISIBLE);

			attr_title_vline_hover.setVisibility(View.VISIBLE);
			attr_title_vline.setVisibility(View.INVISIBLE);
		} else {
			layout_hover_bottons.setVisibility(View.INVISIBLE);
			layout_attr_hole.setVisibility(View.VISIBLE);

			attr_title_vline_hover.setVisibility(View.INVISIBLE);
			attr_title_vline.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 找到当前的productGroup模块
	 */
	private void findCurrentGroupInfo() {
		// 找出当前对象的productGroup
		mProductgroup = productDetails.getProductgroup().get(0);
		// Starts from the first group, so at least one group is needed; a matching image item code
		// replaces it and the loop stops at the first match. imageitemcode defaults to an empty
		// string, but each group's code must be non-null for equals.
		for (int i = 0; i < productDetails.getProductgroup().size(); i++) {
			if (productDetails.getProductgroup().get(i).getImageitemcode()
					.equals(imageitemcode)) {
				mProductgroup = productDetails.getProductgroup().get(i);
				break;
			}
		}
	}

	/**
	 * 修改页面元素
	 */
	private void invalidateElements() {
		// Selecting properties first makes it the default tab and styles both title rows.
		onProperitesSelected();

		// 设置商品名
		ProductGroupItem productGroupItem = mProductgroup.getProductlist().get(
				0);

		// Only the first item of the group supplies the name and prices; null values become empty
		// text.
		pro_details_proname
				.setText(productGroupItem.getName() == null ? "" : productGroupItem
						.getName());

		// 友情价
		txt_frend_pri
				.setText(new StringBuilder(getActivity().getString(
						R.string.product_detals_frend_price)).append("￥")
						.append(productGroupItem.getFriendprice() == null ? ""
								: productGroupItem.getFriendprice()).toString());

		// 预计收益
		txt_pre_income
				.setText(new StringBuilder(getActivity().getString(
						R.string.product_detals_pre_income)).append("￥")
						.append(productGroupItem.getPreincome() == null ? ""
								: productGroupItem.getPreincome()).toString());
		// 删除线
		txt_yintai_pri_num.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Both the partner price and the market price are shown struck through.
		txt_org_price_num.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// 因泰价
		txt_yintai_pri_num
				.setText(new StringBuilder("￥")
						.append(productGroupItem.getPartnerprice() == null ? ""
								: productGroupItem.getPartnerprice())
						.toString());
		// 市场价
		txt_org_price_num
				.setText(new StringBuilder("￥")
						.append(productGroupItem.getMarketprice() == null ? ""
								: productGroupItem.getMarketprice()).toString());

		// 联系页面的数据都刷新一下
		ImageLoader
				.getInstance()
				.displayImage(
						productDetails.getBrandinfo().getUrl() == null ? ""
								: productDetails.getBrandinfo().getUrl(),
						img_brand_icon);

		txt_brand_instruct
				.setText(productDetails.getBrandinfo().getDescription() == null ? ""
						: productDetails.getBrandinfo().getDescription());

		// The properties text is one line per property, and the head text is the item code
		// followed by the grouped SKU values.
		txt_properties_cont.setText(getPropertiesStr()); // 设置属性
		txt_properti_head.setText(getSkuproperty2());

		// 加载商品详情界面
		if (productDetails.getProductdetail() != null
				&& productDetails.getProductdetail().size() > 0) {
			// Only the first product detail's description is loaded, as UTF-8 HTML; with no
			// details the web view is hidden.
			String content = productDetails.getProductdetail().get(0).getDescription();
			webview_instruct.loadData(content, "text/html; charset=UTF-8", null);
		} else {
			webview_instruct.setVisibility(View.INVISIBLE);
		}
		// 展示图本加载显示

		txt_brand_return_warning.setText(productDetails.getReturnchange()
				.getDescription().replaceAll("<br/>", "\n"));
		// Loads the promise image from the product URL, then scrolls back to the top.
		ImageLoader.getInstance().displayImage(productDetails.getUrl(),
				pro_img_promise);

		resetScrollPos();
	}

	/**
	 * 得到商品属性
	 */
	private String getPropertiesStr() {
		// Builds one bulleted line per property of the first item, keeping the trailing newline.
		// Example: Color=Red, Size=M gives "· Color：Red\n· Size：M\n"; no properties give "".
		ProductGroupItem productGroupItem = mProductgroup.getProductlist().get(
				0);
		String str = "";
		for (int i = 0; i < productGroupItem.getProperties().size(); i++) {
			ProductGroupItemPropertie ite = productGroupItem.getProperties()
					.get(i);
			str += "· " + ite.getName() + "：" + ite.getValue() + "\n";
		}
		return str;
	}

	/**
	 * 得到商品sku属性
	 */
	@Deprecated
	private String getSkuproperty() {
		// Older format listing the first item's own SKU values after the item code;
		// getSkuproperty2 is used in its place.
		ProductGroupItem productGroupItem = mProductgroup.getProductlist().get(
				0);
		String str = "";

		// 排版一下，商品编码的和类别操作一下
		str += getActivity().getString(R.string.product_detals_intr_prod_code);
		str += "：";
		str += productGroupItem.getItemcode();
		str += "\n"; // 留一个换行符

		for (int i = 0; i < productGroupItem.getSkuproperty().size(); i++) {
			Skuproperty ski = productGroupItem.getSkuproperty().get(i);
			str += ski.getName() + "：" + ski.getValue() + "\n";
		}
		return str;
	}

	/**
	 * 得到商品sku属性
	 */
	private String getSkuproperty2() {
		// Item code line, followed by the grouped SKU values on a new line only when gets returns
		// text.
		ProductGroupItem productGroupItem = mProductgroup.getProductlist().get(
				0);
		String str = "";
		str += getActivity().getString(R.string.product_detals_intr_prod_code);
		str += "：";
		str += productGroupItem.getItemcode();

		String getSKu = gets();
		if (getSKu != null && getSKu.length() > 0) {
			str += "\n";
			str += getSKu;
		}
		return str;
	}

	/**
	 * 得到商品SKU属性集合
	 */
	private String gets() {
		// Lists every distinct value of each SKU property across all items in the group. Keys come
		// from the first item's SKU names, and every item's values are then added under those
		// names without duplicates.
		String reslut = "";
		ProductGroupItem productGroupItem = mProductgroup.getProductlist().get(
				0);
		Map map = new HashMap<String, List>();
		for (int i = 0; i < productGroupItem.getSkuproperty().size(); i++) {
			Skuproperty ski = productGroupItem.getSkuproperty().get(i);
			List list = new ArrayList<String>();
			map.put(ski.getName(), list);
		}
		for (int m = 0; m < mProductgroup.getProductlist().size(); m++) {
			ProductGroupItem productGroupItem1 = mProductgroup.getProductlist()
					.get(m);
			for (int i = 0; i < productGroupItem1.getSkuproperty().size(); i++) {
				Skuproperty ski = productGroupItem1.getSkuproperty().get(i);
				List str1 = (List) map.get(ski.getName());

				if (!((List) map.get(ski.getName())).contains(ski.getValue())) {
					((List) map.get(ski.getName())).add(ski.getValue());
				}
			}
		}
		// HashMap order decides the order of the lines. Example: items (Color=Red, Size=M) and
		// (Color=Blue, Size=M) give "Color：Red,Blue" and "Size：M", each followed by a newline.
		Set set = map.keySet();
		for (Iterator iterator = set.iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			reslut += string + "：";
			List<String> strList = (List) map.get(string);
			for (int i = 0; i < strList.size(); i++) {
				if (i < strList.size() - 1) {
					reslut += strList.get(i) + ",";
				} else
					reslut += strList.get(i);
			}
			reslut += "\n";
		}
		// Drops the final newline, so "Size：M\n" becomes "Size：M"; an empty map leaves "".
		if (reslut.length() >= 2)
			reslut = reslut.substring(0, reslut.length() - 1);
		return reslut;
	}

	/** 状态定位 */
	@Override
	protected void onResume() {
		// The page is reported again each time it returns to the foreground.
		super.onResume();
		traceState();
	}

	private void traceState() {
		// Reports the page to Adobe Analytics under a resource string prefix joined with the image
		// item code.
		Analytics.trackState(
				getActivity().getString(R.string.data_analysis_product_info)
						+ imageitemcode, null);
	}

	@Override
	protected void setListener() {
		// Both title rows get this activity as their click handler, and onClick routes each id.
		attr_title_atttribute.setOnClickListener(this);
		attr_title_brandinfo.setOnClickListener(this);
		attr_title_return.setOnClickListener(this);

		attr_title_atttribute_hover.setOnClickListener(this);
		attr_title_brandinfo_hover.setOnClickListener(this);
		attr_title_return_hover.setOnClickListener(this);
	}

	/**
	 * No resources to release.
	 */
	@Override
	public void free() {

	}
}
