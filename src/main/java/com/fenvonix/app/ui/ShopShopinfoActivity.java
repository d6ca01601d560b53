/*
 * Shows the owner's own shop page: the header, a product list, and a floating copy of the header
 * that appears once the list scrolls. Shop data arrives as JSON under the "shop.shopinfo" key and
 * is converted into myShop. myShop drives the adapter, the sold-out bar, the guide views and the
 * share content. Most actions (history, description edits, deletes, red-bag link) set a fresh
 * success listener on the shared scene data manager just before fetchData, so whichever call was
 * made last receives the result. The initial load uses its own manager instead. Choosing a share
 * platform records analytics, updates a per-day share counter in preferences, and posts a message
 * that requests share points.
 */
package com.fenvonix.app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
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
import com.fenvonix.app.adapter.ShopProductAdapter;
import com.fenvonix.app.base.ApplicationData;
import com.fenvonix.app.base.BaseDialog;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.Item;
import com.fenvonix.app.bean.PathDatas;
import com.fenvonix.app.bean.Product;
import com.fenvonix.app.bean.Shop;
import com.fenvonix.app.bean.ShopMainPageInfo;
import com.fenvonix.app.onekeyshare.OnekeyShare;
import com.fenvonix.app.onekeyshare.OnekeyShare.OnShareListener;
import com.fenvonix.app.onekeyshare.PlatformGridView;
import com.fenvonix.app.onekeyshare.ShareContentCustomizeCallback;
import com.fenvonix.app.onekeyshare.ShareCore;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.DataManager.OnRequestFailListener;
import com.fenvonix.app.protocal.DataManager.OnRequestSuccessListener;
import com.fenvonix.app.protocal.DataManager.OnRequsetReturnListener;
import com.fenvonix.app.protocal.DataManager.RequestTimeoutListener;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.SenceHistoryDataManager;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.protocal.ShareIntegralDataManager;
import com.fenvonix.app.tools.AlertManager;
import com.fenvonix.app.tools.AlertManager.HintType;
import com.fenvonix.app.tools.ImageHelper;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.tools.ShareImageTool;
import com.fenvonix.app.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks from both the list header and the floating header through one onClick, and
 * results from the add, sort, beautify and detail screens through onActivityResult.
 */
public class ShopShopinfoActivity extends StepActivity implements OnClickListener
{
	/**
	 * Set in onCreate to the most recently created instance of this screen.
	 */
	public static ShopShopinfoActivity	instance					= null;
	protected static final String		TAG							= "ShopShopinfoActivity";
	/**
	 * Request codes given to startActivityForResult; onActivityResult tells the returning screen
	 * apart by them.
	 */
	public static final int				ADD_PRODUCT					= 35;
	public static final int				BEAUTIFY					= 40;
	public static final int				CROP_RETURN					= 30;
	/**
	 * Message codes handled in onHandleMessage; the SIGN_ values travel through the default
	 * handler.
	 */
	public static final int				SIGN_ON_BACKIMG_LOADED		= 0x205;
	/**
	 * Intent extra keys. SHOPINFO_ADDPRODUCT equal to "Y" makes the first shop load offer the
	 * once-a-day share prompt.
	 */
	public static final String			SHOPINFO_JSON				= "shopinfo_json";
	public static final String			SHOPINFO_ADDPRODUCT			= "shopinfo_addproduct";
	public static final String			MAIN_PAGE_INFO				= "main_page_info";
	public static String				EPARAM_ISRENAME				= "eparam_isrename";
	public static final int				RCODE_PRODUCT_SORTORDER		= 568;
	public static final int				REQCODE_PRO_DETAILS			= 546354;

	/**
	 * Posted after every platform choice in the share panel; onHandleMessage answers it by calling
	 * ShareIntegral.
	 */
	public static final int				SIGN_SHAREINTEGAR			= 0x206;
	boolean								bl							= true;
	ArrayList<Item>						items;
	private Shop shopInfo;
	/**
	 * SIGN_ALTERPRODUCT_DESC carries the Product to edit in msg.obj and opens the description
	 * panel. SIGN_AFTER_ROTATE_BITMAP starts the crop screen.
	 */
	public static final int				SIGN_ALTERPRODUCT_DESC		= 0x13;
	public static final int				SIGN_AFTER_ROTATE_BITMAP	= 0x12;
	/**
	 * Fixed image used as the red-bag entry in jsonObject_img, and as the shared image when
	 * shareSDK receives a usable link and description.
	 */
	private String						share_img					= "http://img.shop.example/kd/img/share_redbag_image.jpg";
	/**
	 * Chosen in shareSDK: share_img for link shares, otherwise the shop head image.
	 */
	private String						share_imageurl				= "";
	/**
	 * The _rep views form the floating copy of the header. listenScoll shows or hides it, and it
	 * is filled with the same name, signature and images as the real header.
	 */
	private RelativeLayout				top_layout_rep;
	private ImageView					img_background_rep;
	private ImageView					img_head_rep;
	private TextView					shop_name_rep;
	private TextView					shop_signatrue_rep;
	private TextView					add_product_rep;
	private TextView					shop_menu_sort_rep;
	private TextView					shop_menu_beutify_rep;
	private TextView					add_shareshop_rep;

	/**
	 * 店铺主页信息（商品或者店铺创建新建并且在跳转详情页之后的返回）
	 */
	private ShopMainPageInfo			shopMainPageInfo;

	private List<PathDatas>				listpath					= new ArrayList<PathDatas>();

	/**
	 * Inflated header placed at the top of the product list; its child views are looked up through
	 * it, not through the activity.
	 */
	private View headerView;

	private TextView txtShopName;

	private ImageView img_head;

	private EditText edit_descriptor;

	private LinearLayout layout_edit_product_bottom;

	private ImageView historyBtn;

	private TextView						shop_shop_cancel;

	private TextView						shop_shop_confirm;

	/** 正编辑商品描述的产品 */
	private Product							product_current_edit;

	private RelativeLayout					layout_edit_product_desc;

	private TextView						addProduct;

	PathDatas								pathdata;

	String									string						= null;

	AlertDialog								alert;

	/**
	 * true 继续分享操作 false 终止分享操作
	 */
	private boolean							isshare						= true;
	// =============分享==========================//

	JSONObject								jsonObject_img				= new JSONObject();

	private TextView						shop_signatrue;

	private TextView						shop_menu_sort;

	private TextView						shop_menu_beutify;

	public static String					sharehint;

	Dialog									dialog;

	/**
	 * Recreated on every PopupShare; the share callbacks close it through oks.finish().
	 */
	OnekeyShare								oks;

	private BaseDialog						actionDialog;

	private ImageView						shop_menu_back;

	private TextView						sharShop;

	public static String					shareContext;

	public static String					TEST_IMAGE;

	/**
	 * Replaced on each ShareIntegral call.
	 */
	ShareIntegralDataManager				dataManager;

	/**
	 * shareUrl and comment are set in shareSDK. shareUrl also feeds the preview and copy-link
	 * buttons.
	 */
	private String							shareUrl;

	private String							comment;
	// 今日累计浏览次数
	private int								Dayvisit;
	// 今日累计生成红包数
	private int								Bindingredbagtotal;

	/**
	 * Template image URL of the checked template, passed to the beautify screen.
	 */
	private String							tempimageurl;

	/**
	 * 横占用宽度
	 */
	private int								scrwidth;

	private ListView						gridProducts;

	/**
	 * 商品适配器
	 */
	private ShopProductAdapter				productAdapter;

	/**
	 * 已售罄商品列表
	 */
	private List<String>					saledOverProducts;

	private RelativeLayout					bottom_layout;

	private TextView						bottom_shopinfo;

	private TextView						btn_botton_delete;

	/**
	 * Raw JSON of the last shop info read; passed as-is to the beautify and history screens.
	 */
	private String							shopinfo_json;

	private ImageView						img_background;

	private String							settext;

	private ImageView						btn_newuseradd;

	private LinearLayout					no_pro_view;

	private RelativeLayout					layout_newuser_guide;

	private SenceHistoryDataManager			historyDataManager;

	private SenceShopDataManager			shopDataManager;

	/**
	 * strcurDate is fixed when the activity is constructed and is always 10 characters long
	 * ("yyyy/MM/dd"). The TIME preference logic compares stored lengths against 10 and 20, which
	 * is one day or two days written back to back.
	 */
	SimpleDateFormat						formatter					= new SimpleDateFormat("yyyy/MM/dd");
	Date									curDate						= new Date(System.currentTimeMillis());
	String									strcurDate					= formatter.format(curDate);

