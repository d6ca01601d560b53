/*
 * Runs the home screen of a shop that also offers red bags. It shows the shop's daily and total
 * statistics, badges for new orders and income, and an animated visitor progress bar, and it
 * routes taps to other screens. When the activity is created it starts push registration and
 * ShareSDK and schedules a red-bag eligibility check. initData then handles any push payload,
 * fetches shop info and runs a one-time version check. Each successful shop-info fetch parses a
 * Shop into shopInfo, refreshes the header through initShopInfo and, after a delay, posts to
 * myHandler. myHandler starts a worker thread that steps the shared k and iCount values and posts
 * each step to progressHandler, which draws the bar on the main thread. Most module taps open the
 * login screen instead when the stored session id is empty.
 */
package com.fenvonix.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.adobe.mobile.Analytics;
import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.bean.PushBean;
import com.fenvonix.app.bean.Shop;
import com.fenvonix.app.bean.ShopMainPageInfo;
import com.fenvonix.app.bean.VersionBean;
import com.fenvonix.app.net.Connectivity;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.DataManager.CACHEOPR;
import com.fenvonix.app.protocal.DataManager.OnRequestFailListener;
import com.fenvonix.app.protocal.DataManager.OnRequestSuccessListener;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.SenceCustomerDataManager;
import com.fenvonix.app.protocal.SenceDataAnalysisManager;
import com.fenvonix.app.protocal.SenceRedBagDataManager;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.protocal.SenceShopProductDataManager;
import com.fenvonix.app.tools.AlertManager.HintType;
import com.fenvonix.app.tools.AppUpDataHelper;
import com.fenvonix.app.tools.JPrefreUtil;
import com.fenvonix.app.utils.AppUtils;
import com.fenvonix.app.utils.Utils;
import com.fenvonix.app.views.CircleImageView;
import com.fenvonix.app.views.progss.RoundProgress;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * A single onClick serves every view registered in setListener, choosing the action by view id.
 * The data managers are created in initData, so any method that fetches data must not run before
 * initData.
 */
public class HomeShop_RedBagActivity extends StepActivity implements View.OnClickListener {

	/**
	 * Used as the log tag in onActivityResult and in the lifecycle callbacks.
	 */
	private static final String TAG = "MyPushMessageReceiver";
	private CircleImageView shop_icon;
	private TextView shop_name;
	private TextView shop_desc;
	private TextView t_getnumber;
	private TextView t_gustrue_number;
	private TextView data_tody_income;
	private TextView data_all_gurst;

	private ImageView btn_myshop;
	private ImageView btn_addproduct;
	private ImageView btn_myincome;
	private ImageView btn_danylasis;
	private ImageView btn_ordermanage;
	private ImageView btn_more;

	private TextView myshop_ware;
	private TextView addproduct_ware;
	private TextView myincome_ware;
	private TextView danylasis_ware;
	private TextView ordermanage_ware;
	private TextView more_ware;

	private RelativeLayout sendredbag;
	
	private RelativeLayout layout_myshop;
	private RelativeLayout layout_addproduct;
	private RelativeLayout layout_myincome;
	private RelativeLayout layout_mylv;
	private RelativeLayout layout_dataanya;
	private RelativeLayout layout_order;
	private RelativeLayout layout_more;
	private RelativeLayout layout_tIncom;
	private RelativeLayout layout_aIncome;
	private RelativeLayout layout_tGuesture;
	private ImageView shop_redbag_newicon;
    private RoundProgress line_progress_bar; 
   private ImageView redbag_20animicon;
   private ImageView redbag_80animicon;
   private ImageView redbag_20animarrows;
   private ImageView redbag_80animarrows;
   private TextView redbag_20animtext;
   private TextView redbag_80animtext;

	private ImageView ordermanage_ware_back;
	private ImageView myincome_ware_back;

	private ImageView lvicon;
	private LinearLayout shop_info_layout;
	/**
	 * Set to the current activity in onCreate and handed out by getInstance.
	 */
	private static HomeShop_RedBagActivity instance;
	/**
	 * A separate manager for the refresh that runs on resume. Its own busy state is checked before
	 * each refresh, and it is kept apart from the listeners that the tap handlers install on
	 * shopDataManager.
	 */
	private SenceShopDataManager popNotDataManager;
   /**
    * Progress value for line_progress_bar. myHandler's worker thread writes it and progressHandler
    * reads it; after step i it holds i + 1, so step 19 gives 20.
    */
   private float iCount=0;
	/**
	 * Shared by getShopInfo, addProductIfShopInfoNull and oprMyshop. Each installs its own
	 * listeners on it just before fetching "shop.shopinfo".
	 */
	private SenceShopDataManager shopDataManager;
	private SenceShopProductDataManager classInfoDataManager;
	private SenceCustomerDataManager versionDetectManager;
	private SenceDataAnalysisManager dataAnalysisManager;
	/**
	 * Created in initData; IsRedBag installs its listener on it and fetches "Redbag.competency".
	 */
	private SenceRedBagDataManager redBagDataManager;

