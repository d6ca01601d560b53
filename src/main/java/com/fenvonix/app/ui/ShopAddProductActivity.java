/*
 * Runs the screen where a shop owner picks products to add to their shop. It first fetches the
 * shop's info, which gives the current and maximum product counts and the shop id. It then builds
 * a grid header holding an advertisement pager and a grid of smaller promos, and searches the
 * first page of products; scrolling pulls in more pages. Three drop-down panels for category, sort
 * order and filter rewrite the shared SearchConditionWarpper. Each change re-runs the first-page
 * search through messages on the default handler. Confirming sends the chosen ids, plus any ids
 * returned by SpecialActivity, in one add-products request.
 */
package com.fenvonix.app.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvonix.app.R;
import com.fenvonix.app.adapter.AddProductAdapter;
import com.fenvonix.app.adapter.AddProductFilterAdapter;
import com.fenvonix.app.adapter.AddproSortAdapter;
import com.fenvonix.app.adapter.BrandFirstAdapter;
import com.fenvonix.app.adapter.BusinessAdapter;
import com.fenvonix.app.adapter.ClassFirstAdapter;
import com.fenvonix.app.adapter.RecemandBrandAdapter;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.BusinessDatas;
import com.fenvonix.app.bean.BusinessDatasButtom;
import com.fenvonix.app.bean.CategoryV2;
import com.fenvonix.app.bean.Item;
import com.fenvonix.app.bean.SearchConditionWarpper;
import com.fenvonix.app.bean.SearchProducts;
import com.fenvonix.app.bean.Shop;
import com.fenvonix.app.protocal.ClassTreeScreenHandler;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.ProductPageHandler;
import com.fenvonix.app.protocal.SearchConditionPackerHandler;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.protocal.SenceShopProductDataManager;
import com.fenvonix.app.protocal.TimeCounter;
import com.fenvonix.app.pullrefresh.ILoadingLayout;
import com.fenvonix.app.pullrefresh.PullToRefreshBase;
import com.fenvonix.app.pullrefresh.PullToRefreshHeaderGridView;
import com.fenvonix.app.tools.AlertManager;
import com.fenvonix.app.tools.DemiTools;
import com.fenvonix.app.utils.AppUtils;
import com.fenvonix.app.views.HeaderGridView;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the StepActivity hooks createContent, findViews, initData and setListener. Most of the
 * work starts from network success callbacks: shop info, then product pages, then the class tree.
 * Counts, selections and the carousel index live in fields that these callbacks, the scroll
 * listener and the carousel thread share.
 */
public class ShopAddProductActivity extends StepActivity implements View.OnClickListener {
	private static final String TAG = "ShopAddProductActivity";

	/**
	 * The top bar slides away on an upward scroll only when more than this many products are
	 * loaded.
	 */
	private static final int AUTO_HIDDEN_PRODUCT_AMOUNT = 6;
	/**
	 * The top bar also needs the first visible grid position to be at least this value before it
	 * slides away.
	 */
	private static final int AUTO_HIDDEN_FIRST_VISIBLE_ITEM = 2;

	/**
	 * MSG_WHAT_SEARCH compares the first-category value with this; on a match it sets the category
	 * position to 1.
	 */
	private static final String RECOMMANDCVALUE = "11111111";
	/**
	 * The default handler's message codes. A MSG_WHAT_SEARCH message whose arg1 is
	 * MSG_WHAT_SEARCH_UPDATE_FILTER also reloads the class tree.
	 */
	public static final int MSG_WHAT_SEARCH = 60;
	public static final int MSG_WHAT_SEARCH_FROM_ORDER = 61;

	public static final int MSG_WHAT_SEARCH_UPDATE_FILTER = 62;
	public static final int MSG_WHAT_SEARCH_WITH_KEYWORD = 63;
	/**
	 * Turns off pull-up and scroll loading.
	 */
	public static final int MSG_WHAT_SEARCH_RESULT_NULL = 73;

	/**
	 * Intent extra read after shop info loads. When true, confirming returns the picked items to
	 * the caller instead of opening the shop page.
	 */
	public static final String IS_RETURN_PRODUCTS = "is_return_products";
	/**
	 * Result extra that holds the picked items as a Parcelable list.
	 */
	public static final String ADDED_PRODUCT = "added_product";
	public static final String ADDED_PRODUCT_COUNT = "added_product_count";
	public static final String ADDED_PRODUCT_AMOUNT = "added_product_amount";
	public static final String SHOP_MAX_AMOUNT = "shop_max_amount";
	public static final String SHOPID = "shopid";

	/**
	 * Length in milliseconds of the top bar's slide in and out.
	 */
	private static final int ANIMATION_DURATION = 300;

	public static final int MSG_WHAT_CLASS_CONVERS_OVER = 70;
	public static final int MSG_WHAT_FIRST_PAGE_LOAD_OVER = 72;
	public static final int MSG_WHAT_SHOW_TOAST = 74;

	public static final int CLASS_TREE_ANI_DU = 1000;

	/**
	 * The next page loads once fewer than this many adapter positions remain past the last visible
	 * one.
	 */
	public static final int TO_LOADING_AMOUNT = 4;

	/**
	 * Request code for SpecialActivity; onActivityResult checks it before reading the returned ids
	 * and counts.
	 */
	public static final int SPECIAL_RESULT = 77;

	/**
	 * Triggers a search that uses the chosen recommended brand as the first category.
	 */
	public static final int MSG_WHAT_RECOMMAND_SEARCH = 80;
	public static final int MSG_ARG1_RECOMMAND_SEARCH_MORE = 81; // 更多

	/**
	 * The go-to-top button appears once the first visible position passes this value.
	 */
	public static final int BTN_TO_TOP_SHOW_COUNT = 10;
	/**
	 * Message code for the second half of the scroll to top, 10 + 554 = 564.
	 */
	public static final int SIGN_GO_TOP = BTN_TO_TOP_SHOW_COUNT + 554;

	/**
	 * Runs the product searches and the add-products request; each use swaps in its own success
	 * listener.
	 */
	private SenceShopProductDataManager productInfoDataManager;

	private SearchProducts searchProducts;

	private SearchConditionPackerHandler searchConditionPackerHandler;

	private RelativeLayout layout_searchlis_view;
	private LoadPacker loadPacker;
	private HeaderGridView mGridView;

	private BrandFirstAdapter brandFirstAdapter;
	private GridView header_recommand_gridview;
	private LinearLayout header_recommand_layout;
	private HeaderGridView brandGridView;
	private AddproSortAdapter addproSortAdapter;
	private AddProductFilterAdapter addProductFilterAdapter;
	private SearchConditionWarpper searchCondition;
	/**
	 * In this class it serves only the advertisement request made by initViewpager.
	 */
	private SenceShopProductDataManager keywordDataManager;
	private View headerView;
	private ImageView header_arraw;
	private TextView header_arraw_text;
	private ProgressBar header_progressbar;
	private LinearLayout headr_layout_search_info;
	private TextView header_txt_search_info;
	private View header_top_spacer;
	private ViewPager business_pager;
	private GridView business_gridview;
	private RelativeLayout viewpager_linear;
	private RecemandBrandAdapter recemandBrandAdapter;
	private PullToRefreshHeaderGridView pullToRefreshGridView;
	private TextView bottom_shopinfo;// 添加商品的数量
	private ClassFirstAdapter classFirstAdapter;
	private EditText keyword_search;
	// 确定按钮
	private TextView btn_botton_delete;
	private ImageView keywork_clear;
	/**
	 * Kept in step with viewList, so the pager position i maps to the data at index i.
	 */
	private List<BusinessDatas> businelist = new ArrayList<BusinessDatas>(); // 大图
	private LinearLayout top_detais;
	private ImageView btn_to_top;
	private LinearLayout layout_noselect_result;
	/**
	 * The latest created instance, set in onCreate and reachable through getInstance.
	 */
	public static ShopAddProductActivity instance;

	/**
	 * Which drop-down panel is open: filter, category/brand or sort.
	 */
	enum SEL_TYPE {
		T_FILTER, T_BRAND, T_SORT
	}

	/**
	 * Starts true, but the shop-info callback replaces it with the intent extra, which defaults to
	 * false.
	 */
	private boolean is_return_products = true;

	/**
	 * Request name for the promo positions. The reply is read back under this name plus "_ALL".
	 */
	private static final String ADVERTISEMENT = "Advertisement.GetBusinessPositions";
	private static final String NEWASYMMETRIC = "adPositionIds";
	/**
	 * Both position ids are sent in one request; the parser then tells the two apart by each
	 * entry's "ID".
	 */
	private static final String NEWASYMMETIC_URL = "500001,500002"; // 大图和小图的key
	/**
	 * Items for the small-image promo grid, in reply order.
	 */
	private List<BusinessDatasButtom> businesslist_button = new ArrayList<BusinessDatasButtom>();

	private BusinessDatas businedata;