	private int flag_loading_thread = 0;
	/**
	 * Central shop model. It stays null until the first shop info response converts successfully,
	 * and most handlers and click actions read it.
	 */
	private Shop myShop;

	private PlatformGridView	grid;

	private ImageView	editShopname;

	private ImageView			post_top_guide;

	private ImageView			post_guide_left;

	/**
	 * Handed to the product adapter, which shares this one player.
	 */
	final MediaPlayer			mediaPlayer					= new MediaPlayer();

	/**
	 * Stores the static instance and initialises ShareSDK before any share panel can be opened.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		ShareSDK.initSDK(this);
	}

	/**
	 * Sets the activity layout; findViews looks up views inside it.
	 */
	@Override
	protected void createContent()
	{
		setContentView(R.layout.shop_shopinfo_activity);

	}

	public PlatformGridView getGrid()
	{
		return grid;
	}

	public void setGrid(PlatformGridView grid)
	{
		this.grid = grid;
	}

	/**
	 * Order matters here. The header is inflated and its views are found before the background is
	 * set on img_background, and gridProducts is assigned before findHongViews, because
	 * listenScoll attaches a scroll listener to it.
	 */
	protected void findViews()
	{
		headerView = View.inflate(getActivity(), R.layout.shop_shopinfo_activity_gridhead, null);

		findHeaderViews();

		// Shows a bundled default background until initBackAndHeadImg loads the shop's own image.
		Bitmap bitmap = ImageHelper.copyDrawable2Bitmap(getResources().getDrawable(R.drawable.backgroundimg));
		AppUtils.setBackImage(getActivity(), bitmap, img_background);

		gridProducts = (ListView) this.findViewById(R.id.grid_products);
		// The header is added here, before the shop info callback sets the adapter, as older
		// ListView versions require.
		gridProducts.addHeaderView(headerView);
		
		btn_botton_delete = (TextView) this.findViewById(R.id.btn_botton_delete);
		bottom_shopinfo = (TextView) this.findViewById(R.id.bottom_shopinfo);
		bottom_layout = (RelativeLayout) this.findViewById(R.id.bottom_layout);

		no_pro_view = (LinearLayout) this.findViewById(R.id.no_pro_view);
		layout_newuser_guide = (RelativeLayout) this.findViewById(R.id.layout_newuser_guide);

		btn_newuseradd = (ImageView) this.findViewById(R.id.btn_newuseradd);

		layout_edit_product_desc = (RelativeLayout) this.findViewById(R.id.layout_edit_product_desc);

		shop_shop_cancel = (TextView) this.findViewById(R.id.shop_shop_cancel);
		shop_shop_confirm = (TextView) this.findViewById(R.id.shop_shop_confirm);

		edit_descriptor = (EditText) this.findViewById(R.id.edit_descriptor);
		layout_edit_product_bottom = (LinearLayout) this.findViewById(R.id.layout_edit_product_bottom);

		historyBtn = (ImageView) this.findViewById(R.id.shop_history_btn);

		post_top_guide = (ImageView) this.findViewById(R.id.post_top_guide);
		post_guide_left = (ImageView) this.findViewById(R.id.post_guide_left);

		findHongViews();
		
	}

	/**
	 * Finds the floating header views, then calls listenScoll, which needs gridProducts already
	 * assigned.
	 */
	private void findHongViews(){
		
		top_layout_rep = (RelativeLayout)this.findViewById(R.id.top_layout_rep);
		img_background_rep = (ImageView)this.findViewById(R.id.img_background_rep);
		img_head_rep = (ImageView)this.findViewById(R.id.img_head_rep);
		shop_name_rep = (TextView)this.findViewById(R.id.shop_name_rep);
		shop_signatrue_rep = (TextView)this.findViewById(R.id.shop_signatrue_rep);
		add_product_rep = (TextView)this.findViewById(R.id.add_product_rep);
		//分类排序
		shop_menu_sort_rep = (TextView)this.findViewById(R.id.shop_menu_sort_rep);
		//美化商店
		shop_menu_beutify_rep = (TextView)this.findViewById(R.id.shop_menu_beutify_rep);
		add_shareshop_rep = (TextView)this.findViewById(R.id.add_shareshop_rep);
		
		listenScoll();
	}
	