	/**
	 * The most recently parsed shop from any "shop.shopinfo" response. It stays null until the
	 * first success, so initShopInfo, myHandler and oprAddproduct check it before use.
	 */
	private Shop shopInfo;
	/**
	 * Filled lazily from the PUSH_BEAN intent extra by hasPushInfo.
	 */
	private PushBean pushBean;
	public static final String PUSH_BEAN = "push_bean";
	public final static String HOMESHOPACTIVITY = "HomeShopActivity";
	/**
	 * Request codes for startActivityForResult. onActivityResult fetches shop info again when a
	 * result arrives with the order, income or red-bag code, and reads the edited name when it
	 * arrives with REQUEST_SHOP_INFO_ACTIVITY.
	 */
	public static final int REQUEST_PUSH_GO_ORDER = 66;
	public static final int REQUEST_PUSH_GO_INCOME = 67;
	private static final int REQUEST_APPMORE = 68;
	public static final int REQUEST_PUSH_GO_REDNAG = 69;
	public static final int REQUEST_SHOP_INFO_ACTIVITY = 65;
	/**
	 * The "beathno" value from the last red-bag response. IsRedBag uses it as both a preferences
	 * file name and the key inside it, to remember that the share screen was already opened for
	 * that value.
	 */
	private String ShareBeathno;
	/**
	 * Set by the fail listeners: true when the last status code is "402", false for any other
	 * code.
	 */
	private static boolean islog = true;
    /**
     * Made visible in findViews; tapping it opens TabHostActivityDemo.
     */
    TextView action;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Push registration is started before the rest of the setup so that a binding, if it is
		// needed, is requested as early as possible.
		initWithApiKey();
		setInstance(this);
		ShareSDK.initSDK(this);
		// After a one-second sleep, the worker thread posts to myAnimationHandler, so IsRedBag
		// runs on the main thread. IsRedBag needs redBagDataManager, which initData creates.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				myAnimationHandler.sendMessage(myAnimationHandler.obtainMessage());
			}
		}).start();
		 // Seeds the bar from the last visitor count stored by getShopInfo, so the screen shows it
		 // before the network answers. For example, a stored "35" sets k to 35, the bar to 35 of
		 // max 100, and the label to " 35 ". The value is always written as an int's decimal
		 // string, so parseInt accepts it; an empty value leaves k at 0 and the bar untouched.
		 SharedPreferences sp_today= this.
					 getSharedPreferences("TODAY_VISITOR", Context.MODE_PRIVATE); 
					  if(sp_today.getString("TODAY_VISITOR","").toString()!=null&&sp_today.getString("TODAY_VISITOR","").toString()!=""&&!sp_today.getString("TODAY_VISITOR","").toString().equals("")){
						  k=Integer.parseInt(sp_today.getString("TODAY_VISITOR","").toString());
						// line_progress_bar must already be found here, so findViews has to run
						// before this point.
						line_progress_bar.setProgress(Integer.parseInt(sp_today.getString("TODAY_VISITOR","")));
						 t_gustrue_number.setText(" "+sp_today.getString("TODAY_VISITOR","").toString()+" ");
					  }else{
			 				k=0;
			 		   
		 		   }
	}
	@Override
	protected void createContent() {
		setContentView(R.layout.shop_home_redbag_activity);

	}

  
	@Override
	protected void findViews() {
		action=(TextView)findViewById(R.id.action);
		action.setOnClickListener(this);
		action.setVisibility(View.VISIBLE);
		shop_icon = (CircleImageView) findViewById(R.id.img_shopicon);
		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_desc = (TextView) findViewById(R.id.shop_desc);
		lvicon = (ImageView) findViewById(R.id.shop_home_lvicon);

		t_getnumber = (TextView) findViewById(R.id.t_getnumber);
		t_gustrue_number = (TextView) findViewById(R.id.t_gustrue_number);
		
		data_tody_income = (TextView) findViewById(R.id.tody_income);
		
		data_all_gurst = (TextView) findViewById(R.id.all_gursture);
		btn_myshop = (ImageView) findViewById(R.id.shop_button);
		btn_addproduct = (ImageView) findViewById(R.id.btn_add_product);
		btn_myincome = (ImageView) findViewById(R.id.btn_my_income);
		btn_danylasis = (ImageView) findViewById(R.id.btn_data_analyi);
		btn_ordermanage = (ImageView) findViewById(R.id.btn_order_manage);
		btn_more = (ImageView) findViewById(R.id.btn_more);

		myshop_ware = (TextView) findViewById(R.id.ware_myshop);
		addproduct_ware = (TextView) findViewById(R.id.ware_add_product);
		myincome_ware = (TextView) findViewById(R.id.ware_income);
		danylasis_ware = (TextView) findViewById(R.id.ware_analysis);
		ordermanage_ware = (TextView) findViewById(R.id.ware_order_manage);
		more_ware = (TextView) findViewById(R.id.ware_more);

		shop_info_layout = (LinearLayout) findViewById(R.id.info_layout);

		myincome_ware_back = (ImageView) findViewById(R.id.ware_income_bac);
		ordermanage_ware_back = (ImageView) findViewById(R.id.ware_order_manage_bac);

		layout_tIncom=(RelativeLayout) findViewById(R.id.layout_t_income);
		layout_tGuesture=(RelativeLayout) findViewById(R.id.layout_t_guesture);
		
		sendredbag = (RelativeLayout) findViewById(R.id.shop_sendredbag_button);
		
		layout_myshop = (RelativeLayout) findViewById(R.id.layout_myshop);
		layout_addproduct = (RelativeLayout) findViewById(R.id.layout_addproduct);
		layout_myincome  = (RelativeLayout) findViewById(R.id.layout_myincome);
		layout_mylv = (RelativeLayout) findViewById(R.id.layout_mylv);
		layout_dataanya  = (RelativeLayout) findViewById(R.id.layout_dataanya);
		layout_order  = (RelativeLayout) findViewById(R.id.layout_order);
		layout_more  = (RelativeLayout) findViewById(R.id.layout_more);
		
		shop_redbag_newicon= (ImageView) findViewById(R.id.shop_redbag_newicon);
		redbag_20animicon= (ImageView) findViewById(R.id.redbag_20animicon);
		redbag_80animicon= (ImageView) findViewById(R.id.redbag_80animicon);
		redbag_20animarrows= (ImageView) findViewById(R.id.redbag_20animarrows);
		redbag_80animarrows= (ImageView) findViewById(R.id.redbag_80animarrows);
		redbag_20animtext= (TextView) findViewById(R.id.redbag_20animtext);
		redbag_80animtext= (TextView) findViewById(R.id.redbag_80animtext);
		line_progress_bar = (RoundProgress) findViewById(R.id.line_progress_bar);
		// The bar starts empty with a maximum of 100; onCreate may then move it to the cached
		// count.
		line_progress_bar.setMax(100);
		line_progress_bar.setProgress(0);

	
	}

	/**
	 * Starts Baidu push with the "api_key" meta-data value, only when Utils.hasBind reports no
	 * existing binding. onDestroy stops the push work again.
	 */
	private void initWithApiKey() {
		if (!Utils.hasBind(getApplicationContext())) {
			PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY,
					Utils.getMetaValue(getActivity(), "api_key"));
		}
		 
	}

    /**
     * Checks for a newer app version at most until one check succeeds. The flag is set only in
     * onSuccess, so a failed request leaves it unset and the check runs again on a later launch.
     */
    private void vdetect(){
    	if (!JPrefreUtil.getInstance(getActivity()).hasDetecedVersion()) {
			versionDetectManager = new SenceCustomerDataManager(getActivity());
			versionDetectManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

				@Override
				public void onSuccess() {
					// The flag is set before any dialog is shown, so even a dismissed prompt
					// counts as a completed check.
					JPrefreUtil.getInstance(getActivity()).setHasDetecedVersion(true);
					VersionBean versionBean = ObjectMaker.getInstance().convert(
							versionDetectManager.getExistingList().optJSONObject("system.checknewversion")
									.toString(), VersionBean.class);
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					// Result 2 shows a dialog with only a confirm button and setCancelable(false).
					// The only way out is through the update helper, which also records
					// versionStatus 1.
					if (versionBean.getResult() == 2) {
						String message = versionDetectManager.getExistingList()
								.optJSONObject("system.checknewversion").optString("message");
						builder.setMessage(message)
								.setNegativeButton(getActivity().getString(R.string.shop_main_confirm),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												new AppUpDataHelper().goUpdate(getActivity());
												JPrefreUtil.getInstance(getActivity()).setVersionStatus(1);
											}
										}).setOnCancelListener(new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
										JPrefreUtil.getInstance(getActivity()).setVersionStatus(1);
									}
								}).setCancelable(false).show();
					}
					// Result 1 offers "update now" and "next time", and cancelling is allowed.
					// Every exit records versionStatus 1; any other result shows no dialog.
					if (versionBean.getResult() == 1) {
						String message = versionDetectManager.getExistingList()
								.optJSONObject("system.checknewversion").optString("message");
						builder.setMessage(message)
								.setPositiveButton(getActivity().getString(R.string.shop_main_update_now),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												new AppUpDataHelper().goUpdate(getActivity());
												JPrefreUtil.getInstance(getActivity()).setVersionStatus(1);
											}
										})
								.setNegativeButton(getActivity()
										.getString(R.string.shop_main_update_next_time),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												JPrefreUtil.getInstance(getActivity()).setVersionStatus(1);
												dialog.cancel();
											}
										})
								.setOnCancelListener(new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
										JPrefreUtil.getInstance(getActivity()).setVersionStatus(1);
									}
								}).show();
					}
				}
			});
			versionDetectManager.disMissLoading();
			// Passes no parameters; the reply is read from getExistingList under the same method
			// name.
			versionDetectManager.fetchData("system.checknewversion", null);
		}
    }
    @Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		PushManager.stopWork(getApplicationContext());
	}

	@Override
	protected void initData() {
		SharedPreferences sp = this.
				 getSharedPreferences("NEW_ICON", Context.MODE_PRIVATE); 
				  // Any non-empty value in NEW_ICON hides the badge. The send-red-bag tap in
				  // onClick stores "true", so the badge stays hidden on later launches.
				  if(!sp.getString("NEW_ICON","").equals("")){
					  shop_redbag_newicon.setVisibility(View.INVISIBLE);
				  }else{
					  shop_redbag_newicon.setVisibility(View.VISIBLE);
				  }

		
		// Created before the push handling because pushOpration calls IsRedBag at once for module
		// 4.
		redBagDataManager=new SenceRedBagDataManager(getActivity());
		// The first hasPushInfo call caches pushBean, so the switch below can read it. A push with
		// a session goes straight to its target screen.
		if (hasPushInfo() && JPrefreUtil.getInstance(getActivity()).getSessionId().length() > 0) {
			pushOpration();
		} else if (hasPushInfo() && JPrefreUtil.getInstance(getActivity()).getSessionId().length() == 0) {
			Intent intent = new Intent(getActivity(), CustomerLogin_RegisActivity.class);
			intent.putExtra("has_step", false);
			switch (pushBean.getModuleid()) {
			case 1:
				startActivityForResult(intent, REQUEST_PUSH_GO_ORDER);
				break;
			case 2:
				startActivityForResult(intent, REQUEST_PUSH_GO_INCOME);
				break;
			default:
				break;
			}
		}
		// These managers are created after the push branch, but before getShopInfo and vdetect,
		// which need them.
		classInfoDataManager = new SenceShopProductDataManager(getActivity());
		shopDataManager = new SenceShopDataManager(getActivity());
		popNotDataManager = new SenceShopDataManager(getActivity());
		dataAnalysisManager = new SenceDataAnalysisManager(getActivity());
		
		getShopInfo();
		vdetect();
	}
    
	/**
	 * Asks the server whether this shop can receive a red bag. The response must contain
	 * "Redbag.competency" with "cashredbag" and "shareredbag" objects, because their fields are
	 * read without null checks. The cash path has priority: if it is eligible, or the intent
	 * carries isPushRedbag "true", RedBagActivity opens with the cash fields. Otherwise the share
	 * screen opens at most once per "beathno" value.
	 */
	private void IsRedBag(){
		redBagDataManager.setOnRequestSuccessListener(new OnRequestSuccessListener() {
			
			@Override
			public void onSuccess() {
				JSONObject optJSONObject = redBagDataManager.getExistingList().optJSONObject("Redbag.competency");
				JSONObject optJSONObjects = redBagDataManager.getExistingList().optJSONObject("Redbag.competency_ALL");
				
				JSONObject jsonCashredbag = optJSONObject.optJSONObject("cashredbag");
				JSONObject jsonshareredbag = optJSONObject.optJSONObject("shareredbag");
			     Log.e("wwwwwwwwwwwwwwww", optJSONObjects+"");
				boolean iscompetency = jsonCashredbag.optBoolean("iscompetency");
				 String createdata= jsonCashredbag.optString("createdate");
				 String money= jsonCashredbag.optString("money");
				 String signstring= jsonCashredbag.optString("SignString");
				 String msouce= jsonCashredbag.optString("msouce");
				
				boolean iscompeteny_share = jsonshareredbag.optBoolean("iscompeteny");
				String count = jsonshareredbag.optString("count");
				String link = jsonshareredbag.optString("link");
				String desc = jsonshareredbag.optString("desc");
				// Kept in a field as well as used here, as the preferences file name and key for
				// the once-only share check below.
				ShareBeathno = jsonshareredbag.optString("beathno");
				if(link!=null&&link.indexOf("shopid=")>=0)
				 link.substring(link.indexOf("shopid="), link.indexOf("shopid=")+7);
			    SharedPreferences sp=getSharedPreferences(ShareBeathno, 0); 
			    boolean ispus=false;
			    // The intent extra counts only when it is exactly the string "true".
			    if(getIntent().getStringExtra("isPushRedbag")!=null&&getIntent().getStringExtra("isPushRedbag").equals("true")){
			    	ispus =true;
			    }
				// RedBagActivity gets the stored shop id, which initShopInfo saves, along with the
				// cash fields from this response.
				if(iscompetency||ispus){
					Intent intent =new Intent(getActivity(), RedBagActivity.class);
							 intent.putExtra("shopid", JPrefreUtil.getInstance(getActivity()).getShopid());
							 intent.putExtra("createdate",createdata);
							 intent.putExtra("money",money);
							 intent.putExtra("SignString", signstring);
							 intent.putExtra("msouce",msouce);
							startActivity(intent);
					 overridePendingTransition(R.anim.fade, R.anim.hold);
		        }else if(iscompeteny_share&&(!(ShareBeathno.equals(sp.getString(ShareBeathno, "")))
		        		||sp.getString(ShareBeathno, "").toString()==""||sp.getString(ShareBeathno, "").toString()==null||sp.getString(ShareBeathno, "").toString().equals("null"))){
			        	// The value is stored before the screen starts, so a second response
			        	// arriving quickly does not open it again.
			        	SharedPreferences preferences=getSharedPreferences(ShareBeathno, 0); 
						 Editor editor = preferences.edit();
						 editor.putString(ShareBeathno,ShareBeathno+"");
						 editor.commit();
							Intent intent =new Intent(HomeShop_RedBagActivity.this, SendRedBag_Activity.class);
							intent.putExtra("count",count);
							intent.putExtra("link",link);
							intent.putExtra("desc",desc);
							// The shop name is passed only when shopInfo has already loaded; the
							// red-bag check can finish before the first shop-info response.
							if(shopInfo!=null){
								intent.putExtra("shopname",shopInfo.getShopname());
							}
							startActivity(intent);
							HomeShop_RedBagActivity.this.overridePendingTransition(R.anim.fade, R.anim.hold);
			        }
			}
		});
		redBagDataManager.fetchData("Redbag.competency", null);	
	}
	/**
	 * Fetches "shop.searchfilters" with empty paging, keyword and sort values, using the
	 * read-write cache mode and no loading indicator step.
	 */
	private void getProductClassTree() {
		Bundle info = new Bundle();
		info.putString("n", "");
		info.putString("keyword", "");
		info.putString("sortorder", "");
		info.putString("lastn", "");
		classInfoDataManager.disMissLoading();
		classInfoDataManager.fetchData("shop.searchfilters", info, CACHEOPR.RW);
	}

	/**
	 * Returns true when pushBean is set or the intent carries PUSH_BEAN, and copies the extra into
	 * pushBean the first time. The intent extra is never removed here, so later calls for the same
	 * intent also return true.
	 */
	private boolean hasPushInfo() {
		boolean result;
		if (pushBean != null || getIntent().getParcelableExtra(PUSH_BEAN) != null) {
			result = true;
			if (pushBean == null) {
				pushBean = getIntent().getParcelableExtra(PUSH_BEAN);
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Opens the screen for the push module. Module 1 opens order detail, keyed "number". Module 2
	 * opens income detail, keyed "Sonumber". Module 4 runs the red-bag check. Other modules do
	 * nothing. The screens are started from the application context, and Android requires
	 * FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is not an Activity.
	 */
	private void pushOpration() {
		if (pushBean != null) {
			switch (pushBean.getModuleid()) {
			case 1:
				Intent intent2 = new Intent(getActivity(), Ident_DetailInfo_Activity.class);
				intent2.putExtra("number", pushBean.getOrdernum());
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().getApplicationContext().startActivity(intent2);
				break;
			case 2:
				Intent intent = new Intent(getActivity(), Income_Detail_InfoActivity.class);
				intent.putExtra("Sonumber", pushBean.getOrdernum());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().getApplicationContext().startActivity(intent);
				break;
			case 4:
				IsRedBag();
				break;	
			default:
				break;
			}
		}
	}

	/**
	 * Draws the header and badges from shopInfo and does nothing while it is null. It also saves
	 * the shop id and head image url to JPrefreUtil, where IsRedBag and oprAddproduct read the
	 * shop id.
	 */
	private void initShopInfo() {
		if (shopInfo != null) {
            // When total visits, today's amount and the total amount are all zero, only zero texts
            // are shown. The info layout visibility and the level icon are left as they were.
            if(shopInfo.getStatistics().getTotalvisit()==0&&
                    shopInfo.getStatistics().getDayamount()==0&&shopInfo.getStatistics().getTotalamount()==0){
            	data_tody_income.setText("0.00");
    			data_all_gurst.setText("0");
    	    	String string_Cleve = getActivity().getString(R.string.redbag_getinfo_number);
    			t_gustrue_number.setText(" 0 ");
    			t_getnumber.setText(String.format(string_Cleve, "0"));
           }else{
        // "#0.00" always gives two decimals and at least one integer digit, so 12.5 shows as
        // "12.50" and 0.3 as "0.30".
        DecimalFormat df=new DecimalFormat("#0.00");
			shop_info_layout.setVisibility(View.VISIBLE);
	    	String string_Cleve = getActivity().getString(R.string.redbag_getinfo_number);
			t_gustrue_number.setText(" "+shopInfo.getStatistics().getDayvisit()+" ");
			// The string resource is a format pattern that receives the count of bound red bags.
			t_getnumber.setText(String.format(string_Cleve, shopInfo.getStatistics().getBindingredbagtotal())+"");

			data_tody_income.setText(df.format(shopInfo.getStatistics().getDayamount())+"");
			data_all_gurst.setText(shopInfo.getStatistics().getTotalvisit()+"");
			// The customer level selects the "small_lv_" drawable through getRes.
			lvicon.setImageBitmap(getRes(shopInfo.getCustomer().getLevel()));
	   }
			JPrefreUtil.getInstance(getActivity()).setShopId(shopInfo.getShopid() + "");
			if (shopInfo.getShopname() != null && shopInfo.getShopname().length() >= 0) {
				shop_name.setText(shopInfo.getShopname());
			}
			if (shopInfo.getShopname() != null && shopInfo.getShopname().length() >= 0) {
				shop_name.setText(shopInfo.getShopname());
			} else {
				String name = JPrefreUtil.getInstance(getActivity()).getTelephoneNum().substring(7) + getActivity().getString(R.string.shop_main_of_shop);
				shop_name.setText(name);
			}
			if (shopInfo.getShopdescription() != null && shopInfo.getShopdescription().length() != 0) {
				shop_desc.setText(shopInfo.getShopdescription());
			} else {
				shop_desc.setText("");
			}
			AppUtils.loadHeadImg(shopInfo.getHeadsculptureurl(), shop_icon);
			JPrefreUtil.getInstance(getActivity()).setShopIcon(shopInfo.getHeadsculptureurl());

			// The badge and its background are shown together when the count is positive.
			// INVISIBLE keeps their layout space when the count is zero.
			if (shopInfo.getStatistics().getNewincomecount() > 0) {
				myincome_ware_back.setVisibility(View.VISIBLE);
				myincome_ware.setVisibility(View.VISIBLE);
				myincome_ware.setText(shopInfo.getStatistics().getNewincomecount() + "");
			} else {
				myincome_ware_back.setVisibility(View.INVISIBLE);
				myincome_ware.setVisibility(View.INVISIBLE);
			}

			if (shopInfo.getStatistics().getNewordercount() > 0) {
				ordermanage_ware_back.setVisibility(View.VISIBLE);
				ordermanage_ware.setVisibility(View.VISIBLE);
				ordermanage_ware.setText(shopInfo.getStatistics().getNewordercount() + "");
			} else {
				ordermanage_ware_back.setVisibility(View.INVISIBLE);
				ordermanage_ware.setVisibility(View.INVISIBLE);
			}
		}

	}

	@Override
	protected void setListener() {
		btn_myshop.setOnClickListener(this);
		btn_addproduct.setOnClickListener(this);
		btn_myincome.setOnClickListener(this);
		btn_danylasis.setOnClickListener(this);
		btn_ordermanage.setOnClickListener(this);
		btn_more.setOnClickListener(this);

		shop_desc.setOnClickListener(this);
		shop_icon.setOnClickListener(this);
		shop_name.setOnClickListener(this);

		
		layout_tIncom.setOnClickListener(this);
		layout_tGuesture.setOnClickListener(this);
		
		shop_icon.setOnClickListener(this);
		shop_name.setOnClickListener(this);
		sendredbag.setOnClickListener(this);
		
		layout_myshop.setOnClickListener(this);
		layout_addproduct.setOnClickListener(this);
		layout_myincome.setOnClickListener(this);
		layout_mylv.setOnClickListener(this);
		layout_dataanya.setOnClickListener(this);
		layout_order.setOnClickListener(this);
		layout_more.setOnClickListener(this);

       t_getnumber.setOnClickListener(this);
       lvicon.setOnClickListener(this);
	}

	@Override
	public void free() {
		shopDataManager.canCelRequest();
		popNotDataManager.canCelRequest();
		dataAnalysisManager.canCelRequest();
	}

	/**
	 * Shows the current network type name and its numeric code in a short toast.
	 */
	public void testConnection() {
		Connectivity connectivity = Connectivity.getInstance(getActivity());
		showToastSafe(connectivity.getCurrentNetTypeName() + "type=" + connectivity.getCurrentNetType(), Toast.LENGTH_SHORT);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.action:
			Intent intenttab=new Intent(this,TabHostActivityDemo.class);
			startActivity(intenttab);
			break;
		case R.id.img_shopicon:
		case R.id.shop_name:
		case R.id.shop_desc:
		case R.id.shop_button:
			oprMyshop();
			break;
		case R.id.layout_t_income:
			goIncome();
			break;
		case R.id.layout_a_income:
			goIncomeActual();
			break;
		case R.id.layout_t_guesture:
			goGuest();
			break;
		case R.id.layout_myshop:
			// layout_myshop shows the lock progress before fetching, while the header views go
			// straight to oprMyshop.
			if (JPrefreUtil.getInstance(getActivity()).getSessionId().length() == 0) {
				intent = new Intent(this, CustomerLogin_RegisActivity.class);
				startActivity(intent);
			} else {
				showLockTransProgress();
				oprMyshop();
			}
			break;
		case R.id.layout_addproduct:
		case R.id.btn_add_product:
			if (JPrefreUtil.getInstance(getActivity()).getSessionId().length() == 0) {
				intent = new Intent(this, CustomerLogin_RegisActivity.class);
				startActivity(intent);
			} else {
				showLockTransProgress();
				addProductIfShopInfoNull();
			}
			break;
		case R.id.layout_myincome:
		case R.id.btn_my_income:
			if (JPrefreUtil.getInstance(getActivity()).getSessionId().length() == 0) {
				intent = new Intent(this, CustomerLogin_RegisActivity.class);
				startActivity(intent);
			} else {
				oprMyincome();
			}
			break;
		case R.id.layout_order:
		case R.id.btn_order_manage:
			if (JPrefreUtil.getInstance(getActivity()).getSessionId().length() == 0) {
				intent = new Intent(this, CustomerLogin_RegisActivity.class);
				startActivity(intent);
			} else {
				oprOrderManage();
			}
			break;
		case R.id.layout_dataanya:
		case R.id.btn_data_analyi:
			if (JPrefreUtil.getInstance(getActivity()).getSessionId().length() == 0) {
				intent = new Intent(this, CustomerLogin_RegisActivity.class);
				startActivity(intent);
			} else {
				oprDataAnayli();
			}
			break;
		case R.id.layout_more:
		case R.id.btn_more:
			oprMore();
			break;
		case R.id.shop_home_lvicon:
		case R.id.layout_mylv:
			 Intent intent_lv = new Intent(this,RedBag_MyLVActivity.class);
			 startActivity(intent_lv);
			 break;	
		case R.id.t_getnumber:
			Intent intentGetN = new Intent(this,GetRedBag_ReceiveActivity.class);
			 startActivity(intentGetN);
			break;
		// Marks NEW_ICON so initData keeps the badge hidden from now on, hides it immediately, and
		// passes the screen width in pixels as a float to the rules screen.
		case R.id.shop_sendredbag_button:
			WindowManager windowManager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
			float scrwidth  = windowManager.getDefaultDisplay().getWidth();
			SharedPreferences preferences=getSharedPreferences("NEW_ICON", 0); 
			Editor editor = preferences.edit();
			editor.putString("NEW_ICON","true");
			editor.commit();
			shop_redbag_newicon.setVisibility(View.INVISIBLE);
			Intent intent_sendbag=new Intent(this,SendRedBag_RuleActivity.class);
			 intent_sendbag.putExtra("scrwidth", scrwidth);
			 startActivity(intent_sendbag);
			break;	
		default:
			break;
		}

	}

	private void goIncome() {
		Intent intent = new Intent(getActivity(), MyIncomeActivity.class);
		startActivity(intent);
	}

	private void goIncomeActual() {
		Intent intent = new Intent(getActivity(), Income_Actual_Detail.class);
		startActivity(intent);
	}
	
	/**
	 * Opens the analysis detail screen in its guest mode through the "details_type" extra.
	 */
	private void goGuest() {
		Intent intent = new Intent(getActivity(), DataAnalisyDetailActivity.class);
		intent.putExtra("details_type", "type_guest");
		startActivity(intent);
	}
	
	/**
	 * Fetches shop info with statistics but without products. On success it parses shopInfo,
	 * removes the raw entry so later checks on this manager see only fresh replies, and updates
	 * the cached visitor count. The progress animation is scheduled only when today's visit count
	 * differs from the cached one; then initShopInfo and traceState run.
	 */
	private void getShopInfo() {
		shopDataManager.setOnRequestSuccessListener(new OnRequestSuccessListener() {
			@Override
			public void onSuccess() {
				 if (shopDataManager.getExistingList().optJSONObject("shop.shopinfo") != null) {
					shopInfo = ObjectMaker.getInstance().convert(
							shopDataManager.getExistingList().optJSONObject("shop.shopinfo").toString(),
							Shop.class);
					shopDataManager.getExistingList().remove("shop.shopinfo");
					SharedPreferences sp= getSharedPreferences("TODAY_VISITOR", Context.MODE_PRIVATE); 
					SharedPreferences preferences=getSharedPreferences("TODAY_VISITOR", 0); 
					Editor editor = preferences.edit();
					// getString with a "" default does not return null, so the first branch runs.
					// For example, cached "12" and today 15 stores "15" and animates after 1.5 s,
					// while cached "15" and today 15 does neither.
					if(sp.getString("TODAY_VISITOR","")!=null){
						 if(!(sp.getString("TODAY_VISITOR","").equals(shopInfo.getStatistics().getDayvisit()+""))){
							 editor.putString("TODAY_VISITOR",shopInfo.getStatistics().getDayvisit()+"");
							 editor.commit();
							 new Thread(new Runnable() {
								 @Override
								 public void run() {
									 try {
										 Thread.sleep(1500);
									 } catch (InterruptedException e) {
										 e.printStackTrace();
									 }
									 myHandler.sendMessage(myHandler.obtainMessage());
								 }
							 }).start();
						}
					 }else{
					 editor.putString("TODAY_VISITOR",shopInfo.getStatistics().getDayvisit()+"");
					 editor.commit();
					 new Thread(new Runnable() {
						 @Override
						 public void run() {
							 try {
								 Thread.sleep(1500);
							 } catch (InterruptedException e) {
								 e.printStackTrace();
							 }
							 myHandler.sendMessage(myHandler.obtainMessage());
						 }
					 }).start();
					 }
					
                   // Runs after shopInfo is set, because traceState reads its shop id without a
                   // null check.
                   initShopInfo();
                   traceState();
				}
			}
		});
		Bundle info = new Bundle();
		info.putString("isgetstatics", "true");
		info.putString("isgetproducts", "false");
		shopDataManager.fetchData("shop.shopinfo", info, CACHEOPR.W);
	}

	/**
	 * Refreshes shop info on each resume unless a request on this manager is still in flight, so
	 * repeated resumes do not stack requests. On success it redraws the header and always animates
	 * after one second, whether or not the count changed. A reply without "shop.shopinfo" is
	 * ignored.
	 */
	private void getPopInfoOnResume() {
		if (!popNotDataManager.getDataManager().isBusy()) {
			popNotDataManager.setOnRequestSuccessListener(new OnRequestSuccessListener() {
				@Override
				public void onSuccess() {
					if (popNotDataManager.getExistingList().optJSONObject("shop.shopinfo") == null) {
						return;
					}
					shopInfo = ObjectMaker.getInstance().convert(
								popNotDataManager.getExistingList().optJSONObject("shop.shopinfo").toString(),
								Shop.class);
						popNotDataManager.getExistingList().remove("shop.shopinfo");
						initShopInfo();
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								myHandler.sendMessage(myHandler.obtainMessage());
							}
						}).start();
				}
			});
			Bundle info = new Bundle();
			info.putString("isgetstatics", "true");
			info.putString("isgetproducts", "false");
			popNotDataManager.disMissLoading();
			popNotDataManager.fetchData("shop.shopinfo", info, CACHEOPR.NONE);
		}
	}

	/**
	 * Loads shop info and then opens the add-product screen. Any pending request on the shared
	 * manager is cancelled first, because the listeners installed here replace the ones that
	 * request relied on. On failure it shows the server's description and sets islog from the
	 * status code.
	 */
	private void addProductIfShopInfoNull() {
		shopDataManager.canCelRequest();
		shopDataManager.setOnRequestSuccessListener(new OnRequestSuccessListener() {
			@Override
			public void onSuccess() {
				if (shopDataManager.getExistingList().optJSONObject("shop.shopinfo") != null) {
					shopInfo = ObjectMaker.getInstance().convert(
							shopDataManager.getExistingList().optJSONObject("shop.shopinfo").toString(),
							Shop.class);
					shopDataManager.getExistingList().remove("shop.shopinfo");
					initShopInfo();
					oprAddproduct();
				}
			}
		});
		shopDataManager.setOnRequestFailListener(new OnRequestFailListener() {
			@Override
			public void onFail() {
				showHintString(HintType.HT_FAILED, shopDataManager.getmLastReturnHead().getDescription());
				if(shopDataManager.getmLastReturnHead().getStatusCode().equals("402")){
					islog=true;
				}else{
					islog=false;
				}
			}
		});
		Bundle info = new Bundle();
		info.putString("isgetstatics", "true");
		info.putString("isgetproducts", "false");
		shopDataManager.fetchData("shop.shopinfo", info);
	}

	/**
	 * Fetches shop info including products and passes the raw JSON to ShopShopinfoActivity, with
	 * REQUEST_SHOP_INFO_ACTIVITY so that onActivityResult can pick up name changes. A reply
	 * without "shop.shopinfo" opens nothing.
	 */
	private void oprMyshop() {
		shopDataManager.setOnRequestSuccessListener(new OnRequestSuccessListener() {
			@Override
			public void onSuccess() {
				Intent intent = new Intent(getActivity(), ShopShopinfoActivity.class);
				if(shopDataManager.getExistingList().optJSONObject("shop.shopinfo")!=null){
					intent.putExtra("shopinfo_json",
							shopDataManager.getExistingList().optJSONObject("shop.shopinfo").toString());
				
				shopDataManager.getExistingList().remove("shop.shopinfo");
				startActivityForResult(intent, REQUEST_SHOP_INFO_ACTIVITY);
				HomeShop_RedBagActivity.this.overridePendingTransition(R.anim.base_slide_right_in,
						R.anim.base_slide_remain);
				}
			}
		});
		shopDataManager.setOnRequestFailListener(new OnRequestFailListener() {
			@Override
			public void onFail() {
				showHintString(HintType.HT_FAILED, shopDataManager.getmLastReturnHead().getDescription());
				if(shopDataManager.getmLastReturnHead().getStatusCode().equals("402")){
					islog=true;
				}else{
					islog=false;
				}
			}
		});
		Bundle info = new Bundle();
		info.putString("isgetstatics", "true");
		info.putString("isgetproducts", "true");
		shopDataManager.fetchData("shop.shopinfo", info, CACHEOPR.PAIR_ONE_LISTEN);
	}

	/**
	 * Opens the add-product screen with the stored shop id and the product counts from shopInfo.
	 * While shopInfo is null it fetches first. That fetch sets shopInfo before calling back here,
	 * so the second pass takes the first branch.
	 */
	private void oprAddproduct() {
		if (shopInfo != null) {
			Intent intent = new Intent(getActivity(), ShopAddProductActivity.class);
			intent.putExtra("shopid", JPrefreUtil.getInstance(getActivity()).getShopid());
			intent.putExtra("added_product_amount", shopInfo.getProductcount());
			intent.putExtra("shop_max_amount", shopInfo.getMaxcount());
			intent.putExtra("is_return_products", false);
			intent.putExtra("added_product_amount", shopInfo.getProductcount());
			startActivity(intent);
		} else {
			addProductIfShopInfoNull();
		}
	}

	private void oprMyincome() {
		Intent intent = new Intent(getActivity(), MyIncomeActivity.class);
		startActivity(intent);
	}

	/**
	 * Opens the analysis screen only when shopInfo is loaded and the reply carries
	 * "SalesStatistic.getdatastatistics"; otherwise it shows an unavailable hint. The entry is
	 * removed after use, so a later failed parse cannot reuse it.
	 */
	private void oprDataAnayli() {
		dataAnalysisManager.setOnRequestSuccessListener(new OnRequestSuccessListener() {
			@Override
			public void onSuccess() {
				if (shopInfo != null
						&& dataAnalysisManager.getExistingList().optJSONObject(
								"SalesStatistic.getdatastatistics") != null) {
					Intent intent = new Intent(getActivity(), DataAnalisysMainActivity.class);
					intent.putExtra("anyalisisStr", dataAnalysisManager.getExistingList()
							.optJSONObject("SalesStatistic.getdatastatistics").toString());
					intent.putExtra("shopid", shopInfo.getShopid());
					startActivity(intent);
					dataAnalysisManager.getExistingList().remove("SalesStatistic.getdatastatistics");
				} else {
					showHint(HintType.HT_FAILED, R.string.data_ana_unavialiable_userinfo);
				}
			}
		});
		dataAnalysisManager.setOnRequestFailListener(new OnRequestFailListener() {
			@Override
			public void onFail() {
				showHintString(HintType.HT_FAILED, dataAnalysisManager.getmLastReturnHead().getDescription());
			}
		});
		dataAnalysisManager.fetchData("SalesStatistic.getdatastatistics", null);
	}

	private void oprOrderManage() {
		Intent intent = new Intent(getActivity(), Indent_ManageActivity.class);
		startActivity(intent);
	}

	private void oprMore() {
		Intent intent = new Intent(getActivity(), AppMoreActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "MyPushMessageReceiver:onActivityResult");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				myHandler.sendMessage(myHandler.obtainMessage());
			}
		}).start();
		if (requestCode == REQUEST_SHOP_INFO_ACTIVITY && data != null
				&& data.getParcelableExtra("main_page_info") != null) {
			ShopMainPageInfo shopMainPageInfo = data.getParcelableExtra("main_page_info");
			if (shopMainPageInfo.getHead_url() != null && shopMainPageInfo.getHead_url().length() > 0) {
			}
			if (shopMainPageInfo.getShop_name() != null && shopMainPageInfo.getShop_name().length() > 0) {
				shop_name.setText(shopMainPageInfo.getShop_name());
			}
		}
		// These codes come back after the login that initData opens for a push, so shop info is
		// fetched again under the new session.
		if (requestCode == REQUEST_PUSH_GO_ORDER || requestCode == REQUEST_PUSH_GO_INCOME||requestCode == REQUEST_PUSH_GO_REDNAG) {
			getShopInfo();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	  /**
	   * Set by the first back press and cleared by mHandler's message 2 s later.
	   */
	  boolean isExit;
      Handler mHandler = new Handler() {  
          @Override  
          public void handleMessage(Message msg) {  
              super.handleMessage(msg);  
              isExit = false;  
          }  
  
      };  
      /** Back twice within two seconds goes to the home screen and kills the process. */
      public void exit() {   
          if (!isExit) {  
              isExit = true;  
              Toast.makeText(getApplicationContext(), R.string.index_hint,  
                      Toast.LENGTH_SHORT).show();  
              // The delayed message opens a two-second window. A second back press inside it
              // starts the home screen and kills the process.
              mHandler.sendEmptyMessageDelayed(0, 2000);  
          } else {  
              Intent intent = new Intent(Intent.ACTION_MAIN);  
              intent.addCategory(Intent.CATEGORY_HOME);  
              startActivity(intent);  
              android.os.Process.killProcess(android.os.Process.myPid());  
          }  
      } 
      
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getActivity().getString(R.string.data_analysis_homepage));
		getPopInfoOnResume();
		Log.d(TAG, "onResume()--------");
	}
	/**
	 * Sends an Adobe state whose name is the homepage string followed by the shop id. It needs a
	 * non-null shopInfo and is called only right after getShopInfo sets it.
	 */
	private void traceState() {
		String eventName = getActivity().getString(R.string.data_analysis_homepage) + shopInfo.getShopid();
		Analytics.trackState(eventName, null);
	}
	@Override
	protected void onStop() {
		Log.d(TAG, "onStop()--------");
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getString(R.string.data_analysis_homepage));
		Log.d(TAG, "onPause()--------");
	}
	
	private boolean isfirst=true;
	/**
	 * Runs IsRedBag on the main thread when onCreate's delayed thread posts to it.
	 */
	private Handler myAnimationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			IsRedBag();
			super.handleMessage(msg);
		}
	};
    /**
     * The step the animation starts from. onCreate seeds it from the cached count, and myHandler's
     * worker thread may reset it.
     */
    int k=0;
	// Animates the visitor progress from the stored count up to today's visits.
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (shopInfo == null) {
				return;
			}
			// Today's visit count is read once on the main thread. The worker thread counts up to
			// this value even if shopInfo is replaced meanwhile.
			final int bingingred=shopInfo.getStatistics().getDayvisit();
			Thread mThread = new Thread(new Runnable()  
			  {   
			   public void run()  
			   {   
				   // Reads the preferences file and key suffixed with the shop id. A non-empty
				   // value replaces k only when k is already non-zero; k at 0 stays 0, so the bar
				   // then counts up from zero.
				   SharedPreferences sp= getSharedPreferences("TODAY_VISITOR"+shopInfo.getShopid(), Context.MODE_PRIVATE); 
					  if(sp.getString("TODAY_VISITOR"+shopInfo.getShopid(),"").toString()!=null&&sp.getString("TODAY_VISITOR"+shopInfo.getShopid(),"").toString()!=""&&!sp.getString("TODAY_VISITOR"+shopInfo.getShopid(),"").toString().equals("")){
						  if(k==0){
							  k=0;
						  }else{
						   k=Integer.parseInt(sp.getString("TODAY_VISITOR"+shopInfo.getShopid(),"").toString());
						  }
					  }else{
			 				k=0;
			 		   
		 		   }
                   // One step every 20 ms. For example, k 0 and 25 visits send NEXT with arg1 0 to
                   // 23 and then STOP with arg1 24, leaving iCount at 25 after about half a
                   // second. When k is at or above the visit count, or visits are 0, no message is
                   // sent.
                   for (int i = k; i < bingingred; i++)  
                   { 
                     
                       try  
                       {
                    	   iCount=(i+1)*1;
                           Thread.sleep(20);  
                           // The last step sends STOP and returns, which ends the worker thread.
                           if(i==bingingred-1){
                        	   Message msg=new Message();
                        	   msg.what=STOP;
                        	   msg.arg1=i;
                        	   progressHandler.sendMessage(msg);
                        	   return;
                           }
                           Message msg=new Message();
                           msg.what=NEXT;
                           msg.arg1=i;
                           progressHandler.sendMessage(msg);
                       }   
                       catch (Exception e)  
                       {   
                        e.printStackTrace();
                       }   
                   }   
               }   
             }); 
			mThread.start();  
			super.handleMessage(msg);
		}
	};
	/**
	 * Message codes used only between myHandler's worker thread and progressHandler. They only
	 * have to differ from each other. STOP (the last step) updates the bar like NEXT.
	 */
	protected final static int NEXT = 65537;
	protected final static int STOP = 65536;
	/**
	 * Created in a field initializer, so it is bound to the main thread's looper and can touch
	 * line_progress_bar safely from the worker's messages.
	 */
	private  Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			   { 
			   case STOP:
			   case NEXT: 
			       if (!Thread.currentThread().isInterrupted()) 
			       { 
			         line_progress_bar.setProgress(iCount);
			         // arg1 is the zero-based step, so 19 means the count has reached 20 and the
			         // first marker icon switches; 79 (80 visitors) switches the second. Once
			         // switched, neither icon is changed back here.
			         if(msg.arg1>=19){
				    	redbag_20animicon.setImageResource(R.drawable.small_icon_redbag); 
				         if(msg.arg1>=79){
					    	redbag_80animicon.setImageResource(R.drawable.small_icon_redbag);  
					     }
				     }
			       }

			     break;
			   }
		}
	};

	/**
	 * Returns the activity last passed to setInstance, or null before any onCreate.
	 */
	public static HomeShop_RedBagActivity getInstance() {
		return instance;
	}

	public static void setInstance(HomeShop_RedBagActivity instance) {
		HomeShop_RedBagActivity.instance = instance;
	}

  
	/**
	 * Maps action codes 1, 2 and 5 to 9 to fixed names; codes 3, 4 and any others give "UNKNOWN".
	 */
	public static String actionToString(int action) {
		switch (action) {
			case 1:
				return "ACTION_AUTHORIZING";
			case 2:
				return "ACTION_GETTING_FRIEND_LIST";
			case 6:
				return "ACTION_FOLLOWING_USER";
			case 5:
				return "ACTION_SENDING_DIRECT_MESSAGE";
			case 7:
				return "ACTION_TIMELINE";
			case 8:
				return "ACTION_USER_INFOR";
			case 9:
				return "ACTION_SHARE";
			default: {
				return "UNKNOWN";
			}
		}
	}

	
	/**
	 * Decodes the drawable named "small_lv_" plus the level, so level "3" looks up "small_lv_3".
	 * The resource id comes from ShareSDK's resource helper rather than from R.
	 */
	private Bitmap getRes(String name) {
		String resName = "small_lv_" + name;
		int resId = cn.sharesdk.framework.utils.R.getBitmapRes(this, resName);
		return BitmapFactory.decodeResource(getResources(), resId);
	}
}