	/**
	 * Working fields for the large-image items currently being parsed; each item overwrites them.
	 */
	String imgurl_top;
	String targetType_top;
	String Target_top;
	String SortOrder_top;

	private BusinessDatasButtom businessButtomDatas;

	private BusinessAdapter busienssAdapter;

	/**
	 * Working fields for the small-image items. After the loop they keep the last item's values,
	 * and BusinessAdapter receives the type and target from them.
	 */
	String imgurl;

	String targetType;

	String Target;

	String SortOrder;

	private TextView txt_search_info;

	private RelativeLayout layout_g_brand, layout_g_sort;

	private TextView keywordListener;// 搜索关键字

	private String searchWord;

	/**
	 * The shop's product count at load time. Grid selections are counted above this number.
	 */
	private int added_product_amount;
	private int shop_max_amount;
	private String shopid;

	// 分类、排序、筛选的布局
	private LinearLayout brandLayout, sortLayout, filterLayout;

	// 类别，排序，筛选按钮或者区域
	private LinearLayout layout_g_filter;
	// 类别左边第一个布局
	private ListView brandListView;
	// 排序底
	private ListView sort_listview;
	// 筛选底
	private ListView filter_listview;

	// 显示图标
	private ImageView brand_sel, sort_sel, filter_sel;

	// 类别指针
	private ImageView pointer_class, pointer_filter, pointer_sort;
	// 字的颜色变化
	private TextView btn_brand, btn_sort, btn_filter;

	/**
	 * Stays null until a panel is first opened; until then closeSelect does nothing.
	 */
	private SEL_TYPE current_sel_type;

	/**
	 * Ids, count and remaining-limit text returned by SpecialActivity. While Special_Skus is
	 * non-null, its ids go into the add request even when no grid item is picked.
	 */
	private String Special_Skus;
	private String Special_Num;
	private String Special_Max;
	/**
	 * The number of picked grid products, parsed back from the confirm label or set by message 30.
	 */
	int product_special;

	private AddProductAdapter mAdapter;
	// 类别，排序，筛选的底
	private View brandBottom, sorterBottom, filterBottom;
	private SenceShopDataManager shopDataManager;

	private ClassTreeScreenHandler treeScreenHandler;
	private Shop shopInfo;

	/**
	 * Non-null for three seconds after the "cannot be zero" hint, so repeated taps do not stack
	 * hints.
	 */
	private TimeCounter confirmCounter;
	Bundle info_skuids = new Bundle();
	List<View> viewList;
	ViewGroup group;
	private TimeCounter timeCounter;
	/**
	 * One dot indicator per pager page, in page order.
	 */
	private ImageView[] imageViews = null;
	private ImageView imageView = null;
	/**
	 * Cleared by a touch down or move on the pager and set again on release. While it is false the
	 * carousel thread does not advance.
	 */
	private boolean isContinue = true;
	/**
	 * Volatile so the carousel thread sees onDestroy's write and leaves its loop.
	 */
	private volatile boolean carouselStopped = false;
	/**
	 * Index of the next page to show. It is atomic because the carousel thread advances it while
	 * the UI thread resets it in onPageSelected.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	private ProductPageHandler pageHandler;

	/**
	 * While true, searches ask the data manager for the PAIR cache mode.
	 */
	private boolean firstRequst = true;
	private LinearLayout layout_search_info;

	private TextView cacleTextView;

	private LinearLayout key_search_layout;

	private boolean isRenameIng = false;

	private LinearLayout business_buttomimage;

	/**
	 * Set for one second after an Enter key search so the same key press cannot search twice.
	 */
	private boolean isInSearch = false;