	/**
	 * On every scroll callback, compares the on-screen Y of the header background with that of the
	 * floating copy.
	 */
	private void listenScoll(){
		gridProducts.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// getLocationInWindow fills [x, y]; only index 1, the vertical position, is
				// compared.
				int ibac[] = new int[2];
				int repibac[] = new int[2];
				img_background_rep.getLocationInWindow(repibac);
				img_background.getLocationInWindow(ibac);
				// For example, after scrolling, the header image may sit at y = -120 while the
				// floating copy sits at y = 0; -120 <= 0, so the copy is shown. Before scrolling,
				// both are at the same y, so equality also shows it.
				if(ibac[1] <= repibac[1]){
					top_layout_rep.setVisibility(View.VISIBLE);
				}else{
					top_layout_rep.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * shop_menu_back belongs to the activity layout, not the header, so it is looked up with
	 * this.findViewById.
	 */
	private void findHeaderViews()
	{

		txtShopName = (TextView) headerView.findViewById(R.id.shop_name);
		img_head = (ImageView) headerView.findViewById(R.id.img_head);
		addProduct = (TextView) headerView.findViewById(R.id.add_product);
		sharShop = (TextView) headerView.findViewById(R.id.add_shareshop);

		img_background = (ImageView) headerView.findViewById(R.id.img_background);

		shop_signatrue = (TextView) headerView.findViewById(R.id.shop_signatrue);

		shop_menu_back = (ImageView) this.findViewById(R.id.shop_menu_back);
		shop_menu_beutify = (TextView) headerView.findViewById(R.id.shop_menu_beutify);
		shop_menu_sort = (TextView) headerView.findViewById(R.id.shop_menu_sort);

	}

	/**
	 * Installs the scene data manager that most later requests share, records the screen width for
	 * the adapter, then starts the first shop load.
	 */
	@Override
	protected void initData()
	{
		setSceneDataManager(new SenceShopDataManager(getActivity()));
		// 获取屏幕宽度
		WindowManager wm = this.getWindowManager();
		scrwidth = wm.getDefaultDisplay().getWidth();

		oprMyshop();
	}

	/**
	 * 我的店铺
	 */
	@SuppressLint("SimpleDateFormat")
	private void oprMyshop()
	{
		// Loads the shop for the first time with its own SenceShopDataManager, so listeners that
		// other actions later set on the scene manager cannot replace these. On success it fills
		// every view that depends on myShop.
		shopDataManager = new SenceShopDataManager(getActivity());

		shopDataManager.setOnRequestSuccessListener(new OnRequestSuccessListener()
		{

			@Override
			public void onSuccess()
			{

				// The response is stored under the request name in getExistingList. If the key is
				// absent, nothing on screen is filled.
				if (shopDataManager.getExistingList().optJSONObject("shop.shopinfo") != null)
				{
					shopinfo_json = shopDataManager.getExistingList().optJSONObject("shop.shopinfo").toString();

					try
					{
						// Conversion errors are only printed; Dayvisit and Bindingredbagtotal then
						// keep their earlier values, which are 0 on first load.
						myShop = ObjectMaker.getInstance().convert(shopinfo_json, Shop.class);
						Dayvisit = myShop.getStatistics().getDayvisit();
						Bindingredbagtotal = myShop.getStatistics().getBindingredbagtotal();

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					// The TODAY_ADD preference holds the date the add-product prompt last
					// appeared. With no stored date, or a date other than today, dialog(1) shows
					// and today is saved. A second opening on the same day finds an equal date and
					// shows nothing.
					if (getIntent().getStringExtra(SHOPINFO_ADDPRODUCT) != null && getIntent().getStringExtra(SHOPINFO_ADDPRODUCT).equals("Y"))
					{
						SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						String date = sDateFormat.format(new Date());
						SharedPreferences sp = getSharedPreferences("TODAY_ADD", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = getSharedPreferences("TODAY_ADD", Context.MODE_PRIVATE).edit();
						if (sp.getString("TODAY_ADD", "").equals(""))
						{
							dialog(1);
							editor.putString("TODAY_ADD", date);
							editor.commit();
						}
						else
						{
							if (!sp.getString("TODAY_ADD", "").equals(date))
							{
								dialog(1);
								editor.putString("TODAY_ADD", date);
								editor.commit();
							}
						}
					}

					// The product list is sorted through AppUtils.getOrderedProduct;
					// resortProducts applies the same guarded sort again.
					if (myShop.getProducts() != null && myShop.getProducts().size() > 0)
					{
						// 商品排序
						myShop.setProducts(AppUtils.getOrderedProduct(myShop.getProducts()));
					}

					resortProducts();
					existsProducts();

						// initSaledOver must run before the size check below and before
						// initSaleOverStatus, since both read saledOverProducts.
						initSaledOver();
						// The adapter receives the screen width, the shared media player, the head
						// image URL, the product list, a local path for the head image (personal
						// picture directory plus the URL's suffix), the scene data manager, the
						// shop id and the list itself.
						productAdapter = new ShopProductAdapter(ShopShopinfoActivity.this, scrwidth, mediaPlayer, myShop.getHeadsculptureurl().toString(), myShop.getProducts(), getActivity(), ApplicationData.getPersnalPicPathDir() + AppUtils.getUrlSuffixStr(myShop.getHeadsculptureurl()), getSceneDataManager(), myShop.getShopid() + "", gridProducts);
						productAdapter.setShopname(myShop.getShopname());

						// When any product is sold out or unpublished, the adapter reserves footer
						// space and the bottom bar shows the count through the warning format
						// string.
						if (saledOverProducts.size() > 0)
						{
							productAdapter.openFooterSpace();
							bottom_layout.setVisibility(View.VISIBLE);
							String string = getActivity().getString(R.string.shop_shop_sales_over_waring);
							String.format(string, saledOverProducts.size() + "");
							bottom_shopinfo.setText(String.format(string, saledOverProducts.size() + ""));
						}
						gridProducts.setAdapter(productAdapter);
						txtShopName.setText(myShop.getShopname() + "");
						shop_signatrue.setText(myShop.getShopdescription());
						shop_name_rep.setText(myShop.getShopname() + "");
						shop_signatrue_rep.setText(myShop.getShopdescription());

						// 头像和背景图
						initBackAndHeadImg();

						// Guide button sizing, guide visibility and the floating-header position
						// all depend on myShop and the measured screen, so they run only after a
						// successful load.
						setGuideBtnPosition();

						showNewUserGuide();
						
						reLayoutHangMenu();
						
						// Created only on success; closeOpration fills in the name and head only
						// when this object exists.
						shopMainPageInfo = new ShopMainPageInfo();


						// Recomputes the bottom bar from saledOverProducts and refreshes the
						// adapter.
						initSaleOverStatus();
					
				}

			}
		});

		shopDataManager.setOnRequestFailListener(new OnRequestFailListener()
		{
			@Override
			public void onFail()
			{
				// Shows the server's description text from the last return head as a failure hint.
				showHintString(HintType.HT_FAILED, shopDataManager.getmLastReturnHead().getDescription());
				shopDataManager.getmLastReturnHead().getStatusCode().equals("402");
			}
		});

		shopDataManager.fetchData("shop.shopinfo", new Bundle(), DataManager.CACHEOPR.PAIR_ONE_LISTEN);

	}

	/**
	 * Builds jsonObject_img, then opens the share panel. A red-bag share uses share_img.
	 * Otherwise, a shop with 0 products uses its head image, 1 to 3 products use the first
	 * product's grid image, and 4 or more use the first four. For example, 6 products give entries
	 * for indexes 0 to 3.
	 */
	private void shareImageBitmap(boolean isredbag, String link, String desc)
	{
		if (isredbag)
		{
			try
			{
				jsonObject_img.put("headUrl", myShop.getHeadsculptureurl());
				jsonObject_img.put("name", "redbag");
				JSONArray jsonArray = new JSONArray();

				JSONObject jsonlist = new JSONObject();
				jsonlist.put("imageurl", share_img);
				jsonArray.put(0, jsonlist);
				jsonObject_img.put("arraylist", jsonArray);

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// 得到商品的图片
			try
			{
				// The "name" value tags which of the three layouts the arraylist holds: "sdimage",
				// "imageurl_1" or "imageurl".
				if (myShop.getProducts().size() == 0)
				{
					jsonObject_img.put("headUrl", myShop.getHeadsculptureurl());
					jsonObject_img.put("name", "sdimage");
					JSONArray jsonArray = new JSONArray();
					jsonObject_img.put("arraylist", jsonArray);
					for (int i = 0; i < 1; i++)
					{
						JSONObject jsonlist = new JSONObject();
						jsonArray.put(i, jsonlist);
						jsonlist.put("imageurl", myShop.getHeadsculptureurl());
					}
				}
				else if (myShop.getProducts().size() > 0 && myShop.getProducts().size() < 4)
				{
					jsonObject_img.put("headUrl", myShop.getHeadsculptureurl());
					jsonObject_img.put("name", "imageurl_1");
					JSONArray jsonArray = new JSONArray();
					jsonObject_img.put("arraylist", jsonArray);
					for (int i = 0; i < 1; i++)
					{
						JSONObject jsonlist = new JSONObject();
						jsonArray.put(i, jsonlist);
						jsonlist.put("imageurl", myShop.getProducts().get(0).getImgurls().getGridimage());
					}
				}
				else if (myShop.getProducts().size() >= 4)
				{
					jsonObject_img.put("headUrl", myShop.getHeadsculptureurl());
					jsonObject_img.put("name", "imageurl");
					JSONArray jsonArray = new JSONArray();
					jsonObject_img.put("arraylist", jsonArray);
					for (int i = 0; i < 4; i++)
					{
						JSONObject jsonlist = new JSONObject();
						jsonArray.put(i, jsonlist);
						jsonlist.put("imageurl", myShop.getProducts().get(i).getImgurls().getGridimage());

					}
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();

			}

		}

		// PopupShare gets the link and description only when both are non-null; otherwise it gets
		// two nulls, and shareSDK falls back to the shop's own address.
		if (link != null && desc != null)
		{
			PopupShare(link, desc);
		}
		else
		{
			PopupShare(null, null);
		}

	}

	/**
	 * Skips sorting when the product list is null or empty.
	 */
	private void resortProducts()
	{
		if (myShop.getProducts() != null && myShop.getProducts().size() > 0)
		{
			myShop.setProducts(AppUtils.getOrderedProduct(myShop.getProducts()));
		}
	}

	/**
	 * Positions the floating header with AbsoluteLayout parameters: full width, the target
	 * rectangle's height, x = 0, and y shifted up by the computed scroll offset.
	 */
	private void reLayoutHangMenu()
	{
		int height = AppUtils.getTargetScaleRectDemi(getActivity())[1];
		// The offset comes from AppUtils.getHeaderScrollY using 40dp and 15dp converted to pixels.
		int y = AppUtils.getHeaderScrollY(dip2px(40),dip2px(15),getActivity());
		AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT,height,0,-y);
		top_layout_rep.setLayoutParams(params);
		
	}

	/**
	 * 设置指导按钮的位置
	 */
	private void setGuideBtnPosition()
	{
		// Sizes the top guide image to the blur height y. The guide button is then a square whose
		// side is the target rectangle's height minus y.
		int y = AppUtils.getBackGroundBlurY(getActivity());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, y);
		post_top_guide.setLayoutParams(params);

		int guideBtnWith = AppUtils.getTargetScaleRectDemi(getActivity())[1] - y;
		LayoutParams guidebtn = new LayoutParams(guideBtnWith, guideBtnWith);
		// Centers the button inside the first quarter of the screen. For example, width 1080 and
		// side 200 give (270 - 200) / 2 = 35 px of left margin.
		int guideLeft = (getWindow().getWindowManager().getDefaultDisplay().getWidth() / 4 - guideBtnWith) / 2;
		guidebtn.setMargins(guideLeft, y, 0, 0);
		btn_newuseradd.setLayoutParams(guidebtn);

		// Edits the existing layout parameters of the left guide strip in place, setting its width
		// to the same left margin.
		LayoutParams post_left = (LayoutParams) post_guide_left.getLayoutParams();
		post_left.width = guideLeft;

	}

	/**
	 * Reloads shop info after a product is added. It uses the shared scene manager with cache mode
	 * W and replaces its success listener.
	 */
	private void refreshShopInfo()
	{
		getSceneDataManager().setOnRequestSuccessListener(new OnRequestSuccessListener()
		{
			@Override
			public void onSuccess()
			{
				// Reads the JSON, then removes the key from the existing list, so a later read
				// there does not find this response.
				shopinfo_json = getSceneDataManager().getExistingList().optJSONObject("shop.shopinfo").toString();
				getSceneDataManager().getExistingList().remove("shop.shopinfo");

				myShop = ObjectMaker.getInstance().convert(shopinfo_json, Shop.class);
				// The adapter receives the new product list before the sold-out list and bottom
				// bar are rebuilt from it.
				productAdapter.reLoadReplace(myShop.getProducts());

				initSaledOver();

				initSaleOverStatus();

				showNewUserGuide();

				resortProducts();
			}

		});

		getSceneDataManager().fetchData("shop.shopinfo", new Bundle(), DataManager.CACHEOPR.W);

	}

	/**
	 * 展示新增用户指导框
	 */
	private void showNewUserGuide()
	{

		// A new shop shows the new-user guide in place of the empty-products view; any other shop
		// shows the reverse.
		if (myShop.isIsnew())
		{
			layout_newuser_guide.setVisibility(View.VISIBLE);
			no_pro_view.setVisibility(View.INVISIBLE);
		}
		else
		{
			layout_newuser_guide.setVisibility(View.INVISIBLE);
			no_pro_view.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Handles the codes below, then always passes the message on to the parent handler.
	 */
	@Override
	protected void onHandleMessage(Message msg)
	{
		switch (msg.what)
		{

			// update the empty-shop view
			case 10:
			{
				// Case 10 mirrors showNewUserGuide for the empty view and also clears the list
				// background for shops that are not new.
				if (myShop.isIsnew())
				{
					no_pro_view.setVisibility(View.INVISIBLE);
				}
				else
				{
					no_pro_view.setVisibility(View.VISIBLE);
					gridProducts.setBackgroundColor(Color.TRANSPARENT);
				}
			}
				break;
			case SIGN_ON_BACKIMG_LOADED:
			{
				Bitmap obj = (Bitmap) msg.obj;

				break;
			}
			case SIGN_ALTERPRODUCT_DESC:
			{
				// The product must arrive in msg.obj before the panel opens, because
				// editProductLayoutAppear reads its recommend reason.
				product_current_edit = (Product) msg.obj;

				editProductLayoutAppear();
				break;
			}
			// a product was deleted
			case 13:
			{
				// Case 13 lowers the stored product count by one, then rebuilds the sold-out list
				// from myShop's current products.
				myShop.setProductcount(myShop.getProductcount() - 1);
				initSaledOver();

				initSaleOverStatus();

				break;
			}
			// products are present
			case 20:
			{
				no_pro_view.setVisibility(View.INVISIBLE);
				gridProducts.setBackgroundColor(getActivity().getColor(R.color.shop_info_grid_background));
				break;
			}
			case SIGN_SHAREINTEGAR:
				ShareIntegral();
				break;
			// Starts the crop screen on the temp photo.
			case SIGN_AFTER_ROTATE_BITMAP:
			{
				Log.d(TAG, "SIGN_AFTER_ROTATE_BITMAP()..............");
				// 拿图片去裁剪
				toCropImage();

			}
				break;

			default:
			{
				break;
			}
		}

		super.onHandleMessage(msg);
	}

	/**
	 * 放到剪切图片操作
	 */
	private void toCropImage()
	{
		// Asks the system crop activity to crop tmp.jpg in the temp photo folder to a square
		// 640x640 image, with scaling allowed, writing the result back over the same file. It
		// returns under CROP_RETURN.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(ApplicationData.getTempPhotoPath() + "tmp.jpg")), "image/*");
		intent.putExtra("output", Uri.fromFile(new File(ApplicationData.getTempPhotoPath() + "tmp.jpg")));
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("noFaceDetection", true);
		// Started through getActivity(), so the result comes back to whatever activity that
		// returns.
		getActivity().startActivityForResult(intent, CROP_RETURN);
	}

	/**
	 * 将详细描述布局隐藏
	 */
	private void editProductLayoutHidden()
	{
		// Plays the slide-out animation on the bottom bar. The panel is hidden, the text cleared
		// and the keyboard closed only when the animation ends, so the panel stays visible while
		// it slides.
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.base_slide_bottom_out);
		animation.setAnimationListener(new AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				layout_edit_product_desc.setVisibility(View.GONE);
				edit_descriptor.setText("");
				AppUtils.hiddenInputMethod(getActivity(), edit_descriptor);
			}
		});
		layout_edit_product_bottom.startAnimation(animation);
	}

	/**
	 * 显示修改商品详情界面
	 */
	private void editProductLayoutAppear()
	{
		// Makes the panel visible before starting the slide-in, then focuses the editor so the
		// keyboard opened at the end targets it.
		layout_edit_product_desc.setVisibility(View.VISIBLE);
		layout_edit_product_bottom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.base_slide_bottom_in));
		edit_descriptor.requestFocus();

		// Prefills the editor with the existing reason. A reason longer than 50 characters is cut
		// to its first 49; for example, 60 characters become 49. The cursor is then placed at the
		// end.
		if (product_current_edit.getRecommendreason() != null)
		{
			String recommand = product_current_edit.getRecommendreason();
			if (recommand.length() > 50)
			{
				recommand = recommand.substring(0, 49);
			}
			edit_descriptor.setText(recommand);
			edit_descriptor.setSelection(recommand.length());
		}

		AppUtils.showInputMethod(getActivity(), edit_descriptor);

	}

	/**
	 * 确认修改商品描述
	 */
	private void editProductDescConfirm()
	{
		// Saves the edited recommend reason.
		Bundle info;

		info = new Bundle();
		// Blank input with no existing reason simply closes the panel. Blank input when a reason
		// exists falls through to the length check below.
		if (edit_descriptor.getText().toString().trim().length() == 0 && (product_current_edit.getRecommendreason() == null || product_current_edit.getRecommendreason().length() == 0))
		{

			editProductLayoutHidden();
		}
		else
		{
			// The check counts untrimmed length, so "ab   " (five characters) passes while "abcd"
			// fails with the toast.
			if (edit_descriptor.getText().toString().length() >= 5)
			{
				info.putString("method", "shop.setproductrecommand");
				info.putString("shopId", JPrefreUtil.getInstance(getActivity()).getShopid());
				info.putString("groupid", product_current_edit.getGroupid());
				info.putString("imageitemcode", product_current_edit.getImageitemcode());
				info.putString("itemcode", product_current_edit.getDistributorproductid());
				info.putString("recommandinfo", edit_descriptor.getText().toString());

				// On success, the product object is updated in place and the adapter redrawn, so
				// no reload of shop info is needed.
				getSceneDataManager().setOnRequestSuccessListener(new OnRequestSuccessListener()
				{

					@Override
					public void onSuccess()
					{
						MobclickAgent.onEvent(getActivity(), "2029");
						product_current_edit.setRecommendreason(edit_descriptor.getText().toString());
						editProductLayoutHidden();
						productAdapter.notifyDataSetChanged();
						edit_descriptor.setText("");
					}
				});

				// Cache mode NONE; the request carries shop, group, image and item identifiers
				// together with the new text.
				getSceneDataManager().fetchData("shop.setproductrecommand", info, DataManager.CACHEOPR.NONE);
			}
			else
			{
				Toast.makeText(getActivity(), "最少填写5个字", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 初始化售罄商品的状态，如果售罄商品为空，隐藏相关指导条和老指导条
	 */
	private void initSaleOverStatus()
	{
		// Expects saledOverProducts and productAdapter to exist, which happens after the first
		// successful load. With an empty list, the footer space and bar are hidden; otherwise the
		// count is formatted into the bar and both are shown.
		if (saledOverProducts.size() == 0)
		{
			productAdapter.closeFooterSpace();
			bottom_layout.setVisibility(View.INVISIBLE);
			productAdapter.notifyDataSetChanged();
		}
		else
		{
			String string = getActivity().getString(R.string.shop_shop_sales_over_waring);
			String.format(string, saledOverProducts.size() + "");
			bottom_shopinfo.setText(String.format(string, saledOverProducts.size() + ""));
			productAdapter.openFooterSpace();
			bottom_layout.setVisibility(View.VISIBLE);
			productAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 存在店铺商品
	 */
	private void existsProducts()
	{
		// Shows the empty-products view on a transparent list when there are no products;
		// otherwise hides it and applies the grid background color.
		if (myShop.getProducts().size() == 0)
		{
			no_pro_view.setVisibility(View.VISIBLE);
			gridProducts.setBackgroundColor(Color.TRANSPARENT);

		}
		else
		{

			no_pro_view.setVisibility(View.INVISIBLE);
			gridProducts.setBackgroundColor(getActivity().getColor(R.color.shop_info_grid_background));
		}
	}

	/**
	 * 将这些记录添加到已售罄商品列表 查看那些商品被售罄，如果被售罄，则添加商品ID
	 */
	private void initSaledOver()
	{
		// Reuses one list and clears it, so ids never pile up across reloads.
		if (saledOverProducts == null)
		{
			saledOverProducts = new ArrayList<String>();
		}
		else
		{
			saledOverProducts.clear();
		}
		for (int i = 0; i < myShop.getProducts().size(); i++)
		{
			// A product counts as sold out when its inventory is 0 or its publish status is 0; its
			// distributor product id is recorded.
			if (myShop.getProducts().get(i).getInventory() == 0 || myShop.getProducts().get(i).getPublishstatus() == 0)
			{
				saledOverProducts.add(myShop.getProducts().get(i).getDistributorproductid());
			}
		}
	}

	@Override
	protected void setListener()
	{
		btn_botton_delete.setOnClickListener(this);
		addProduct.setOnClickListener(this);
		sharShop.setOnClickListener(this);
		btn_newuseradd.setOnClickListener(this);
		shop_shop_cancel.setOnClickListener(this);
		shop_shop_confirm.setOnClickListener(this);
		// Clicking the dimmed panel itself, outside the editor bar, closes the description editor.
		layout_edit_product_desc.setOnClickListener(this);
		shop_menu_back.setOnClickListener(this);

		shop_menu_beutify.setOnClickListener(this);
		shop_menu_sort.setOnClickListener(this);
		historyBtn.setOnClickListener(this);
		
		//浮出头
		add_product_rep.setOnClickListener(this);
		// The floating header's buttons share ids with the real header's in onClick, so both
		// copies trigger the same actions.
		shop_menu_sort_rep.setOnClickListener(this);
		shop_menu_beutify_rep.setOnClickListener(this);
		add_shareshop_rep.setOnClickListener(this);
	}


	@Override
	public void free()
	{
	}

	/**
	 * Dispatches by view id; each pair of header and floating-header ids runs one action.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.back:
			{
				closeOpration();
				break;
			}
			case R.id.btn_newuseradd:
			{
				addProduct();
			}
				break;
			case R.id.btn_botton_delete:
			{
				deleteSaleOverd();
			}
				break;
			case R.id.shop_menu_back:
			{
				closeOpration();
				break;
			}
			case R.id.shop_history_btn:
			{
				shopHistory();
				break;
			}

			case R.id.layout_edit_product_desc:
			{
				editProductLayoutHidden();
			}
				break;
			case R.id.shop_shop_cancel:
			{
				editProductLayoutHidden();

				break;
			}
			case R.id.shop_shop_confirm:
			{
				editProductDescConfirm();
				break;
			}
			case R.id.add_product:
			case R.id.add_product_rep:
			{
				addProduct();
				break;
			}
			
			case R.id.shop_menu_sort:
			case R.id.shop_menu_sort_rep:
			{
				
				sortProduct();
				break;
			}
			case R.id.shop_menu_beutify:
			case R.id.shop_menu_beutify_rep:
			{
				butifyShop();
				break;
			}
			// Sharing starts with an analytics event, then a red-bag link request whose every
			// outcome opens the share panel.
			case R.id.add_shareshop:
			case R.id.add_shareshop_rep:
			{
				sharesshop();
				MobclickAgent.onEvent(getActivity(), "2006");
				ISShareRedBag();
				break;
			}
			
			default:
			{
				break;
			}
		}
	}

	/**
	 * Fetches fresh shop info before opening the history screen with the head image, shop name and
	 * the fetched JSON.
	 */
	private void shopHistory()
	{
		getSceneDataManager().setOnRequestSuccessListener(new OnRequestSuccessListener()
		{
			@Override
			public void onSuccess()
			{
				// Only the JSON is refreshed here; the head and name come from the myShop already
				// in memory.
				shopinfo_json = getSceneDataManager().getExistingList().optJSONObject("shop.shopinfo").toString();

				MobclickAgent.onEvent(getActivity(), "2028");
				Intent intent = new Intent(ShopShopinfoActivity.this, HistoryActivity.class);
				intent.putExtra("extra_item_headimage", myShop.getHeadsculptureurl());
				intent.putExtra("shop_name", myShop.getShopname());
				intent.putExtra("my_shop", shopinfo_json);
				startActivity(intent);
			}
		});
		getSceneDataManager().fetchData("shop.shopinfo", new Bundle(), DataManager.CACHEOPR.W);
	}

	private void sortProduct()
	{
		Intent intent = new Intent(getActivity(), ProductSortOrderActivity.class);
		// The products travel as a parcelable list; the reordered list comes back under the same
		// key with RCODE_PRODUCT_SORTORDER.
		intent.putParcelableArrayListExtra("extra_product_list", myShop.getProducts());
		startActivityForResult(intent, RCODE_PRODUCT_SORTORDER);
	}

	/**
	 * 美化店铺
	 */
	private void butifyShop()
	{
		// Creates the history data manager once and reuses it, replacing its success listener on
		// each call.
		historyDataManager = historyDataManager == null ? new SenceHistoryDataManager(getActivity()) : historyDataManager;
		historyDataManager.setOnRequestSuccessListener(new OnRequestSuccessListener()
		{

			@Override
			public void onSuccess()
			{
				try
				{
					// Looks in the "Items" array of the template response for entries whose
					// Checked flag is true. A missing key or field throws and is only printed.
					JSONObject optJSONObject = historyDataManager.getExistingList().optJSONObject("shop.GetShopTemplate");

					Log.i("TAG", "我的店铺" + optJSONObject.toString());
					JSONArray jsonitem = optJSONObject.getJSONArray("Items");
					for (int i1 = 0; i1 < jsonitem.length(); i1++)
					{
						JSONObject jsonObjectitem = jsonitem.getJSONObject(i1);
						// Each checked template starts the beautify screen with the shop fields
						// and that template's image URL, under request code BEAUTIFY.
						if (jsonObjectitem.getBoolean("Checked") == true)
						{
							Log.i("TAG", "我的店铺跳转");
							MobclickAgent.onEvent(getActivity(), "2027");
							tempimageurl = jsonObjectitem.getString("TempImgUrl");
							Intent intent = new Intent(ShopShopinfoActivity.this, BeautifyTheShopActivity.class);
							intent.putExtra(SHOPINFO_JSON, shopinfo_json);
							intent.putExtra("shop_head", myShop.getHeadsculptureurl());
							intent.putExtra("shop_background", myShop.getBackupimgurl());
							intent.putExtra("shop_name", myShop.getShopname());
							intent.putExtra("signatrue", myShop.getShopdescription());
							intent.putExtra("shop_id", myShop.getShopid() + "");
							intent.putExtra("shop_url", myShop.getHtml5url() + "&preview=true");
							intent.putExtra("templte_imageurl", tempimageurl);
							startActivityForResult(intent, BEAUTIFY);
						}
					}

				}
				catch (JSONException e1)
				{
					e1.printStackTrace();
				}

			}
		});
		Bundle info = new Bundle();
		historyDataManager.fetchData("shop.GetShopTemplate", info);
	}

	/**
	 * Maps a share platform id to an analytics event id; ids with no case send nothing.
	 */
	private void uMSocail(int id)
	{
		switch (id)
		{
			case 1:
			{
				MobclickAgent.onEvent(getActivity(), "2017");
				break;
			}
			case 2:
			{
				MobclickAgent.onEvent(getActivity(), "2018");
				break;
			}
			case 3:
			{
				MobclickAgent.onEvent(getActivity(), "2022");
				break;
			}
			case 4:
			{
				MobclickAgent.onEvent(getActivity(), "2015");
				break;
			}
			case 5:
			{
				MobclickAgent.onEvent(getActivity(), "2016");
				break;
			}
			case 7:
			{
				MobclickAgent.onEvent(getActivity(), "2019");
				break;
			}
			case 10:
			{
				MobclickAgent.onEvent(getActivity(), "2023");
				break;
			}
			case 13:
			{
				MobclickAgent.onEvent(getActivity(), "2026");
				break;
			}
			case 12:
			{
				MobclickAgent.onEvent(getActivity(), "2025");
				break;
			}
			case 16:
			{
				MobclickAgent.onEvent(getActivity(), "2024");
				break;
			}
		}

	}

	/**
	 * 分享获取红包名称
	 */
	private void ISShareRedBag()
	{
		// Requests the red-bag share link. Success, failure and timeout all end in
		// shareImageBitmap with false as the red-bag flag.
		getSceneDataManager().setOnRequestSuccessListener(new OnRequestSuccessListener()
		{

			@Override
			public void onSuccess()
			{
				// Only desc is kept from the response. With link passed as null, shareImageBitmap
				// hands PopupShare two nulls, so shareSDK uses the shop's own text and address.
				JSONObject jsonObject = getSceneDataManager().getExistingList().optJSONObject("RedBag.ShareLink");
				jsonObject.optBoolean("isregbag");
				jsonObject.optString("link");
				String desc = jsonObject.optString("desc");

				shareImageBitmap(false, null, desc);

			}
		});

		getSceneDataManager().setOnRequestFailListener(new OnRequestFailListener()
		{

			@Override
			public void onFail()
			{
				shareImageBitmap(false, null, null);

			}
		});

		getSceneDataManager().setOnRequestTimeOutListener(new RequestTimeoutListener()
		{

			@Override
			public void timeout()
			{
				shareImageBitmap(false, null, null);

			}
		});
		// Sent with a null info bundle.
		getSceneDataManager().fetchData("RedBag.ShareLink", null);
	}

	/**
	 * 分享对话框
	 */
	private void PopupShare(String link, String desc)
	{
		// Builds a new share panel, tells it the product count, and installs the listener that
		// runs whenever a platform is chosen.
		oks = new OnekeyShare();
		oks.setProdlength(myShop.getProducts().size());
		oks.setOnShareListener(new OnShareListener()
		{

			@Override
			public void onShare(int id)
			{
				// Every choice records analytics and, after the id 5 counter update, posts
				// SIGN_SHAREINTEGAR, so ShareIntegral runs for any platform.
				uMSocail(id);
				switch (id)
				{
					case 5:
					{

						// The TIME preference counts id-5 shares per day by writing today's date
						// once or twice. With D standing for today's date string: empty becomes D;
						// D becomes DD (20 characters); another 10-character date becomes D; and
						// 20 characters or more start over at D.
						SharedPreferences timepreferences = getSharedPreferences("TIME", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = timepreferences.edit();
						AppUtils app = new AppUtils();
						// When the stored value is already two dates long, it is reset to one.
						if (timepreferences.getString("TIME", "").length() >= (strcurDate.length() * 2))
						{
							editor.putString("TIME", strcurDate);
							editor.commit();
						}
						else
						{
							if (timepreferences.getString("TIME", "").equals(strcurDate))
							{
								editor.putString("TIME", timepreferences.getString("TIME", "") + strcurDate);
								editor.commit();
							}
							else if (!timepreferences.getString("TIME", "").equals(strcurDate) && timepreferences.getString("TIME", "").length() == strcurDate.length())
							{
								editor.putString("TIME", strcurDate);
								editor.commit();
							}

							else if (timepreferences.getString("TIME", "").length() == 0)
							{
								editor.putString("TIME", strcurDate);
								editor.commit();
							}
							else if (timepreferences.getString("TIME", "").length() >= (strcurDate.length() * 2))
							{
								if (!timepreferences.getString("TIME", "").substring(11, 20).equals(strcurDate))
								{
									editor.putString("TIME", strcurDate);
									editor.commit();
								}
							}
						}

						break;
					}
				}
				// Sent through the activity's default handler, so ShareIntegral runs on the main
				// thread via onHandleMessage.
				getDefaultHandler().sendEmptyMessage(SIGN_SHAREINTEGAR);

			}

		});
		if (link != null && desc != null)
		{
			shareSDK(link, desc);
		}
		else
		{
			shareSDK(null, null);
		}
	}

	/**
	 * 分享增加积分
	 */
	private void ShareIntegral()
	{
		// Posts a points request with fixed parameters; no listener is attached, so the result is
		// not read here.
		dataManager = new ShareIntegralDataManager(getActivity());
		Bundle info = new Bundle();
		info.putString("constvalue", "4");
		info.putString("status", "2");
		info.putString("type", "1,2");
		dataManager.fetchData("Customer.AddCustomerExtendInfo", info);
	}

	private void shareSDK(String link, String desc)
	{
		// A link share needs both values to be non-empty and not the text "null". For example,
		// desc "abc" with link L gives the text “abc”L and uses share_img as the image. Otherwise,
		// the shop's own text, address and head image are used.
		if (link != null && !link.equals("") && link != "" && !link.equals("null") && link != "null" && desc != null && !desc.equals("") && desc != "" && !desc.equals("null") && desc != "null")
		{
			settext = "“" + desc + "”" + link;
			shareUrl = link;
			comment = "“" + desc + "”";
			share_imageurl = share_img;
		}
		else
		{
			settext = getActivity().getString(R.string.share_shop_name_text) + myShop.getHtml5url();
			shareUrl = myShop.getHtml5url();
			comment = "“" + myShop.getShopname() + "”" + myShop.getHtml5url();

			share_imageurl = myShop.getHeadsculptureurl();
		}
		// Sets the common fields for every platform; the customize callback below then adjusts
		// them per platform.
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		oks.setTitle(myShop.getShopname());
		oks.setTitleUrl(shareUrl);
		oks.setText(settext);
		oks.setImageUrl(share_imageurl);
		oks.setUrl(shareUrl);

		if (settext == null)
		{
			oks.setComment(comment);
		}
		oks.setSiteUrl(shareUrl);

		// Packs the two daily counters and the share image JSON into one string, for example
		// "3&1#{...}". Both counters are taken from the shop's statistics when the shop info loads.
		oks.setSite(Dayvisit + "&" + Bindingredbagtotal + "#" + jsonObject_img);
		// Decides per platform whether sharing goes on at once or waits for a confirmation dialog.
		oks.setOnSharContentListener(new ShareCore.OnSharContentListener()
		{

			// 801 tells the share handler to go on with sharing
			@Override
			public boolean shareopr(Platform plat, final Handler mHanler)
			{
				// Listed platforms get the checks below; any other platform goes on straight away.
				if (TencentWeibo.NAME.equals(plat.getName()) || SinaWeibo.NAME.equals(plat.getName()) || Renren.NAME.equals(plat.getName()) || Douban.NAME.equals(plat.getName()) || QZone.NAME.equals(plat.getName()) || QQ.NAME.equals(plat.getName()) || Wechat.NAME.equals(plat.getName()) || WechatMoments.NAME.equals(plat.getName()) || ShortMessage.NAME.equals(plat.getName()) || Email.NAME.equals(plat.getName()))
				{

					// A shop with products asks for confirmation only on WechatMoments when TIME
					// holds exactly two dates, meaning it is the second counted share today.
					if (myShop.getProducts().size() > 0)
					{
						if (WechatMoments.NAME.equals(plat.getName()))
						{
							// isshare is set to false before the dialog shows, and that false is
							// what the method returns on the dialog path.
							isshare = false;
							SharedPreferences timepreferences = getSharedPreferences("TIME", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = timepreferences.edit();
							if (timepreferences.getString("TIME", "").length() == (strcurDate.length() * 2))
							{
								sharehint = getResources().getString(R.string.share_hint_context);
								dialog = new AlertDialog.Builder(ShopShopinfoActivity.this).setTitle(getResources().getText(R.string.share_hint)).setMessage(sharehint).setPositiveButton(getResources().getText(R.string.share_confirm), new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										mHanler.sendEmptyMessage(801);
										dialog.dismiss();

									}
								}).setNegativeButton(getResources().getText(R.string.share_notconfirm), new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface arg0, int arg1)
									{
										isshare = false;
										dialog.dismiss();
									}
								}).show();
								return isshare;
							}
							else
							{
								mHanler.sendEmptyMessage(801);
							}
						}
						else
						{
							mHanler.sendEmptyMessage(801);
						}

					}
					else
					{
						// With no products, the microblog platforms go on. The messaging platforms
						// close the panel and ask first, and sharing continues only on the
						// positive button.
						if (TencentWeibo.NAME.equals(plat.getName()) || SinaWeibo.NAME.equals(plat.getName()) || Renren.NAME.equals(plat.getName()) || Douban.NAME.equals(plat.getName()))
						{
							mHanler.sendEmptyMessage(801);
						}
						else if (QZone.NAME.equals(plat.getName()) || QQ.NAME.equals(plat.getName()) || Wechat.NAME.equals(plat.getName()) || WechatMoments.NAME.equals(plat.getName()) || ShortMessage.NAME.equals(plat.getName()) || Email.NAME.equals(plat.getName()))
						{
							sharehint = getResources().getText(R.string.share_notshophint_context).toString();
							oks.finish();
							dialog = new AlertDialog.Builder(ShopShopinfoActivity.this).setTitle(getResources().getText(R.string.share_hint)).setMessage(sharehint).setPositiveButton(getResources().getText(R.string.share_confirm), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									mHanler.sendEmptyMessage(801);
									dialog.dismiss();
								}
							}).setNegativeButton(getResources().getText(R.string.share_notconfirm), new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface arg0, int arg1)
								{
									dialog.dismiss();
								}
							}).show();
						}
					}
				}
				else
				{
					mHanler.sendEmptyMessage(801);
				}
				// Every path other than the second-share dialog returns true.
				return true;
			}
		});

		// 设置图片
		if (myShop.getProducts().size() > 0)
		{

			// Downloads the first product's grid image (with "Big" replaced by "zoom" in its URL)
			// and saves it as my.jpg in the temp folder. This runs in the background, so the file
			// may not exist yet when the panel opens.
			ImageLoader.getInstance().loadImage(myShop.getProducts().get(0).getImgurls().getGridimage().replaceAll("Big", "zoom"), new ImageLoadingListener()
			{

				@Override
				public void onLoadingStarted(String imageUri, View view)
				{

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					ImageHelper.savaBitmap(loadedImage, ApplicationData.getTempPhotoPath() + "my.jpg");

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{

				}
			});
		}
		else
		{
			// Without products, the launcher icon is saved to the same file.
			ImageHelper.savaBitmap(ShareImageTool.drawableToBitmap(getResources().getDrawable(R.drawable.ic_launcher)), ApplicationData.getTempPhotoPath() + "my.jpg");

		}
		// 设置图片路径
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback()
		{

			@Override
			public void onShare(Platform platform, ShareParams paramsToShare)
			{
				// Moments, chat and QQ-family shares take settext as their text. The microblog,
				// email and Renren shares point at a fixed image file on external storage, and
				// short messages keep the defaults.
				if (WechatMoments.NAME.equals(platform.getName()))
				{
					if (settext == null)
					{
						paramsToShare.setTitle(myShop.getShopname());
					}
					paramsToShare.setText(settext);
					oks.setImageUrl(myShop.getHeadsculptureurl());

				}
				else if (Wechat.NAME.equals(platform.getName()))
				{
					if (settext == null)
					{
						paramsToShare.setTitle(myShop.getShopname());
					}
					paramsToShare.setText(settext);
					oks.setImageUrl(shareUrl);
				}
				else if (QQ.NAME.equals(platform.getName()))
				{
					if (settext == null)
					{
						paramsToShare.setTitle(myShop.getShopname());
					}

					paramsToShare.setText(settext);
					oks.setImageUrl(shareUrl);
				}

				else if (QZone.NAME.equals(platform.getName()))
				{
					if (settext == null)
					{
						paramsToShare.setTitle(myShop.getShopname());
					}

					paramsToShare.setText(settext);
					paramsToShare.setSiteUrl(shareUrl);
					paramsToShare.setSite(getResources().getString(R.string.app_name));
					paramsToShare.setTitleUrl(shareUrl);
					oks.setImageUrl(myShop.getHeadsculptureurl());
				}

				else if (SinaWeibo.NAME.equals(platform.getName()))
				{
					// Expects the shop share image to exist at this external-storage path.
					paramsToShare.setImagePath(Environment.getExternalStorageDirectory() + "/fenvonix/pics/share_shopimage.png");
				}
				else if (Douban.NAME.equals(platform.getName()))
				{
					paramsToShare.setImagePath(Environment.getExternalStorageDirectory() + "/fenvonix/pics/share_shopimage.png");
				}
				else if (Email.NAME.equals(platform.getName()))
				{

					paramsToShare.setImagePath(Environment.getExternalStorageDirectory() + "/fenvonix/pics/share_shopimage.png");
				}
				else if (ShortMessage.NAME.equals(platform.getName()))
				{
				}
                else if (Renren.NAME.equals(platform.getName()))
                {
                    paramsToShare.setImagePath(Environment.getExternalStorageDirectory() + "/fenvonix/pics/share_shopimage.png");
                }
                else if (TencentWeibo.NAME.equals(platform.getName()))
                {
                    paramsToShare.setImagePath(Environment.getExternalStorageDirectory() + "/fenvonix/pics/share_shopimage.png");
                }

			}
		});
		// The panel is shown first; then two custom buttons are added: preview and copy link.
		oks.show(ShopShopinfoActivity.this);
		Drawable drawable = getResources().getDrawable(R.drawable.preview);
		BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
		oks.setCustomerLogo(bitmapDrawable.getBitmap(), getResources().getText(R.string.share_shop_preview).toString(), new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				MobclickAgent.onEvent(getActivity(), "2014");
				Intent intent = new Intent(getActivity(), ProductInfoWebActivity.class);
				intent.putExtra("can_share", false);
				// The preview page reuses shareUrl with "&preview=1" appended, with in-page
				// sharing turned off.
				intent.putExtra("url", shareUrl + "&preview=1");
				intent.putExtra("title", getActivity().getString(R.string.share_shop_preview));
				getActivity().startActivity(intent);
				oks.finish();
			}
		});

		Drawable drawable_copy = getResources().getDrawable(R.drawable.copylink);
		BitmapDrawable bitmapDrawable_copy = (BitmapDrawable) drawable_copy;
		oks.setCustomerLogo(bitmapDrawable_copy.getBitmap(), getResources().getText(R.string.share_copyurl).toString(), new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				MobclickAgent.onEvent(getActivity(), "2021");
				// Copies the current shareUrl, then closes the panel.
				ShopShopinfoActivity.copy(shareUrl, getApplicationContext());
				Toast.makeText(ShopShopinfoActivity.this, getResources().getString(R.string.share_copyurl_success), Toast.LENGTH_SHORT).show();
				oks.finish();
			}

		});
	}

	private void sharesshop()
	{
	}

	private void addProduct()
	{

		// Refuses when the product list has reached the shop's maximum. Otherwise it opens the add
		// screen with the current count and the limit, and asks it to return the products.
		if (myShop.getProducts().size() >= myShop.getMaxcount())
		{
			showHint(HintType.HT_FAILED, R.string.shop_shop_product_full);

		}
		else
		{
			Intent intent = new Intent(this, ShopAddProductActivity.class);
			intent.putExtra("shopid", myShop.getShopid() + "");
			intent.putExtra("added_product_amount", myShop.getProductcount());
			intent.putExtra("shop_max_amount", myShop.getMaxcount());
			intent.putExtra(ShopAddProductActivity.IS_RETURN_PRODUCTS, true);

			startActivityForResult(intent, ADD_PRODUCT);
			// Slides the new screen in from the right while this one stays in place.
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
		}

	}

	/**
	 * 将已售罄和已失效商品合并到一个连表中，再删除
	 */
	private void deleteSaleOverd()
	{

		// Deletes every sold-out id on the server. The success listener is installed before the
		// request is built.
		getSceneDataManager().setOnRequestSuccessListener(new OnRequestSuccessListener()
		{

			@Override
			public void onSuccess()
			{
				MobclickAgent.onEvent(getActivity(), "2005");
				AlertManager.getInstance().showHint(getActivity(), HintType.HT_SUCCESS, "删除成功");

				// On success, matching products are removed from the in-memory list, the count
				// drops by the number of ids sent, and the bar and footer space are hidden.
				for (int i = 0; i < saledOverProducts.size(); i++)
				{
					for (int j = 0; j < myShop.getProducts().size(); j++)
					{
						if (saledOverProducts.get(i).equals(myShop.getProducts().get(j).getDistributorproductid()))
						{
							myShop.getProducts().remove(j);
						}
					}
				}
				myShop.setProductcount(myShop.getProductcount() - saledOverProducts.size());
				saledOverProducts.clear();

				bottom_layout.setVisibility(View.INVISIBLE);

				productAdapter.closeFooterSpace();
				productAdapter.notifyDataSetChanged();

			}
		});

		// Joins the ids with commas, with no trailing comma; for example, ids a and b give "a,b".
		// An empty list gives "".
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < saledOverProducts.size(); i++)
		{
			builder.append(saledOverProducts.get(i));
			if (i < saledOverProducts.size() - 1)
			{
				builder.append(",");
			}
		}
		Bundle info = new Bundle();
		info.putString("shopId", myShop.getShopid() + "");
		info.putString("skuIds", builder.toString());
		getSceneDataManager().fetchData("shop.DeleteProducts", info);
	}

	/**
	 * Loads the same background and head image into both the real header and the floating copy.
	 */
	private void initBackAndHeadImg()
	{
		AppUtils.loadBackImg(getActivity(), myShop.getBackupimgurl(), img_background);
		AppUtils.loadHeadImg(myShop.getHeadsculptureurl(), img_head);
		AppUtils.loadBackImg(getActivity(), myShop.getBackupimgurl(), img_background_rep);
		AppUtils.loadHeadImg(myShop.getHeadsculptureurl(), img_head_rep);
	}

    /**
     * Uses the text-only ClipboardManager and trims the content before copying.
     */
    public static void copy(String content, Context context)
	{

		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

		cmb.setText(content.trim());
	}

	@Override
	public void closeOpration()
	{
		Intent intent = new Intent();
		// The result is always RESULT_CANCELED, and the main-page info (the shop's current name and
		// head image) travels in the extra.
		if (shopMainPageInfo != null) {
			shopMainPageInfo.setShop_name(myShop.getShopname());
			shopMainPageInfo.setHead_url(myShop.getHeadsculptureurl());
		}
		intent.putExtra(MAIN_PAGE_INFO, shopMainPageInfo);
		setResult(RESULT_CANCELED, intent);

		super.closeOpration();

		// Pending requests on the scene manager are cancelled after the parent close runs.
		getSceneDataManager().canCelRequest();
	}

	/**
	 * Refreshes local state from the screen that returned. Only ADD_PRODUCT requires RESULT_OK;
	 * the other codes act whenever an intent comes back.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (resultCode == RESULT_OK && requestCode == ADD_PRODUCT && intent != null)
		{
			refreshShopInfo();

			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String date = sDateFormat.format(new Date());
			SharedPreferences sp = getSharedPreferences("TODAY_ADD", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = getSharedPreferences("TODAY_ADD", Context.MODE_PRIVATE).edit();
			// Unlike the first-load check, a matching stored date is written again without a
			// prompt, and an empty or different date prompts and then stores today.
			if (sp.getString("TODAY_ADD", "").equals(""))
			{
				dialog(1);
				editor.putString("TODAY_ADD", date);
				editor.commit();
			}
			else
			{
				if (sp.getString("TODAY_ADD", "").equals(date))
				{
					editor.putString("TODAY_ADD", date);
					editor.commit();
				}
				else
				{
					dialog(1);
					editor.putString("TODAY_ADD", date);
					editor.commit();
				}
			}
		}

		else if (requestCode == BEAUTIFY && intent != null)
		{
			// Each returned field is applied only when present; the floating header's text is then
			// refreshed from myShop.
			String headimageurl = intent.getStringExtra("shop_head");
			String backgrounurl = intent.getStringExtra("shop_background");
			String name = intent.getStringExtra("shop_name");
			String signatrue = intent.getStringExtra("signatrue");

			if (name != null)
			{
				txtShopName.setText(name);
				myShop.setShopname(name);
			}
			if (signatrue != null)
			{
				shop_signatrue.setText(signatrue);
				myShop.setShopdescription(signatrue);
			}

			// The head and background images change only when the beautify screen returned new
			// ones. The name and signature likewise change only when returned.
			if (headimageurl != null)
			{
				AppUtils.loadHeadImg(headimageurl, img_head);

				AppUtils.loadHeadImg(headimageurl, img_head_rep);
				
				myShop.setHeadsculptureurl(headimageurl);
			}
			if (backgrounurl != null)
			{

				AppUtils.loadBackImg(getActivity(), backgrounurl, img_background);
				AppUtils.loadBackImg(getActivity(), backgrounurl, img_background_rep);
				myShop.setBackupimgurl(backgrounurl);
			}
			
			shop_name_rep.setText(myShop.getShopname() + "");
			shop_signatrue_rep.setText(myShop.getShopdescription());

			// The beautify screen can ask for the beautify share prompt by returning the text
			// "true".
			String isdia = intent.getStringExtra("istimplte_dialog");
			if (isdia != null && isdia.equals("true"))
			{
				dialog(2);
			}

		}
		else if (requestCode == RCODE_PRODUCT_SORTORDER && intent != null)
		{
			// The returned ordered list replaces myShop's list and is given to the adapter.
			ArrayList<Product> list = intent.getParcelableArrayListExtra("extra_product_list");

			myShop.setProducts(list);
			productAdapter.reLoadReplace(myShop.getProducts());
			productAdapter.notifyDataSetChanged();

		}
		else if (requestCode == REQCODE_PRO_DETAILS && intent != null)
		{
			boolean islike = intent.getBooleanExtra("result_extra_like", false);
			if (islike)
			{
				String itemcode = intent.getStringExtra("result_extra_itemcode");

				// Adds one like to the first product whose distributor product id matches, then
				// stops searching.
				for (int i = 0; i < myShop.getProducts().size(); i++)
				{
					if (myShop.getProducts().get(i).getDistributorproductid().equals(itemcode))
					{
						myShop.getProducts().get(i).setLikecount(myShop.getProducts().get(i).getLikecount() + 1);
						productAdapter.notifyDataSetChanged();
						return;
					}
				}
			}

		}
	}

	/**
	 * Offers to share now: 1 selects the add-product message, 2 the beautify message, and other
	 * values leave the message empty. The positive button starts the red-bag share flow.
	 */
	protected void dialog(int textstr)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (textstr == 1)
		{
			builder.setMessage(getResources().getString(R.string.share_today_addproduct));
		}
		else if (textstr == 2)
		{
			builder.setMessage(getResources().getString(R.string.share_today_beautify));
		}
		builder.setTitle("提示");
		builder.setPositiveButton("立即分享", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				ISShareRedBag();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{

				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 取消dialog
	 */
	private void dismissDia()
	{
		// Slides and fades the dialog's summary layout together, then dismisses the dialog when
		// the slide ends. actionDialog must already exist.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(animation);
		set.addAnimation(alphaAnimation);

		actionDialog.findViewById(R.id.summery_layout).startAnimation(set);
		animation.setAnimationListener(new AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				actionDialog.dismiss();
			}
		});
	}

	/**
	 * Back first closes an open description editor and consumes the key; otherwise, the parent
	 * handles it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && layout_edit_product_desc.getVisibility() == View.VISIBLE)
		{
			editProductLayoutHidden();
			b = true;
		}
		else
			b = super.onKeyDown(keyCode, event);
		return b;
	}

	/**
	 * Fetches shop info with statistics but without products, stores it in shopInfo, then opens
	 * the share panel. Every outcome shows a toast.
	 */
	private void getShopInfo(final String link, final String desc)
	{
		getSceneDataManager().setOnRequestSuccessListener(new OnRequestSuccessListener()
		{
			@Override
			public void onSuccess()
			{
				Toast.makeText(getActivity(), "getShopInfo        onSuccess", Toast.LENGTH_SHORT).show();
				if (getSceneDataManager().getExistingList().optJSONObject("shop.shopinfo") != null)
				{
					shopInfo = (Shop) ObjectMaker.getInstance().convert(getSceneDataManager().getExistingList().optJSONObject("shop.shopinfo").toString(), Shop.class);
					if (link != null && desc != null)
					{
						PopupShare(link, desc);
					}
					else
					{
						PopupShare(null, null);
					}
				}
			}
		});

		getSceneDataManager().setOnRequestFailListener(new OnRequestFailListener()
		{
			@Override
			public void onFail()
			{
				Toast.makeText(getActivity(), "getShopInfo         setOnRequestFailListener", Toast.LENGTH_SHORT).show();
			}
		});

		getSceneDataManager().setOnRequestTimeOutListener(new RequestTimeoutListener()
		{
			@Override
			public void timeout()
			{
				Toast.makeText(getActivity(), "getShopInfo         setOnRequestTimeOutListener", Toast.LENGTH_SHORT).show();
			}
		});

		getSceneDataManager().setOnRequsetReturnListener(new OnRequsetReturnListener()
		{
			@Override
			public void onReturn()
			{
				Toast.makeText(getActivity(), "getShopInfo         setOnRequsetReturnListener", Toast.LENGTH_SHORT).show();
			}
		});
		Bundle info = new Bundle();
        // These flags ask for statistics only, leaving out the product list.
        info.putString("isgetstatics", "true");
        info.putString("isgetproducts", "false");
		getSceneDataManager().fetchData("shop.shopinfo", info);
	}

}