	/**
	 * Receives messages from the carousel thread on the main thread; each message's what field is
	 * the page index to show.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			business_pager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}

	};

	ImageView imageViewbuttom;

	/**
	 * Screen width in pixels, passed to BusinessAdapter.
	 */
	int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInstance(ShopAddProductActivity.this);
		instance = this;

		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;

	}

	@Override
	protected void createContent() {
		setContentView(R.layout.shop_addproduct_activity);
	}

	@Override
	protected void findViews() {

		btn_botton_delete = (TextView) findViewById(R.id.btn_botton_delete);
		bottom_shopinfo = (TextView) findViewById(R.id.bottom_shopinfo);
		layout_noselect_result = (LinearLayout) findViewById(R.id.layout_noselect_result);
		pullToRefreshGridView = (PullToRefreshHeaderGridView) findViewById(R.id.grid_product_list);

		openPullUpAction(true);
		mGridView = pullToRefreshGridView.getRefreshableView();
		top_detais = (LinearLayout) findViewById(R.id.top_detais);
		btn_to_top = (ImageView) findViewById(R.id.btn_to_top);
		findCBSViews();
		findKeywordViews();
	}

	/**
	 * Switches both pull-up loading and scroll loading together.
	 */
	private void openPullUpAction(boolean enabled) {
		pullToRefreshGridView.setPullLoadEnabled(enabled);
		pullToRefreshGridView.setScrollLoadEnabled(enabled);
	}

	@Override
	protected void initData() {
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		scrweenwidth = dm.widthPixels;
		initSearchConDition();
		productInfoDataManager = new SenceShopProductDataManager(getActivity());
		keywordDataManager = new SenceShopProductDataManager(getActivity());
		searchConditionPackerHandler = new SearchConditionPackerHandler(getActivity(), searchCondition, getDefaultHandler());
		// This screen hides its back view.
		findViewById(R.id.back).setVisibility(View.INVISIBLE);

		pageHandler = new ProductPageHandler(getActivity());
		treeScreenHandler = new ClassTreeScreenHandler();
		shopDataManager = new SenceShopDataManager(getActivity());

		addProductIfShopInfoNull();
	}

	/**
	 * Product loading, the header and the promos all wait for shop info, since they need the shop
	 * id and counts. A pending request is cancelled first so an older reply cannot fire this
	 * listener.
	 */
	private void addProductIfShopInfoNull() {
		shopDataManager.canCelRequest();
		shopDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

			@Override
			public void onSuccess() {
				// Acts only when the reply holds shop info. Nothing happens when the key is
				// missing.
				if (shopDataManager.getExistingList().optJSONObject("shop.shopinfo") != null) {

					shopInfo = ObjectMaker.getInstance().convert(shopDataManager.getExistingList().optJSONObject("shop.shopinfo").toString(), Shop.class);

					is_return_products = getIntent().getBooleanExtra(IS_RETURN_PRODUCTS, false);
					added_product_amount = shopInfo.getProductcount();
					shop_max_amount = shopInfo.getMaxcount();
					// Kept as text because it goes into request bundles and intent extras.
					shopid = shopInfo.getShopid() + "";

					// Labels are set before the search begins so the counts show right away.
					// initViewpager comes last because it depends on the header views that
					// fetchData creates.
					initAddedInfo();
					fetchData();
					initViewpager();

					// Dropped so that a later success on this manager acts only on freshly fetched
					// info.
					shopDataManager.getExistingList().remove("shop.shopinfo");

				}
			}

		});
		shopDataManager.setOnRequestFailListener(new DataManager.OnRequestFailListener() {

			@Override
			public void onFail() {
				showHintString(AlertManager.HintType.HT_FAILED, shopDataManager.getmLastReturnHead().getDescription());
				shopDataManager.getmLastReturnHead().getStatusCode().equals("402");
			}
		});
		// Asks for shop statistics without the product list.
		Bundle info = new Bundle();
		info.putString("isgetstatics", "true");
		info.putString("isgetproducts", "false");
		shopDataManager.setLastActivity(getActivity());
		shopDataManager.fetchData("shop.shopinfo", info);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		carouselStopped = true;
		handler.removeCallbacksAndMessages(null);
		shopDataManager.canCelRequest();
	}

	@Override
	protected void onPause() {
		super.onPause();
		shopDataManager.canCelRequest();
	}

	/**
	 * Requests the promo positions. The success listener builds the large-image pager, its dot row
	 * and an auto-advance thread from entry "500001", and fills the small promo grid from entry
	 * "500002". Tapping either kind opens SpecialActivity when the target type is "1" and a web
	 * page otherwise. Needs the header views from addGridviewHeader.
	 */
	private void initViewpager() {

		keywordDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

			@Override
			public void onSuccess() {
				JSONObject obJsonObject = keywordDataManager.getExistingList().optJSONObject(ADVERTISEMENT + "_ALL");
				// A fresh page list is made on each success.
				viewList = new ArrayList<View>();
				JSONArray jArray = obJsonObject.optJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObjectdata = jArray.optJSONObject(i);

					if (jsonObjectdata != null && !jsonObjectdata.equals("") && !jsonObjectdata.equals("null")) {
						if (jsonObjectdata.optString("ID").equals("500001")) {// 大图
							business_pager.setVisibility(View.VISIBLE);
							viewpager_linear.setVisibility(View.VISIBLE);
							JSONArray jArrayItems = jsonObjectdata.optJSONArray("Itmes");
							for (int j = 0; j < jArrayItems.length(); j++) {
								businedata = new BusinessDatas();
								JSONObject jsonObjectItems = jArrayItems.optJSONObject(j);
								imgurl_top = jsonObjectItems.optString("ImgUrl");
								targetType_top = jsonObjectItems.optString("TargetType");
								SortOrder_top = jsonObjectItems.optString("SortOrder");
								Target_top = jsonObjectItems.optString("Target");
								businedata.setImgUrl(imgurl_top);
								businedata.setTargetType(targetType_top);
								businedata.setTarget(Target_top);
								businedata.setSortOrder(SortOrder_top);
								// Each large item gets a center-cropped ImageView that loads its
								// picture through xUtils BitmapUtils.
								ImageView iv = new ImageView(ShopAddProductActivity.this);
								iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
								final BitmapUtils bitmapUtils = new BitmapUtils(ShopAddProductActivity.this);
								bitmapUtils.display(iv, imgurl_top);

								viewList.add(iv);
								businelist.add(businedata);

							}

							// One 10dp dot per page with 3dp margins. The first dot starts
							// highlighted to match page 0.
							imageViews = new ImageView[viewList.size()];

							for (int i1 = 0; i1 < viewList.size(); i1++) {

								imageView = new ImageView(ShopAddProductActivity.this);

								LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(DemiTools.dip2px(getActivity(), 10), DemiTools.dip2px(getActivity(), 10));

								final int M = DemiTools.dip2px(getActivity(), 3);
								margin.setMargins(M, M, M, M);
								imageView.setLayoutParams(margin);

								imageView.setPadding(10, 10, 10, 10);
								imageViews[i1] = imageView;
								if (i1 == 0) {

									imageViews[i1].setBackgroundResource(R.drawable.feature_point_cur);
								} else {

									imageViews[i1].setBackgroundResource(R.drawable.feature_pointhui);
								}
								group.addView(imageViews[i1]);

							}

							business_pager.setAdapter(new AdvAdapter(viewList, businelist));

							business_pager.setOnPageChangeListener(new GuidePageChangeListener());

							// Returns false so the pager still gets the touch and can be swiped by
							// hand.
							business_pager.setOnTouchListener(new View.OnTouchListener() {

								public boolean onTouch(View v, MotionEvent event) {
									switch (event.getAction()) {
									case MotionEvent.ACTION_UP:

										isContinue = true;
										break;

									case MotionEvent.ACTION_DOWN:

										isContinue = false;
										break;
									case MotionEvent.ACTION_MOVE:

										isContinue = false;
										break;

									default:

										isContinue = true;
										break;
									}
									return false;
								}

							});

							// Carousel loop. While unpaused it posts the current index, then
							// whatOption advances it and sleeps 1.5 s. With three pages the posted
							// indexes run 0, 1, 2, 0, and so on.
							new Thread(new Runnable() {

								public void run() {

									while (!carouselStopped) {

										if (isContinue) {
											handler.sendEmptyMessage(what.get());
											whatOption();
										}

									}
								}
							}).start();

						} else if (jsonObjectdata.optString("ID").equals("500002")) {// 小图

							JSONArray jArrayItems = jsonObjectdata.optJSONArray("Itmes");
							for (int j = 0; j < jArrayItems.length(); j++) {
								businessButtomDatas = new BusinessDatasButtom();
								JSONObject jsonObjectItems = jArrayItems.optJSONObject(j);
								imgurl = jsonObjectItems.optString("ImgUrl");
								targetType = jsonObjectItems.optString("TargetType");
								SortOrder = jsonObjectItems.optString("SortOrder");
								Target = jsonObjectItems.optString("Target");
								businessButtomDatas.setImgUrl(imgurl);
								businessButtomDatas.setTargetType(targetType);
								businessButtomDatas.setTarget(Target);
								businessButtomDatas.setSortOrder(SortOrder);
								businesslist_button.add(businessButtomDatas);

							}

							// Five dp of spacing between promo tiles.
							business_gridview.setHorizontalSpacing(getActivity().dip2px(5));
							business_gridview.setVerticalSpacing(getActivity().dip2px(5));
							busienssAdapter = new BusinessAdapter(getActivity(), businesslist_button, shopid, width, bottom_shopinfo.getText().toString(), targetType.toString(), Target.toString(), btn_botton_delete
									.getText().toString());
							business_gridview.setAdapter(busienssAdapter);
							business_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

									// Reads the selected count back from the button label, which
									// reads 确定(n). For example, "确定(5)" gives 5. A label in
									// any other form counts as 0.
									String str = btn_botton_delete.getText().toString().replaceAll("确定\\(", "").replaceAll("\\)", "");

									try {
										product_special = Integer.parseInt(str);
									} catch (NumberFormatException e) {
										product_special = 0;
									}

									// Type "1" opens SpecialActivity with the count, image, shop
									// id and target. Any other type treats the target as a URL for
									// the web page.
									if (businesslist_button.get(position).getTargetType().equals("1")) {

										Intent i = new Intent(ShopAddProductActivity.this, SpecialActivity.class);
										i.putExtra("ProductNumber", bottom_shopinfo.getText().toString());
										i.putExtra("Special_imageurl", businesslist_button.get(position).getImgUrl());
										i.putExtra("shopid", shopid);
										i.putExtra("Target", businesslist_button.get(position).getTarget());
										i.putExtra("Product_Number", product_special + "");

										// ProductSkuids covers three cases. Grid picks only: their
										// ids joined by commas. Special ids only: those ids as
										// returned. Both: grid ids that are not already in
										// Special_Skus, followed by Special_Skus. When neither
										// exists, the extra is left out.
										if (mAdapter.getAddedItems().size() > 0 && Special_Skus == null) {

											StringBuilder ad = new StringBuilder();

											for (int a1 = 0; a1 < mAdapter.getAddedItems().size(); a1++) {
												ad.append(mAdapter.getAddedItems().get(a1).getProductid());

												if (a1 < mAdapter.getAddedItems().size() - 1) {

													ad.append(",");
												}
											}

											i.putExtra("ProductSkuids", ad.toString());
										} else if (mAdapter.getAddedItems().size() <= 0 && Special_Skus != null) {

											i.putExtra("ProductSkuids", Special_Skus + "");
										} else if (mAdapter.getAddedItems().size() > 0 && Special_Skus != null) { // 如果两者都有自动将逗号拼接进去

											StringBuilder av = new StringBuilder();
											List<String> specialIds = Arrays.asList(Special_Skus.split(","));
											for (int av1 = 0; av1 < mAdapter.getAddedItems().size(); av1++) {

												// An id is left out when it already appears as a
												// whole entry in Special_Skus.
												if (!specialIds.contains(mAdapter.getAddedItems().get(av1).getProductid())) {
													av.append(mAdapter.getAddedItems().get(av1).getProductid());
													av.append(",");
												}

											}

											// With grid ids 7 and 9 and Special_Skus "9,12", this
											// gives "7,9,12".
											i.putExtra("ProductSkuids", av + Special_Skus);
										}

										// The reply comes back in onActivityResult under
										// SPECIAL_RESULT.
										startActivityForResult(i, SPECIAL_RESULT);

									} else {
										Intent intent = new Intent(ShopAddProductActivity.this, ProductInfoWebActivity.class);
										intent.putExtra("url", businesslist_button.get(position).getTarget());
										intent.putExtra("title", getString(R.string.webviewtitle_zhuanti));
										startActivity(intent);
									}

								}

							});

						}
					}
				}

			}
		});
		Bundle info = new Bundle();
		info.putString(NEWASYMMETRIC, NEWASYMMETIC_URL);
		keywordDataManager.fetchData(ADVERTISEMENT, info);
	}

	/**
	 * Runs on the carousel thread. It moves the index forward and wraps past the last page: with 3
	 * pages, 2 becomes 3, which is more than 2, so 3 is taken off to give 0. It then sleeps 1.5 s,
	 * and an interrupt only ends the sleep early.
	 */
	private void whatOption() {

		what.incrementAndGet();
		if (what.get() > imageViews.length - 1) {
			// 回到第一张
			what.getAndAdd(-imageViews.length);
		}
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {

		}

	}

	private void initSearchConDition() {
		// Created once and reset afterwards, because the packer handler and adapters hold this
		// same object.
		if (searchCondition == null) {
			searchCondition = new SearchConditionWarpper();
		}
		// Each reset drops earlier category, brand and sort choices, including the reset done
		// before a keyword search.
		searchCondition.clearEnviroment();
		searchCondition.setFirstCategoryName(getActivity().getString(R.string.add_product_all_class));
		searchCondition.setSortOrderName(getActivity().getString(R.string.add_product_default_order));
	}

	/**
	 * Handles message 821. It builds the recommended-brand adapter on first use, and later swaps
	 * in the new brand list.
	 */
	private void invalidateVituralHeader() {
		if (recemandBrandAdapter == null) {
			recemandBrandAdapter = new RecemandBrandAdapter(getActivity(), searchConditionPackerHandler.getRecommandBrand().getBrands(), searchCondition);
			header_recommand_gridview.setAdapter(recemandBrandAdapter);
		} else {
			recemandBrandAdapter.reLoadReplace(searchConditionPackerHandler.getRecommandBrand().getBrands());
			recemandBrandAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Hides the recommend row, and gives the row a placeholder brand list when no adapter exists
	 * yet. When the product adapter already exists, it also shows the top bar and header text.
	 */
	private void addVirtualRecommand2Header() {
		header_recommand_layout.setVisibility(View.GONE);
		if (recemandBrandAdapter == null) {
			recemandBrandAdapter = new RecemandBrandAdapter(getActivity(), SearchConditionPackerHandler.genarateRecommandBrand(), searchCondition);
			header_recommand_gridview.setAdapter(recemandBrandAdapter);
		}

		if (mAdapter != null) {
			top_detais.setVisibility(View.VISIBLE);
			headerShowHeader();
			mAdapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * Setting the adapter again makes the grid rebuild its rows with the new header state.
	 */
	private void headerHiddenHeader() {

		header_top_spacer.setVisibility(View.VISIBLE);
		txt_search_info.setVisibility(View.VISIBLE);
		header_recommand_layout.setVisibility(View.GONE);
		initSearchinfo();

		mGridView.setAdapter(mAdapter);
	}

	private void headerShowHeader() {
		header_top_spacer.setVisibility(View.VISIBLE);
		header_txt_search_info.setVisibility(View.VISIBLE);
		// Clears the search-info background so the header behind it shows through.
		layout_search_info.setBackgroundColor(getActivity().getColor(android.R.color.transparent));
		initSearchinfo();
	}

	/**
	 * 添加GridView的头
	 */
	private void addGridviewHeader() {
		// Adds the header only once, since fetchData can run again on another shop-info success.
		// The state listener is set again each time.
		if (mGridView.getHeaderViewCount() == 0) {
			headerWarper = new RelativeLayout(getActivity());

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			headerView = View.inflate(getActivity(), R.layout.header_pull_to_refresh_header, null);
			headerFindViews();
			headerWarper.addView(headerView, lp);
			mGridView.addHeaderView(headerWarper);
		}
		// Maps each pull state to a header look: an arrow for reset and pull, an up arrow for
		// release, and a spinner while refreshing.
		pullToRefreshGridView.setOnStateChangedListener(new PullToRefreshBase.OnStateChangedListener() {

			@Override
			public void onCurrentState(ILoadingLayout.State state) {

				switch (state) {
				case RESET:

					setHeaderDefaultStatus();
					break;
				case PULL_TO_REFRESH:
					setHeaderDefaultStatus();
					break;
				case RELEASE_TO_REFRESH:
					setHeaderToRelase2LoadStatus();
					break;
				case REFRESHING:

					setHeaderIsLoadingStaus();
					break;

				default:
					break;
				}

			}
		});

	}

	/**
	 * Finds the header's child views and sets the ad area's height. Must run after headerView is
	 * inflated and before initViewpager uses the pager and dot group.
	 */
	private void headerFindViews() {
		header_arraw = (ImageView) headerView.findViewById(R.id.header_arrow);
		header_arraw_text = (TextView) headerView.findViewById(R.id.header_textview);
		header_progressbar = (ProgressBar) headerView.findViewById(R.id.header_progress);
		header_recommand_gridview = (GridView) headerView.findViewById(R.id.header_grid_recommend);
		header_recommand_layout = (LinearLayout) headerView.findViewById(R.id.header_recommond_layout);
		headr_layout_search_info = (LinearLayout) headerView.findViewById(R.id.headr_layout_search_info);
		header_txt_search_info = (TextView) headerView.findViewById(R.id.header_txt_search_info);
		header_top_spacer = headerView.findViewById(R.id.header_top_spacer);
		viewpager_linear = (RelativeLayout) headerView.findViewById(R.id.viewpager_linear);
		business_pager = (ViewPager) headerView.findViewById(R.id.business_pager);
		group = (ViewGroup) headerView.findViewById(R.id.viewgroup_business);
		business_gridview = (GridView) headerView.findViewById(R.id.business_gridview);

		txt_search_info = (TextView) headerView.findViewById(R.id.txt_search_info);
		layout_search_info = (LinearLayout) headerView.findViewById(R.id.layout_search_info);

		float half = DemiTools.dip2px(getActivity(), 10) / 10;
		// Converts the screen width to dp, halves it and converts back. Example: 1080 px at
		// density 3 gives 360 dp, then 180 dp, which is 540 px tall. An odd dp width loses half a
		// dp to integer division.
		int ww = DemiTools.px2dip(getActivity(), scrweenwidth);

		// 广告图高度为屏幕宽度的一半
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, DemiTools.dip2px(getActivity(), ww / 2));
		viewpager_linear.setLayoutParams(lp);

	}

	private void setHeaderDefaultStatus() {
		header_arraw.setImageResource(R.drawable.xsearch_msg_pull_arrow_down);
		header_arraw.setVisibility(View.VISIBLE);
		header_progressbar.setVisibility(View.INVISIBLE);
		header_arraw_text.setText(getActivity().getString(R.string.pushmsg_center_pull_down_text));
	}

	private void setHeaderToRelase2LoadStatus() {
		header_arraw.setVisibility(View.VISIBLE);

		header_arraw.setImageResource(R.drawable.xsearch_msg_pull_arrow_up);
		header_progressbar.setVisibility(View.INVISIBLE);
		header_arraw_text.setText(getActivity().getString(R.string.pull_to_refresh_header_hint_ready));
	}

	private void setHeaderIsLoadingStaus() {
		header_arraw.setVisibility(View.INVISIBLE);
		header_progressbar.setVisibility(View.VISIBLE);
		header_arraw_text.setText(getActivity().getString(R.string.xsearch_loading));
	}

	private RelativeLayout headerWarper;

	/**
	 * Set in initData; headerFindViews reads it to size the ad area.
	 */
	private int scrweenwidth;

	/**
	 * Builds the header, closes all panels, wires the top-bar slide to scroll direction and lays
	 * the grid out in two columns. It then starts a pull refresh and asks for the class tree that
	 * fills the panels.
	 */
	private void fetchData() {
		addGridviewHeader();
		setAlldefalut();
		pullToRefreshGridView.setOnUpOrDownScrollListener(new PullToRefreshBase.OnUpOrDownScrollListener() {

			@Override
			public void onToUpScroll() {
				// Slides the bar by its window y position minus its height, and marks it gone once
				// the slide ends.
				int[] cpos = new int[2];
				top_detais.getLocationInWindow(cpos);
				TranslateAnimation ta = new TranslateAnimation(0, 0, 0, (cpos[1] - top_detais.getHeight()));
				ta.setDuration(ANIMATION_DURATION);

				ta.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						top_detais.setVisibility(View.GONE);
					}
				});
				// The bar only slides away when more than 6 products are loaded, the bar is
				// showing and the first visible position is at least 2.
				if (searchProducts != null && loadPacker != null && searchProducts.getItems().size() > AUTO_HIDDEN_PRODUCT_AMOUNT && top_detais.getVisibility() == View.VISIBLE
						&& loadPacker.firstVisibleItem >= AUTO_HIDDEN_FIRST_VISIBLE_ITEM) {
					top_detais.startAnimation(ta);
				}

			}

			@Override
			public void onToDownScoll() {
				// Slides the bar in from one bar height above and marks it visible at the end.
				TranslateAnimation ta = new TranslateAnimation(0, 0, -top_detais.getHeight(), 0);
				ta.setDuration(ANIMATION_DURATION);

				ta.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						top_detais.setVisibility(View.VISIBLE);
					}
				});
				if (top_detais.getVisibility() == View.INVISIBLE || top_detais.getVisibility() == View.GONE) {

					top_detais.startAnimation(ta);
				}
				// Near the top, at first visible position 3 or less, the bar comes back whenever
				// it is hidden.
				if (loadPacker != null && loadPacker.firstVisibleItem <= 3) {

					if (top_detais.getVisibility() == View.INVISIBLE || top_detais.getVisibility() == View.GONE) {
						top_detais.startAnimation(ta);
					}
				}
			}
		});
		formateGridview();
		pullToRefreshGridView.doPullRefreshing(true, 100);
		searchConditionPackerHandler.fetchClassTree();

	}

	private void formateGridview() {
		// Two columns with one dp of spacing. The selector is set to the trans_pic drawable.
		mGridView.setNumColumns(2);
		mGridView.setSelector(R.drawable.trans_pic);
		mGridView.setHorizontalSpacing(getActivity().dip2px(1));
		mGridView.setVerticalSpacing(getActivity().dip2px(1));
	}

	/**
	 * 初始化顶部搜索信息
	 */
	private void initSearchinfo() {
		// Writes "products" text and "brands" text, each built from a format string, into both
		// search-info views. Either view may still be null before the header exists, and nothing
		// happens until a search result exists.
		if (searchProducts != null) {
			String info = String.format(getActivity().getString(R.string.add_product_product_info), searchProducts.getProductcount() + "") + String.format(getActivity().getString(R.string.add_product_brand_info),
					searchProducts.getBrandcount() + "");
			if (txt_search_info != null) {
				txt_search_info.setText(info);
			}

			if (header_txt_search_info != null) {
				header_txt_search_info.setText(info);
			}
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 10:// 显示无结果
			layout_noselect_result.setVisibility(View.VISIBLE);
			break;
		case 20:// 隐藏无结果
			layout_noselect_result.setVisibility(View.GONE);
			break;
		case 30:// 已选商品数量变化
			// msg.arg1 is the total count, including products already in the shop. Example: max
			// 50, arg1 12, existing 10, Special_Num "3". The bottom shows 50 − 12 − 3 = 35, the
			// button shows (12 − 10) + 3 = 5, and product_special becomes 2.
			if (Special_Num != null) {
				bottom_shopinfo.setText(String.format(getActivity().getString(R.string.add_product_too_more_added), shop_max_amount - msg.arg1 - Integer.parseInt(Special_Num) + ""));
				btn_botton_delete.setText(String.format(getActivity().getString(R.string.add_product_selected_confirm), (msg.arg1 - added_product_amount) + Integer.parseInt(Special_Num) + ""));
			} else {

				bottom_shopinfo.setText(String.format(getActivity().getString(R.string.add_product_too_more_added), shop_max_amount - msg.arg1 + ""));
				btn_botton_delete.setText(String.format(getActivity().getString(R.string.add_product_selected_confirm), msg.arg1 - added_product_amount + ""));
			}
			product_special = msg.arg1 - added_product_amount;

			break;
		case MSG_WHAT_SEARCH:
			if (searchCondition.getFirstCategoryValue().equals(RECOMMANDCVALUE)) {
				brandFirstAdapter.getSelecedPacker().setCategoryPos(1);
			}
			// Every search from these messages restarts at page zero.
			searchCondition.setPageindex(0);
			searchPageOne(productInfoDataManager, true);

			if (msg.arg1 == MSG_WHAT_SEARCH_UPDATE_FILTER) {
				searchConditionPackerHandler.fetchClassTree();
			}

			break;
		case MSG_WHAT_SEARCH_WITH_KEYWORD:
			// Runs only once the class tree is loaded. It refetches the tree through
			// fetchClassTreeWithCB and points the category selection at position 0.
			if (hasClassInfo()) {
				searchCondition.setPageindex(0);
				searchPageOne(productInfoDataManager, true);
				searchConditionPackerHandler.fetchClassTreeWithCB();
				brandFirstAdapter.getSelecedPacker().setCategoryPos(0);
			}
			break;
		case MSG_WHAT_FIRST_PAGE_LOAD_OVER:
			if (brandFirstAdapter != null && brandFirstAdapter.getSelecedPacker() != null) {
				Log.d(TAG, "brandFirstAdapter.getSelecedPacker()=" + brandFirstAdapter.getSelecedPacker().toString());
			}
			setTitleString();
			setSearchConditionAdapters();

			break;
		case MSG_WHAT_SEARCH_RESULT_NULL:
			openPullUpAction(false);
			break;

		case MSG_WHAT_RECOMMAND_SEARCH:
			// The chosen brand's value stands in as the first-category name and value before the
			// search.
			searchConditionPackerHandler.setFirstNameAndValueAsBrandValue(searchCondition.getBrandValue());

			brandFirstAdapter.getSelecedPacker().setCategoryPos(1);
			searchCondition.setPageindex(0);
			searchPageOne(productInfoDataManager, true);
			Log.d(TAG, "brandFirstAdapter.getSelecedPacker()--" + brandFirstAdapter.getSelecedPacker().toString());
			Log.d(TAG, "searchCondition" + searchCondition.toString());
			break;

		case SIGN_GO_TOP:
			// A synthetic down and up touch 30 px inside the grid's corner stops any fling, so
			// setSelection(0) can take effect.
			MotionEvent motionevent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, mGridView.getLeft() + 30, mGridView.getTop() + 30, 0);
			mGridView.onTouchEvent(motionevent);
			MotionEvent motionevent2 = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, mGridView.getLeft() + 30, mGridView.getTop() + 30, 0);
			mGridView.onTouchEvent(motionevent2);
			mGridView.setSelection(0);
			break;
		// Codes 819 to 821 come from the packer handler once its data is ready.
		case 819:// 分类和排序数据就绪
			setBrandAdapter();
			setSortAdapter();
			break;
		case 820:// 筛选数据就绪
			setFilterAdpater();
			break;
		case 821:// 推荐品牌数据就绪
			invalidateVituralHeader();
			break;
		default:
			break;
		}
	}

	/**
	 * An empty first-category value shows "all products". Otherwise it shows the name, plus
	 * "-brand" when a brand is set. Example: "Drinks" and "Tea" give "Drinks-Tea"; an empty brand
	 * gives "Drinks".
	 */
	private void setTitleString() {
		String titleString = "";
		if (searchCondition.getFirstCategoryValue().length() == 0) {
			btn_brand.setText(getActivity().getString(R.string.add_product_all_product));
		} else {
			titleString += searchCondition.getFirstCategoryName().length() > 0 ? searchCondition.getFirstCategoryName() : "";
			titleString += searchCondition.getBrandName().length() > 0 ? ("-" + searchCondition.getBrandName()) : "";
			btn_brand.setText(titleString);
		}

	}

	/**
	 * Refreshes every panel adapter that exists and scrolls the brand grid to the stored second
	 * position, pos[1].
	 */
	private void setSearchConditionAdapters() {
		if (addproSortAdapter != null) {
			addproSortAdapter.notifyDataSetChanged();
		}

		if (brandFirstAdapter != null) {
			brandFirstAdapter.notifyDataSetChanged();
		}

		if (brandFirstAdapter != null) {
			brandFirstAdapter.getSecondAdapter().notifyDataSetChanged();
			int[] pos = searchConditionPackerHandler.getSelectedPosition();
			brandGridView.setSelection(pos[1]);
		}

		if (addProductFilterAdapter != null) {
			addProductFilterAdapter.notifyDataSetChanged();
		}
		if (Build.VERSION.SDK_INT <= 11) {
			mGridView.smoothScrollBy(1, 10);
			mGridView.smoothScrollBy(-1, 10);
		}

	}

	/**
	 * mAdapter is assigned before addVirtualRecommand2Header, which checks it for null before
	 * showing the top bar.
	 */
	private void instanceAdapter() {
		mAdapter = new AddProductAdapter(searchProducts.getItems(), getActivity(), productInfoDataManager, shopid, added_product_amount,btn_botton_delete);

		mAdapter.setMaxCount(shop_max_amount);
		mAdapter.openFooterSpace();
		addVirtualRecommand2Header();
		mGridView.setAdapter(mAdapter);
	}
	/**
	 * 搜索第一页
	 */
	private void searchPageOne(final SenceShopProductDataManager sDataManager, final boolean showLoading) {

		sDataManager.canCelRequest();
		loadPacker = null;
		searchCondition.setPageindex(0);
		openPullUpAction(true);
		sDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

			@Override
			public void onSuccess() {
				// A missing reply under "=search.products" leaves nothing to show, and the null
				// check skips the update.
				searchProducts = ObjectMaker.getInstance().convert(sDataManager.getExistingList().optJSONObject("=search.products").toString(), SearchProducts.class);
				if (searchProducts != null) {
					if (searchProducts.getItems().size() > 0) {
						layout_noselect_result.setVisibility(View.INVISIBLE);
					} else {
						layout_noselect_result.setVisibility(View.VISIBLE);
					}

					// The header is hidden only on repeat searches that carry conditions. The
					// first result builds the adapter instead.
					if (mAdapter != null) {
						if (searchCondition.hasConditions()) {// 有关键字之类的索引就隐藏header
							headerHiddenHeader();
						}
					}

					if (mAdapter == null) {
						instanceAdapter();
					}

					mAdapter.reloadDataSet(searchProducts.getItems());
					initSearchinfo();
					initSelectBarItem();
					pullToRefreshGridView.onPullDownRefreshComplete();
					loadDataFinish();
					// Lets the handler update titles and panel adapters once the grid has its new
					// data.
					getDefaultHandler().sendEmptyMessage(MSG_WHAT_FIRST_PAGE_LOAD_OVER);
				}

			}
		});
		// Sends the request first, then hands the same condition to the page handler for later
		// pages.
		oprateSearch(sDataManager, showLoading);
		pageHandler.firstAppendData(searchCondition);
	}

	/**
	 * The page handler can return a page at once or deliver it later through the listener. Both
	 * paths append it and clear the lock that the scroll listener set.
	 */
	private void searchNextPage(final SenceShopProductDataManager sDataManager) {
		ProductPageHandler.OnNotGetProductsListener oListener2 = new ProductPageHandler.OnNotGetProductsListener() {

			@Override
			public void onSuccess(SearchProducts searchProducts) {
				mAdapter.append(searchProducts.getItems());
				loadPacker.locked = false;
				pullToRefreshGridView.onPullUpRefreshComplete();
				loadDataFinish();
			}
		};
		SearchProducts searchProductss = pageHandler.fetchData(oListener2, searchCondition);
		if (searchProductss != null) {
			pullToRefreshGridView.onPullUpRefreshComplete();
			loadPacker.locked = false;
			mAdapter.append(searchProductss.getItems());
		}

	}

	private void oprateSearch(final SenceShopProductDataManager sDataManager, boolean showLoading) {

		// Page index 0 is sent as page 1. Example: searchPageOne sets 0 and the request asks for
		// page 1. Any other index is kept.
		searchCondition.setPageindex(searchCondition.getPageindex() == 0 ? 1 : searchCondition.getPageindex());
		sDataManager.canCelRequest();
		// Any open panel closes before the search runs.
		closeSelect(true);
		Bundle info = searchCondition.getSearchBundle();
		if (!showLoading) {
			sDataManager.disMissLoading();
		}
		// The first request uses the PAIR cache mode; later ones use the manager's default.
		if (firstRequst) {
			sDataManager.fetchData("=search.products", info, DataManager.CACHEOPR.PAIR);
		} else {
			sDataManager.fetchData("=search.products", info);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The returned count is added to the grid selection. Example: product_special 2 and
		// Special_num "3" give 5 on the button. The bottom text shows Special_max.
		if (requestCode == SPECIAL_RESULT && data != null) {

			Special_Skus = data.getStringExtra("Special_Skus");
			Special_Num = data.getStringExtra("Special_num");

			Special_Max = data.getStringExtra("Special_max");
			btn_botton_delete.setText(String.format(getActivity().getString(R.string.add_product_selected_confirm), (product_special + Integer.parseInt(Special_Num) + "")));

			bottom_shopinfo.setText(String.format(getActivity().getString(R.string.add_product_too_more_added), Special_Max + ""));

		}

	}

	private void loadDataFinish() {
		// More pages exist while the total count is higher than the items received. Example: 45
		// total and 20 items means more to load.
		if (searchProducts.getProductcount() > searchProducts.getItems().size()) {
			pullToRefreshGridView.setHasMoreData(true);
		} else {
			pullToRefreshGridView.setHasMoreData(false);
		}

	}

	private void initSelectBarItem() {

		btn_brand.setText(searchCondition.getFirstCategoryName().length() == 0 ? getActivity().getString(R.string.add_product_all_product) : searchCondition.getFirstCategoryName());
		btn_sort.setText(searchCondition.getSortOrderName().length() == 0 ? getActivity().getString(R.string.add_product_default_order) : searchCondition.getSortOrderName());

	}

	/**
	 * Shows the room left and a zero selection. A full shop, where count equals max, disables the
	 * confirm button and shows its plain label.
	 */
	private void initAddedInfo() {
		bottom_shopinfo.setText(String.format(getActivity().getString(R.string.add_product_too_more_added), shop_max_amount - added_product_amount + ""));
		btn_botton_delete.setText(String.format(getActivity().getString(R.string.add_product_selected_confirm), "0"));

		if (added_product_amount == shop_max_amount) {
			btn_botton_delete.setBackgroundResource(R.drawable.delete_focuse);

			btn_botton_delete.setEnabled(false);
			btn_botton_delete.setText(getActivity().getString(R.string.add_product_selected_confirm_pure));

		}
	}

	@Override
	protected void setListener() {
		btn_botton_delete.setOnClickListener(this);
		btn_brand.setOnClickListener(this);
		btn_sort.setOnClickListener(this);
		btn_filter.setOnClickListener(this);

		layout_g_brand.setOnClickListener(this);
		layout_g_sort.setOnClickListener(this);
		layout_g_filter.setOnClickListener(this);

		brandBottom.setOnClickListener(this);
		sorterBottom.setOnClickListener(this);
		filterBottom.setOnClickListener(this);
		btn_to_top.setOnClickListener(this);

		setListViewPullUpRefresh();

	}

	/**
	 * Pull-down runs a new first-page search only when the product manager is idle. Pull-up does
	 * nothing because the scroll listener handles paging.
	 */
	private void setListViewPullUpRefresh() {
		pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HeaderGridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
				if (!productInfoDataManager.getDataManager().isBusy()) {
					searchPageOne(productInfoDataManager, true);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
			}
		});
		pullToRefreshGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Above position 10 the button appears and below 10 it hides; exactly 10 leaves it
				// as it is.
				if (firstVisibleItem > BTN_TO_TOP_SHOW_COUNT) {
					if (btn_to_top.getVisibility() == View.INVISIBLE) {
						btn_to_top.setVisibility(View.VISIBLE);
					}
				}
				if (firstVisibleItem < BTN_TO_TOP_SHOW_COUNT) {
					if (btn_to_top.getVisibility() == View.VISIBLE) {
						btn_to_top.setVisibility(View.INVISIBLE);
					}
				}
				// Made on the first scroll after each new search, starting from the current
				// positions.
				if (loadPacker == null) {
					loadPacker = new LoadPacker();
					loadPacker.lastVisiblePosition = view.getLastVisiblePosition();
					loadPacker.firstVisibleItem = view.getFirstVisiblePosition();
				}
				loadPacker.firstVisibleItem = view.getFirstVisiblePosition();
				if (!loadPacker.locked) {
					// A page loads when the last visible position has moved and fewer than 4
					// positions remain. Example: 40 adapter positions with last visible 37 leaves
					// 3, which starts a load, and locked blocks further loads until it finishes.
					if (loadPacker.lastVisiblePosition != view.getLastVisiblePosition() && view.getAdapter().getCount() - view.getLastVisiblePosition() < TO_LOADING_AMOUNT) {
						loadPacker.lastVisiblePosition = view.getLastVisiblePosition();
						loadPacker.locked = true;
						searchNextPage(productInfoDataManager);
					}

				}

			}
		});
	}

	@Override
	public void free() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.brand_bottom:
		case R.id.sort_bottom:
		case R.id.filter_bottom:
			closeSelect(false);
			onFirstCatBrandHidden();
			break;
		case R.id.back:
			closeOpration();
			break;
		case R.id.layout_g_category:
		case R.id.btn_all_category:
			onBrandSelected();
			onFirstCatBrandVisible();
			break;
		case R.id.layout_g_sorter:
		case R.id.btn_all_sorter:
			onSortSelectd();
			break;
		case R.id.layout_g_filter:
		case R.id.btn_all_filter:
			onFilterSelected();
			break;
		case R.id.btn_botton_delete:
			addProduct();
			break;
		case R.id.btn_to_top:
			gridViewGoTop();
			break;

		}
	}

	/**
	 * Shows the bar, sends a down touch to stop any fling, and queues SIGN_GO_TOP to finish the
	 * scroll.
	 */
	private void gridViewGoTop() {
		top_detais.setVisibility(View.VISIBLE);
		MotionEvent motionevent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, mGridView.getLeft() + 30, mGridView.getTop() + 30, 0);
		mGridView.onTouchEvent(motionevent);
		btn_to_top.setVisibility(View.INVISIBLE);
		getDefaultHandler().sendEmptyMessageAtTime(SIGN_GO_TOP, 100);

	}

	@Override
	public void closeOpration() {
		super.closeOpration();
		productInfoDataManager.canCelRequest();
		keywordDataManager.canCelRequest();

	}

	private void addProduct() {

		// With no picks and no special ids, it only shows a hint, at most once in any three-second
		// window.
		if (mAdapter.getAddedItems().size() == 0 && Special_Skus == null) {
			if (confirmCounter == null && Special_Skus == null) {
				confirmCounter = new TimeCounter(3000, 1000);
				confirmCounter.setOnFinishListener(new TimeCounter.OnFinishListener() {

					@Override
					public void onFinish() {
						confirmCounter = null;
					}
				});
				confirmCounter.start();
				showHint(AlertManager.HintType.HT_FAILED, R.string.add_product_product_cannot_zero);
			}

		} else if (mAdapter.getAddedItems().size() != 0 || Special_Skus != null) {
			productInfoDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

				@Override
				public void onSuccess() {
					// Checked again when the reply arrives.
					if (mAdapter.getAddedItems().size() == 0 && Special_Skus == null) {
						showHint(AlertManager.HintType.HT_FAILED, R.string.add_product_product_cannot_zero);
					} else {
						MobclickAgent.onEvent(getActivity(), "2003");
						// In return mode it hands back only the grid-picked items and closes.
						// Otherwise it shows success and reopens the shop page.
						if (is_return_products) {
							ArrayList<Item> items = mAdapter.getAddedItems();
							Intent data = new Intent();
							data.putParcelableArrayListExtra(ADDED_PRODUCT, items);
							setResult(RESULT_OK, data);
							closeOpration();
						} else {
							showHint(AlertManager.HintType.HT_SUCCESS, R.string.shop_shop_add_successful);
							oprMyshop();
						}

					}
				}

			});
			productInfoDataManager.setOnRequestFailListener(new DataManager.OnRequestFailListener() {

				@Override
				public void onFail() {
					showHintString(AlertManager.HintType.HT_FAILED, productInfoDataManager.getmLastReturnHead().getDescription());
				}
			});

			// Joins the picked ids with commas and logs one analytics event per product name.
			StringBuilder skuids = new StringBuilder();
			for (int i = 0; i < mAdapter.getAddedItems().size(); i++) {
				skuids.append(mAdapter.getAddedItems().get(i).getProductid());
				if (i < mAdapter.getAddedItems().size() - 1) {
					skuids.append(",");
				}
				HashMap<String, String> addItems = new HashMap<String, String>();
				addItems.put(getActivity().getString(R.string.data_analysis_product_name), mAdapter.getAddedItems().get(i).getName());
				MobclickAgent.onEvent(getActivity(), "2013", addItems);
			}

			info_skuids.putString("shopId", shopid);

			// Special-page ids, when present, are sent after the grid ids.
			if (Special_Skus != null) {
				info_skuids.putString("skuIds", skuids.length() > 0 ? skuids + "," + Special_Skus : Special_Skus);
			} else {
				info_skuids.putString("skuIds", skuids.toString());
			}
			Log.e("wwffffRRRRRRRRRRRRRRRR", info_skuids.getString("skuIds"));

			productInfoDataManager.fetchData("shop.AddProducts", info_skuids);

		}

	}

	/**
	 * Fetches shop info again with CACHEOPR.NONE and opens ShopShopinfoActivity with the JSON,
	 * using request code 50. The key is removed after use so a later success does not reuse it.
	 */
	private void oprMyshop() {
		shopDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

			@Override
			public void onSuccess() {
				Intent i = new Intent(getActivity(), ShopShopinfoActivity.class);
				if (shopDataManager.getExistingList().optJSONObject("shop.shopinfo") != null) {
					i.putExtra("shopinfo_json", shopDataManager.getExistingList().optJSONObject("shop.shopinfo").toString());
					i.putExtra("shopinfo_addproduct", "Y");
					shopDataManager.getExistingList().remove("shop.shopinfo");
					getActivity().startActivityForResult(i, 50);
				}

			}

		});
		shopDataManager.fetchData("shop.shopinfo", new Bundle(), DataManager.CACHEOPR.NONE);

	}

	/**
	 * Each of these three methods builds its adapter from the packer handler on first use, and
	 * afterwards swaps in the new list and refreshes it.
	 */
	private void setBrandAdapter() {
		if (brandFirstAdapter == null) {
			brandFirstAdapter = new BrandFirstAdapter(getActivity(), searchConditionPackerHandler.getFilterPacker().getCategorys(), brandGridView, searchCondition);
			brandListView.setAdapter(brandFirstAdapter);

		} else {
			brandFirstAdapter.reLoadReplace(searchConditionPackerHandler.getFilterPacker().getCategorys());
			brandFirstAdapter.notifyDataSetChanged();
		}
	}

	private void setSortAdapter() {
		if (addproSortAdapter == null) {
			addproSortAdapter = new AddproSortAdapter(getActivity(), searchConditionPackerHandler.getFilterPacker().getSortorder(), searchCondition);
			sort_listview.setAdapter(addproSortAdapter);
		} else {
			addproSortAdapter.reLoadReplace(searchConditionPackerHandler.getFilterPacker().getSortorder());
			addproSortAdapter.notifyDataSetChanged();
		}
	}

	private void setFilterAdpater() {
		if (addProductFilterAdapter == null) {
			addProductFilterAdapter = new AddProductFilterAdapter(getActivity(), searchCondition, searchConditionPackerHandler.getFilterPranges());
			filter_listview.setAdapter(addProductFilterAdapter);
		} else {
			addProductFilterAdapter.reLoadReplace(searchConditionPackerHandler.getFilterPranges());
			addProductFilterAdapter.notifyDataSetChanged();
		}
	}

	private void onFilterSelected() {
		reSetSelectLayout(SEL_TYPE.T_FILTER);
	}

	private void onBrandSelected() {
		reSetSelectLayout(SEL_TYPE.T_BRAND);
	}

	private void onSortSelectd() {

		reSetSelectLayout(SEL_TYPE.T_SORT);
	}

	/**
	 * Hides whichever panel was opened last and resets the bar; does nothing before any panel has
	 * been opened.
	 */
	private void closeSelect(boolean afterDoSearch) {
		if (current_sel_type != null) {
			switch (current_sel_type) {
			case T_FILTER:
				filterLayout.setVisibility(View.INVISIBLE);
				break;
			case T_BRAND:
				brandLayout.setVisibility(View.INVISIBLE);
				break;
			case T_SORT:
				sortLayout.setVisibility(View.INVISIBLE);
				break;
			}
			setAlldefalut();
		}
	}

	/**
	 * The panels need both the filter packer and the class tree, so they do nothing until the
	 * class tree has loaded.
	 */
	private boolean hasClassInfo() {
		return searchConditionPackerHandler.getFilterPacker() != null && searchConditionPackerHandler.getFilterTree() != null;
	}

	/**
	 * Tapping the open panel's button closes it; tapping another button switches to that panel.
	 * Example: with sort open, tapping sort closes it, while tapping filter closes sort and opens
	 * filter.
	 */
	private void reSetSelectLayout(SEL_TYPE type) {
		if (hasClassInfo()) {
			boolean returnBoolean = false;
			switch (type) {
			case T_FILTER:
				if (filterLayout.getVisibility() == View.VISIBLE) {
					setAlldefalut();
					returnBoolean = true;
				}
				break;
			case T_BRAND:
				if (brandLayout.getVisibility() == View.VISIBLE) {
					setAlldefalut();
					returnBoolean = true;
					onFirstCatBrandHidden();
				}
				break;
			case T_SORT:
				if (sortLayout.getVisibility() == View.VISIBLE) {
					setAlldefalut();
					returnBoolean = true;
				}
				break;
			}
			if (!returnBoolean) {
				current_sel_type = type;
				setAlldefalut();
				switch (type) {
				case T_FILTER:
					filterLayout.setVisibility(View.VISIBLE);
					pointer_filter.setVisibility(View.VISIBLE);

					filter_sel.setImageResource(R.drawable.selecticon);
					break;
				case T_BRAND:
					brand_sel.setImageResource(R.drawable.selecticon);
					brandLayout.setVisibility(View.VISIBLE);
					pointer_class.setVisibility(View.VISIBLE);
					onFirstCatBrandVisible();
					break;
				case T_SORT:
					sort_sel.setImageResource(R.drawable.selecticon);
					sortLayout.setVisibility(View.VISIBLE);
					pointer_sort.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}

	/**
	 * Clears the temporary selection, scrolls the category list to pos[0] and loads brands for the
	 * selected category into the second grid.
	 */
	private void onFirstCatBrandVisible() {

		if (hasClassInfo()) {
			if (brandFirstAdapter.getSecondAdapter() != null) {
				brandFirstAdapter.getSelecedPacker().clearEnvironment();
			}
			brandFirstAdapter.notifyDataSetChanged();
			int[] pos = searchConditionPackerHandler.getSelectedPosition();
			brandListView.setSelection(pos[0]);
			brandFirstAdapter.getSecondAdapter().fetchData(SearchConditionPackerHandler.mixTitleAndBrand((CategoryV2) searchConditionPackerHandler.getFilterPacker()
					.getCategorys().get(brandFirstAdapter.getSelecedPacker().getCategoryPos())));
		}
	}

	/**
	 * Drops any selection made in the category panel without applying it; -1 stands for no
	 * temporary category.
	 */
	private void onFirstCatBrandHidden() {

		brandFirstAdapter.getSelecedPacker().clearEnvironment();
		brandFirstAdapter.getSelecedPacker().setTempCategoryPos(-1);
	}

	/**
	 * Restores every bar button, pointer and icon to its unselected look and hides all three
	 * panels.
	 */
	private void setAlldefalut() {
		btn_brand.setTextColor(getActivity().getColor(R.color.shop_info_dark_color));

		btn_sort.setTextColor(getActivity().getColor(R.color.shop_info_dark_color));
		btn_filter.setTextColor(getActivity().getColor(R.color.shop_info_dark_color));

		pointer_class.setVisibility(View.INVISIBLE);
		pointer_sort.setVisibility(View.INVISIBLE);
		pointer_filter.setVisibility(View.INVISIBLE);

		brand_sel.setImageResource(R.drawable.normalicon);
		sort_sel.setImageResource(R.drawable.normalicon);
		filter_sel.setImageResource(R.drawable.normalicon);

		filterLayout.setVisibility(View.INVISIBLE);
		brandLayout.setVisibility(View.INVISIBLE);
		sortLayout.setVisibility(View.INVISIBLE);

	}

	/**
	 * The pointer fields take ids whose names do not match: sort takes pointer_brand and filter
	 * takes pointer_sort.
	 */
	private void findCBSViews() {
		brandLayout = (LinearLayout) findViewById(R.id.layout_brand);
		sortLayout = (LinearLayout) findViewById(R.id.layout_sort);
		filterLayout = (LinearLayout) findViewById(R.id.layout_filter);

		brandListView = (ListView) findViewById(R.id.brand_fristlist);
		brandGridView = (HeaderGridView) findViewById(R.id.secondgrid);
		sort_listview = (ListView) findViewById(R.id.sort_listview);
		filter_listview = (ListView) findViewById(R.id.filter_listview);

		btn_brand = (TextView) findViewById(R.id.btn_all_category);
		btn_sort = (TextView) findViewById(R.id.btn_all_sorter);
		btn_filter = (TextView) findViewById(R.id.btn_all_filter);

		layout_g_brand = (RelativeLayout) findViewById(R.id.layout_g_category);
		layout_g_sort = (RelativeLayout) findViewById(R.id.layout_g_sorter);
		layout_g_filter = (LinearLayout) findViewById(R.id.layout_g_filter);

		brand_sel = (ImageView) findViewById(R.id.img_catogry_sel);
		sort_sel = (ImageView) findViewById(R.id.img_sorter_sel);
		filter_sel = (ImageView) findViewById(R.id.img_filter_sel);

		brandBottom = findViewById(R.id.brand_bottom);
		sorterBottom = findViewById(R.id.sort_bottom);
		filterBottom = findViewById(R.id.filter_bottom);

		pointer_class = (ImageView) findViewById(R.id.pointer_class);
		pointer_sort = (ImageView) findViewById(R.id.pointer_brand);
		pointer_filter = (ImageView) findViewById(R.id.pointer_sort);

	}

	/**
	 * Wires the keyword overlay. Tapping the search bar opens it with the last keyword, while
	 * cancel, tapping outside or Back close it and clear the text.
	 */
	private void findKeywordViews() {
		keywordListener = (TextView) findViewById(R.id.edit_search_listener);

		layout_searchlis_view = (RelativeLayout) findViewById(R.id.layout_searchlis_view);

		key_search_layout = (LinearLayout) findViewById(R.id.key_search_layout);
		cacleTextView = (TextView) findViewById(R.id.txt_cancel);
		keywork_clear = (ImageView) findViewById(R.id.keywork_clear);
		keyword_search = (EditText) findViewById(R.id.edit_search);
		cacleTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				key_search_layout.setVisibility(View.INVISIBLE);
				keyword_search.setText("");
				AppUtils.hiddenInputMethod(getActivity(), keyword_search);
			}

		});

		AppUtils.activeEditTextClearViewuList(keyword_search, keywork_clear, null);

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.showInputMethodForce(getActivity(), keyword_search);
				key_search_layout.setVisibility(View.VISIBLE);
				keyword_search.requestFocus();
				keyword_search.performClick();
				if (searchWord != null) {
					keyword_search.setText(searchWord);
					keyword_search.setSelection(searchWord.length());
				}
			}
		};

		keywordListener.setOnClickListener(onClickListener);
		layout_searchlis_view.setOnClickListener(onClickListener);

		keyword_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.showInputMethodForce(getActivity(), keyword_search);
			}
		});

		key_search_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				key_search_layout.setVisibility(View.INVISIBLE);
				keyword_search.setText("");
				AppUtils.hiddenInputMethod(getActivity(), keyword_search);
			}
		});
		keyword_search.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// One key press sends both a down and an up event here. The one-second isInSearch
				// window lets only the first start a search, and returning true keeps Enter from
				// reaching the text field.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {

					if (!isInSearch) {
						isInSearch = true;
						timeCounter = new TimeCounter(1000, 500);
						timeCounter.setOnFinishListener(new TimeCounter.OnFinishListener() {

							@Override
							public void onFinish() {
								isInSearch = false;
							}
						});
						timeCounter.start();

						searchWord = keyword_search.getText().toString();
						keywordListener.setText(keyword_search.getText().toString());
						key_search_layout.setVisibility(View.INVISIBLE);
						AppUtils.hiddenInputMethod(getActivity(), keyword_search);
						HashMap<String, String> addItems = new HashMap<String, String>();
						addItems.put(getActivity().getString(R.string.data_analysis_keyword), keyword_search.getText().toString());
						MobclickAgent.onEvent(getActivity(), "2008", addItems);
						// A keyword search resets every other condition before setting the
						// keyword.
						initSearchConDition();
						// A typed keyword makes the label fill the width, shown as -1. An empty
						// one restores the hint text at wrap width, shown as -2.
						if (keyword_search.getText().toString().length() > 0) {
							keywordListener.getLayoutParams().width = -1;
						} else {
							keywordListener.setText(getActivity().getString(R.string.add_product_input_per_pro));
							keywordListener.getLayoutParams().width = -2;
						}
						searchCondition.setKeyword(keyword_search.getText().toString());
						getDefaultHandler().sendEmptyMessage(MSG_WHAT_SEARCH_WITH_KEYWORD);
					}

					return true;
				} else if (keyCode == KeyEvent.KEYCODE_BACK) {
					key_search_layout.setVisibility(View.INVISIBLE);
					keyword_search.setText("");
					AppUtils.hiddenInputMethod(getActivity(), keyword_search);
				}
				return false;
			}
		});

	}

	/**
	 * Serves the prebuilt promo image views, one per page, and gives each page a click handler. It
	 * builds ProductSkuids the same way as the small-promo grid, but web pages open with an empty
	 * title.
	 */
	private final class AdvAdapter extends PagerAdapter {
		private List<View> views = null;
		private List<BusinessDatas> listDatas;

		public AdvAdapter(List<View> views, List<BusinessDatas> listDatas) {
			this.views = views;

			this.listDatas = listDatas;

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));

		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {

			// The page count equals the number of prebuilt views.
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(views.get(position), 0);
			View v = views.get(position);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The label reads 确定(n) here too; any other form counts as 0.
					String str = btn_botton_delete.getText().toString().replaceAll("确定\\(", "").replaceAll("\\)", "");
					try {
						product_special = Integer.parseInt(str);
					} catch (NumberFormatException e) {
						product_special = 0;
					}
					if (businelist.get(position).getTargetType().equals("1")) {

						Intent i = new Intent(ShopAddProductActivity.this, SpecialActivity.class);
						i.putExtra("Target", businelist.get(position).getTarget());
						i.putExtra("ProductNumber", bottom_shopinfo.getText().toString());
						i.putExtra("Special_imageurl", listDatas.get(position).getImgUrl());
						i.putExtra("shopid", shopid);
						i.putExtra("Product_Number", product_special + "");
						if (mAdapter.getAddedItems().size() > 0 && Special_Skus == null) {

							StringBuilder ad = new StringBuilder();

							for (int a1 = 0; a1 < mAdapter.getAddedItems().size(); a1++) {
								ad.append(mAdapter.getAddedItems().get(a1).getProductid());
								if (a1 < mAdapter.getAddedItems().size() - 1) {

									ad.append(",");
								}
							}
							i.putExtra("ProductSkuids", ad.toString());
						}

						else if (mAdapter.getAddedItems().size() <= 0 && Special_Skus != null) {

							i.putExtra("ProductSkuids", Special_Skus + "");
						} else if (mAdapter.getAddedItems().size() > 0 && Special_Skus != null) {

							StringBuilder av = new StringBuilder();
							List<String> specialIds = Arrays.asList(Special_Skus.split(","));
							for (int av1 = 0; av1 < mAdapter.getAddedItems().size(); av1++) {
								if (!specialIds.contains(mAdapter.getAddedItems().get(av1).getProductid())) {
									av.append(mAdapter.getAddedItems().get(av1).getProductid());
									av.append(",");
								}

							}
							i.putExtra("ProductSkuids", av + Special_Skus);
						}

						startActivityForResult(i, SPECIAL_RESULT);

					} else {
						Intent intent = new Intent(ShopAddProductActivity.this, ProductInfoWebActivity.class);
						intent.putExtra("url", businelist.get(position).getTarget());
						intent.putExtra("title", "");
						startActivity(intent);
					}

				}

			});

			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so identity is the match.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}
	}

	/**
	 * Keeps the carousel index and dots in step with the page shown, including pages swiped by
	 * hand.
	 */
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// The carousel continues from the page the user landed on.
			what.getAndSet(position);
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.drawable.feature_point_cur);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.drawable.feature_pointhui);
				}
			}
		}

	}

	public static ShopAddProductActivity getInstance() {
		return instance;
	}

	public static void setInstance(ShopAddProductActivity instance) {
		ShopAddProductActivity.instance = instance;
	}

	/**
	 * Scroll-paging state. locked blocks a second page load while one is running;
	 * lastVisiblePosition stops repeat loads at the same spot; firstVisibleItem drives the top-bar
	 * slides.
	 */
	class LoadPacker {
		public boolean locked = false;
		public int lastVisiblePosition;
		public int firstVisibleItem;
	}
}
