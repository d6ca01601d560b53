/*
 * Runs the shop-editing screen, where the shop's head image, background image, name, signature and
 * template are shown and changed. initData starts a chain: oprMyshop fetches "shop.shopinfo" and
 * parses it into a Shop, and on success butifyShop fetches "shop.GetShopTemplate" and loads the
 * images and text. Name and signature edits go through BeautifyEditActivity, and template changes
 * go through Beautify_TemplateActivity with request code 800. Head and background images are
 * picked with ChosePhotoDialog, cropped to tmp.jpg, then uploaded, with img_headOrBack choosing
 * the endpoint. closeOpration hands the edited values back to the caller under result code
 * BEAUTIFY_SHOP.
 */
package com.fenvonix.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.adobe.mobile.Analytics;
import com.fenvonix.app.R;
import com.fenvonix.app.base.ApplicationData;
import com.fenvonix.app.base.BaseDialog;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.base.TransProgressBar;
import com.fenvonix.app.bean.Shop;
import com.fenvonix.app.bean.ShopMainPageInfo;
import com.fenvonix.app.protocal.DataManager.CACHEOPR;
import com.fenvonix.app.protocal.DataManager.OnRequestFailListener;
import com.fenvonix.app.protocal.DataManager.OnRequestSuccessListener;
import com.fenvonix.app.protocal.ObjectMaker;
import com.fenvonix.app.protocal.SenceHistoryDataManager;
import com.fenvonix.app.protocal.SenceShopDataManager;
import com.fenvonix.app.tools.AlertManager.HintType;
import com.fenvonix.app.tools.ImageHelper;
import com.fenvonix.app.tools.TempPhotoProvider;
import com.fenvonix.app.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnClickListener lets the single onClick method serve all seven views registered in
 * setListener, branching on the view id.
 */
public class BeautifyTheShopActivity extends StepActivity implements OnClickListener{
	private TextView btnBack;
	private TextView action;
	private TextView title;
	/**
	 * Set to FLAG_HEAD or FLAG_BACK just before the photo dialog opens, and read in
	 * onActivityResult after cropping to pick the upload. It starts at 0, so neither upload branch
	 * runs until one of the two buttons has been tapped.
	 */
	private int img_headOrBack;
	/**
	 * Extra keys shared by the result intent built in closeOpration and the intent sent to
	 * Beautify_TemplateActivity.
	 */
	public final static String SHOPINFO_JSON = "shopinfo_json";
	public final static String TEMPLTE_IMAGEURL = "templte_imageurl";
	public static final String SIGNATRUE = "signatrue";
	public static final String SHOP_NAME = "shop_name";
	public static final String SHOP_HEAD = "shop_head";
	public static final String SHOP_ID = "shop_id";
	public static final String SHOP_URL = "shop_url";
	public static final String SHOP_BACKGROUND = "shop_background";
	/**
	 * Request code for the crop that toCropImage starts on the camera path. onActivityResult has
	 * no branch of its own for it, so a RESULT_OK reply lands in the final upload branch.
	 */
	public static final int CROP_RETURN = 0x1e;
	public static final int SIGN_SHAREINTEGAR = 0X206;
	/**
	 * Message what value that onHandleMessage answers by starting toCropImage.
	 */
	public static final int SIGN_AFTER_ROTATE_BITMAP = 0x12;
	private SenceShopDataManager shopDataManager;
	private ShopMainPageInfo shopMainPageInfo;
	private SenceHistoryDataManager historyDataManager;
	// 头像、背景、模板
	private RelativeLayout headbtn;
	private ImageView headimage;
	private RelativeLayout backgroundbtn;
	private ImageView backgroundimage;
	private RelativeLayout templatebtn;
	private ImageView templateimage;
	// 名称、签名
	private LinearLayout namebtn;
	private TextView name;
	private LinearLayout signaturebtn;
	private TextView signature_text;
	/**
	 * shopinfo_json keeps the raw "shop.shopinfo" object as text, so butifyShop can convert it
	 * again and the template screen can be given it unchanged.
	 */
	private String shopinfo_json,templte_imageurl,comment,istem;
	private Shop myShop;
	private String settext;
	private String signatrue,shop_head,shop_background,shop_name,shop_id,shop_url;
	String nameStr;
	String signatureStr;
	private static final int FLAG_HEAD = 0x0a;
	private static final int FLAG_BACK = 0x14;
	private TransProgressBar progressBar;
	private ChosePhotoDialog mChosePhotoDialog;
	Dialog dialog;
	private BaseDialog actionDialog;
	public  static  String sharehint;
	public  static String shareContext;
	private boolean isshare = true;
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
	Date curDate = new Date(System.currentTimeMillis());
	String strcurDate = formatter.format(curDate);
	//	固定代码块：更改背景图片、修改头像必须的变量及常量
	private static final int REQUEST_ALBUM_CROP = 0X1f;//相册剪切
	/**
	 * Holds the decoded cropped picture from the moment the upload is sent until the success
	 * callback shows it in headimage or backgroundimage.
	 */
	private Bitmap cahceBitmap;//缓存裁剪到的图片
	private String shareUrl ;
	/**
	 * Passed to setResult in closeOpration in place of RESULT_OK, so the caller must check this
	 * value.
	 */
	public  static final int BEAUTIFY_SHOP = 0x28;

	@Override
	protected void createContent() {
		setContentView(R.layout.beautify_the_shop);
		ShareSDK.initSDK(this);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		btnBack = (TextView) findViewById(R.id.back);
		action = (TextView) findViewById(R.id.action);
		name = (TextView) findViewById(R.id.deautify_nametext);
		signature_text = (TextView) findViewById(R.id.deautify_signature_text);
		headimage = (ImageView) findViewById(R.id.deautify_headimage);
		backgroundimage = (ImageView) findViewById(R.id.deautify_backgroundimage);
		templateimage = (ImageView) findViewById(R.id.deautify_templateimage);
		headbtn = (RelativeLayout) findViewById(R.id.deautify_headimage_relative);
		backgroundbtn = (RelativeLayout) findViewById(R.id.deautify_background_relative);
		namebtn = (LinearLayout) findViewById(R.id.deautify_name_relative);
		signaturebtn = (LinearLayout) findViewById(R.id.deautify_signature_relative);
		templatebtn = (RelativeLayout) findViewById(R.id.deautify_template_relative);
	}

	@Override
	protected void initData() {
		// The fetch chain starts only after the title and the preview action are set up, and
		// historyDataManager is created here so butifyShop and onResume can reuse it.
		setSceneDataManager(new SenceShopDataManager(getActivity()));
		historyDataManager = new SenceHistoryDataManager(getActivity());//获取模板数据
		title.setText(getString(R.string.deautify));
		action.setText(getString(R.string.deautify_preview));
		action.setVisibility(View.VISIBLE);
		oprMyshop();//获取店铺信息
	}
	
	private void sendTemplate()
	{
		// Shows templte_imageurl through ImageLoader; it only has a value after a Checked template
		// item has been found.
		ImageLoader.getInstance().displayImage(templte_imageurl, templateimage);
	}
	/**初始化名称，签名等数据*/
	private void initText()
	{
		name.setText(shop_name);
		if(signatrue != null && signatrue.toString().length()>12)
		{
			signature_text.setText(signatrue.substring(0,12)+"...");
		}else{
			signature_text.setText(signatrue);
		}

	}
	
	private void oprMyshop()//获取店铺信息
	{
		// The progress dialog is made once and reused on later calls; its cancel listener does
		// nothing.
		if(progressBar == null) {
			// 创建进度dialog
			progressBar = new TransProgressBar(getActivity(), new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
		}
		progressBar.show();//获取店铺信息请求
		shopDataManager = new SenceShopDataManager(getActivity());
		shopDataManager.setOnRequestSuccessListener(new OnRequestSuccessListener() {

			@Override
			public void onSuccess() {
				// The parsed shop fields are filled in only when the reply holds a "shop.shopinfo"
				// object.
				if (shopDataManager.getExistingList().optJSONObject("shop.shopinfo") != null) {
					shopinfo_json = shopDataManager.getExistingList().optJSONObject("shop.shopinfo").toString();
					try {
						myShop = ObjectMaker.getInstance().convert(shopinfo_json, Shop.class);
						if(myShop!=null&&!"".equals(myShop)){
							shop_head = myShop.getHeadsculptureurl();
							shop_background = myShop.getBackupimgurl();
							shop_name = myShop.getShopname();
							signatrue = myShop.getShopdescription();
							// Appending "" turns the numeric shop id into the String that the edit
							// screen and the upload Bundle take.
							shop_id = myShop.getShopid() + "";
							// The "&preview=true" suffix is swapped for "&preview=1" when preview
							// is tapped. For example, an html5url ending "?id=5" is stored as
							// "?id=5&preview=true" and opened as "?id=5&preview=1".
							shop_url = myShop.getHtml5url()+"&preview=true";
							// The template fetch starts only after the shop fields are set,
							// because its success path reparses shopinfo_json and fills the views
							// from these fields.
							butifyShop();
						}else{
							Toast.makeText(BeautifyTheShopActivity.this, "店铺信息获取失败", Toast.LENGTH_LONG).show();
							finish();
						}
					} catch (Exception e) {
						// A conversion exception is only printed; the progress dialog below is
						// still cancelled either way.
						e.printStackTrace();
					}	
					if(progressBar != null && progressBar.isShowing()) {
						progressBar.cancel();
					}
				}
			}
		});
		shopDataManager.setOnRequestFailListener(new OnRequestFailListener() {
			
			@Override
			public void onFail() {
				// Shows the server's description from the last return head as the failure hint.
				showHintString(HintType.HT_FAILED, shopDataManager.getmLastReturnHead().getDescription());
				shopDataManager.getmLastReturnHead().getStatusCode().equals("402");
				if(progressBar != null && progressBar.isShowing()) {
					progressBar.cancel();
				}
				
			}
		});
		shopDataManager.fetchData("shop.shopinfo", new Bundle(), CACHEOPR.PAIR_ONE_LISTEN);
		
	}

	
	private void butifyShop() {//获取模板信息
		// Reuses the manager made in initData, and makes a new one only if that one is missing.
		historyDataManager = historyDataManager == null ? new SenceHistoryDataManager(getActivity()) : historyDataManager;
		historyDataManager.setOnRequestSuccessListener(new OnRequestSuccessListener() {

			@Override
			public void onSuccess() {

				try
				{
					JSONObject j = historyDataManager.getExistingList().optJSONObject("shop.GetShopTemplate");
					if( j != null && !"".equals(j) ) {
						Log.i("TAG", "我的店铺"+j.toString());
						// getJSONArray throws JSONException when "Items" is missing; the outer
						// catch only prints it, and no views are filled.
						JSONArray jsonitem = j.getJSONArray("Items");
						for (int i = 0; i < jsonitem.length(); i++) {
							JSONObject jsonObjectitem = jsonitem.getJSONObject(i);
							// Every Checked item reruns the full view load, so with several
							// Checked items the last one's TempImgUrl wins.
							if(jsonObjectitem.getBoolean("Checked"))
							{
								Log.i("TAG", "我的店铺跳转");
								MobclickAgent.onEvent(getActivity(), "2027");
								templte_imageurl = jsonObjectitem.getString("TempImgUrl");
								try {
									// Re-converts the stored shop JSON into myShop; a failure
									// shows the load-failed hint but the views are still filled.
									myShop = ObjectMaker.getInstance().convert(shopinfo_json, Shop.class);
								} catch (Exception e) {
									showHint(HintType.HT_FAILED, R.string.add_product_load_failed);
									e.printStackTrace();
								}
								// A fresh ShopMainPageInfo is made on each load; the head upload
								// callback later records the new head URL in it.
								shopMainPageInfo = new ShopMainPageInfo();
								initBackAndHeadImg();
								initText();
								sendTemplate();
							}
						}
					}
					else
					{
						Toast.makeText(BeautifyTheShopActivity.this, "数据获取失败", Toast.LENGTH_LONG).show();
						finish();
					}
				

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		Bundle info = new Bundle();
		historyDataManager.fetchData("shop.GetShopTemplate", info);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		action.setOnClickListener(this);
		headbtn.setOnClickListener(this);
		backgroundbtn.setOnClickListener(this);
		namebtn.setOnClickListener(this);
		signaturebtn.setOnClickListener(this);
		templatebtn.setOnClickListener(this);
	}
	
	@Override
	public void closeOpration() {
		Intent intent = new Intent();
		intent.putExtra(SHOP_HEAD, shop_head);
		intent.putExtra(SHOP_BACKGROUND, shop_background);
		intent.putExtra(SHOP_NAME, name.getText().toString());
		intent.putExtra(SIGNATRUE, signatrue);
		intent.putExtra(TEMPLTE_IMAGEURL, templte_imageurl);
		intent.putExtra("istimplte_dialog", istem);
		setResult(BEAUTIFY_SHOP, intent);
		super.closeOpration();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			closeOpration();
			break;
		case R.id.deautify_name_relative://店名
			// The name and signature rows open the same edit screen with the same extras and
			// differ only in the title; both replies come back under BEAUTIFY_EDIT.
			Intent intent_name = new Intent(this,BeautifyEditActivity.class);
			intent_name.putExtra("beautify_edittitle", getString(R.string.deautify_edit_shopname));
			intent_name.putExtra("beautify_name", shop_name);
			intent_name.putExtra("beautify_signature", signatrue);
			intent_name.putExtra("shop_id",shop_id);
			startActivityForResult(intent_name, BeautifyEditActivity.BEAUTIFY_EDIT);
			
			break;
		case R.id.deautify_signature_relative://标语
			Intent intent_signature = new Intent(this,BeautifyEditActivity.class);
			intent_signature.putExtra("beautify_edittitle",getString(R.string.deautify_edit_shopsignature));
			intent_signature.putExtra("beautify_name", shop_name);
			intent_signature.putExtra("beautify_signature", signatrue);
			intent_signature.putExtra("shop_id",shop_id);
			startActivityForResult(intent_signature, BeautifyEditActivity.BEAUTIFY_EDIT);
			break;
		case R.id.deautify_headimage_relative://更改头像
			setHeadImg();
			break;
		case R.id.deautify_background_relative://更改背景图片
			setBackground();
			break;
		case R.id.deautify_template_relative://更改模板
			MobclickAgent.onEvent(getActivity(), "2030");
			Intent intent_template = new Intent(this,Beautify_TemplateActivity.class);
			intent_template.putExtra(SHOPINFO_JSON, shopinfo_json);
			intent_template.putExtra(TEMPLTE_IMAGEURL, templte_imageurl);
			// 800 serves as both the request code here and the result code that the template
			// screen returns a new URL with, as checked in onActivityResult.
			startActivityForResult(intent_template,800);
			break;
		
		case R.id.action://店铺预览
			// shop_url stays null until the shop info request has succeeded, so preview is refused
			// before that.
			if(shop_url==null)
			{
				Toast.makeText(this, "数据丢失，跳转失败", Toast.LENGTH_LONG).show();
			}
			else
			{
				Intent intent = new Intent(this, ProductInfoWebActivity.class);
				intent.putExtra("url", shop_url.replaceAll("&preview=true", "&preview=1"));
				intent.putExtra("title", getString(R.string.share_shop_preview));
				startActivity(intent);
			}
			

			break;
		default:
			break;
		}

	}
	@Override
	protected void onHandleMessage(Message msg) {
		// Only the after-rotation message is handled here; every message is also passed to the
		// superclass.
		switch (msg.what) {
		case SIGN_AFTER_ROTATE_BITMAP:
			toCropImage();
			break;
		}
		super.onHandleMessage(msg);
	}
	private void toCropImage() {
		// Crops tmp.jpg in place to a 640x640 square. The read and write grants let the crop app
		// open and overwrite the provider URI.
		Intent cintent = new Intent("com.android.camera.action.CROP");
		cintent.setDataAndType(TempPhotoProvider.uriFor("tmp.jpg"), "image/*");
		cintent.putExtra("output", TempPhotoProvider.uriFor("tmp.jpg"));// 输出到文件系统中的tmp.jpg文件
		cintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		cintent.putExtra("aspectX", 1);
		cintent.putExtra("aspectY", 1);
		cintent.putExtra("outputX", 640); 
		cintent.putExtra("outputY", 640);
		cintent.putExtra("scale", true);
		cintent.putExtra("scaleUpIfNeeded", true); 
		cintent.putExtra("noFaceDetection", true);
		// Started from getActivity() with CROP_RETURN, so the cropped result returns through
		// onActivityResult's upload branch.
		getActivity().startActivityForResult(cintent, CROP_RETURN);
	}


	// 加载头像、背景和模板图片
	private void initBackAndHeadImg(){
		AppUtils.loadHeadImg(shop_head, headimage);
		AppUtils.loadBackImg(getActivity(), shop_background, backgroundimage);
		// The template image is loaded only when a URL is known; the head and background are
		// always passed to AppUtils.
		if(templte_imageurl != null)
		AppUtils.loadTempalteImg(templte_imageurl, templateimage);
	}
	/**
	 * 设置头像
	 */
	private void setHeadImg() {
		// The head and background pickers use the same 640x640 dialog and differ only in the flag,
		// which the crop result depends on.
		if(isSDValiable()) {
			img_headOrBack = FLAG_HEAD;
			mChosePhotoDialog = new ChosePhotoDialog(this, false);
			mChosePhotoDialog.showDialog(640, 640);
		}
	}
	/**
	 * 设置背景图
	 */
	private void setBackground () {
		if(isSDValiable()) {
			img_headOrBack = FLAG_BACK;
			mChosePhotoDialog = new ChosePhotoDialog(this, false);
			mChosePhotoDialog.showDialog(640, 640);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Checks run in order: the edit reply, then result code 800 from the template screen, then
		// the RESULT_OK photo chain. The signature is cut with the same 12-character rule as
		// initText.
		if (requestCode == BeautifyEditActivity.BEAUTIFY_EDIT && intent != null) {
			nameStr = intent.getStringExtra("beautify_name");
			signatureStr = intent.getStringExtra("beautify_signature");
			shop_name = nameStr;
			signatrue = signatureStr;
			name.setText(nameStr);
			if (signatureStr.length()>12)	
			signature_text.setText(signatrue.substring(0,12)+"...");
			else
			signature_text.setText(signatureStr);	
		}
		if (resultCode == 800) {
			// Only the URL is stored here; the template image itself is reloaded by the
			// "shop.GetShopTemplate" fetch that onResume makes when this screen returns to the
			// front.
			templte_imageurl = intent.getStringExtra(TEMPLTE_IMAGEURL);
			if(templte_imageurl != null)
			Log.i("TAG", "bbbbb接收到信息");
		}


		// The camera request expects the picture to already be at tmp.jpg. It is rotated in a thread, and
		// the crop starts from onHandleMessage when SIGN_AFTER_ROTATE_BITMAP arrives.
		if(resultCode == Activity.RESULT_OK)
		{if (requestCode == ChosePhotoDialog.RCODE_FROM_CAMERA) {						
			// The lock progress is shown while the photo is rotated off the main thread to match
			// its stored orientation degree.
			showLockTransProgress(3000);						
				ImageHelper.roateBitmapInThread(ApplicationData.getTempPhotoPath()+"tmp.jpg", ImageHelper.readPictureDegree(ApplicationData.getTempPhotoPath()+"tmp.jpg"), getDefaultHandler());							
			}
			else 
				if (requestCode == ChosePhotoDialog.RCODE_FROM_ALBUME) {
					// The album request carries the chosen image as a URI in the result intent. The crop
					// writes a 640x640 JPEG back to tmp.jpg instead of returning bitmap data.
					Uri imageUri = intent.getData();
					Intent cropIntent = new Intent("com.android.camera.action.CROP");  
					cropIntent.setDataAndType(imageUri, "image/*");  
					cropIntent.putExtra("aspectX", 1);//裁剪框比例
					cropIntent.putExtra("aspectY", 1);
					cropIntent.putExtra("outputX", 640);//输出图片大小
					cropIntent.putExtra("outputY", 640);
					cropIntent.putExtra("scale", true);
					cropIntent.putExtra("scaleUpIfNeeded", true); 
					cropIntent.putExtra("noFaceDetection", true); 
					cropIntent.putExtra("return-data", false);//裁剪返回数据的形式为bitmap或者uri
					cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
					Uri cropUri = Uri.fromFile(new File(ApplicationData.getTempPhotoPath()+"tmp.jpg"));//将裁剪之后的图片保存至本地地址
					cropIntent.putExtra("output", cropUri);  
					// This crop's result comes back under REQUEST_ALBUM_CROP and so reaches the
					// upload branch below.
					startActivityForResult(cropIntent, REQUEST_ALBUM_CROP);
					
				}
				else {
				// 裁剪完成后上传图片
				BitmapFactory.Options option=new BitmapFactory.Options();
						// Decodes the cropped tmp.jpg into cahceBitmap so the success callback can
						// show it without waiting for the server image.
						cahceBitmap=	BitmapFactory.decodeFile(ApplicationData.getTempPhotoPath()+"tmp.jpg",option);
				if(img_headOrBack==FLAG_HEAD){				
					// A new scene manager is made for each upload, so the listener set here is the
					// only one on it.
					setSceneDataManager(new SenceShopDataManager(getActivity()));
					getSceneDataManager().setOnRequestSuccessListener(new OnRequestSuccessListener() {

						@Override
						public void onSuccess() {
							
							MobclickAgent.onEvent(getActivity(), "2000");
							// The "filename" field of the "shop_upload_head" reply becomes the new
							// head value in the view, shop_head, shopMainPageInfo and myShop.
							AppUtils.saveHeadFromUri(headimage, cahceBitmap, 
									getSceneDataManager().getExistingList().optJSONObject("shop_upload_head").optString("filename"));
							ImageLoader.getInstance().clearMemoryCache();
							if (shopMainPageInfo != null) {
								shopMainPageInfo.setHead_url(
										getSceneDataManager().getExistingList().optJSONObject("shop_upload_head").optString("filename"));
							}
							shop_head = getSceneDataManager().getExistingList().optJSONObject("shop_upload_head").optString("filename");
							if (myShop != null) {
								myShop.setHeadsculptureurl(getSceneDataManager().getExistingList()
										.optJSONObject("shop_upload_head").optString("filename"));
							}
						}
					});
					Bundle info = new Bundle();
					// The upload uses myShop's id, so it relies on the shop info having loaded
					// first.
					info.putString("shopId", myShop.getShopid() + "");
					File file = new File(ApplicationData.getTempPhotoPath()+"tmp.jpg");
					getSceneDataManager().submitWithFile("shop_upload_head", info, file);

				}
				// The background path mirrors the head path, but its success only updates
				// backgroundimage and shop_background, not myShop.
				if(img_headOrBack==FLAG_BACK){
					
					setSceneDataManager(new SenceShopDataManager(getActivity()));
					getSceneDataManager().setOnRequestSuccessListener(new OnRequestSuccessListener() {

						@Override
						public void onSuccess() {
							MobclickAgent.onEvent(getActivity(), "2001");

							AppUtils.saveBackFromUri(getActivity(), backgroundimage, cahceBitmap, 
									getSceneDataManager().getExistingList().optJSONObject("shop_upload_back").optString("filename"));
							shop_background = getSceneDataManager().getExistingList().optJSONObject("shop_upload_back").optString("filename");
							ImageLoader.getInstance().clearMemoryCache();
						}
					});
					Bundle info = new Bundle();
					info.putString("shopId", myShop.getShopid() + "");
					File file = new File(ApplicationData.getTempPhotoPath()+"tmp.jpg");
					getSceneDataManager().submitWithFile("shop_upload_back", info, file);

				}
				// Runs right after the upload is sent, before its asynchronous success callback,
				// which clears the cache once more.
				ImageLoader.getInstance().clearMemoryCache();
				System.gc();
				}
			}
		else
		{
			if(requestCode == 800)
			{
				// A non-OK reply from the template screen carries the "istimplte_dialog" flag,
				// which closeOpration passes back.
				istem = intent.getStringExtra("istimplte_dialog");
			}
		}
			
	}

	@Override
	protected void onResume() {
		super.onResume();
		traceState();
		// Each resume swaps historyDataManager's listener for one that only reloads the Checked
		// template image. butifyShop sets its own listener when it runs, so the last listener set
		// handles the next reply.
		historyDataManager.setOnRequestSuccessListener(new OnRequestSuccessListener() {

			@Override
			public void onSuccess() {
				String temp;
				JSONObject j;
				try {
					j = historyDataManager.getExistingList().optJSONObject("shop.GetShopTemplate");
					// A missing template object returns quietly here, unlike butifyShop, which
					// shows a toast and finishes.
					if (j == null) {
						return;
					}
					JSONArray jsonitem = j.getJSONArray("Items");
					for (int i = 0; i < jsonitem.length(); i++) {
						JSONObject jsonObjectitem = jsonitem.getJSONObject(i);
						temp = jsonObjectitem.getString("TempImgUrl");				
						if(jsonObjectitem.getBoolean("Checked"))
						{												
							AppUtils.loadTempalteImg(jsonObjectitem.getString("TempImgUrl"), templateimage);
						}									
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		Bundle info = new Bundle();
		historyDataManager.fetchData("shop.GetShopTemplate", info);
		}
	
	@Override
	public void free() {
	}

	/**
	 * 数据分析
	 */
	private void traceState() {
		// Reports this screen's state to Adobe Analytics under the name in
		// R.string.data_analysis_butify, with no extra context data.
		Analytics.trackState(getActivity().getString(
				R.string.data_analysis_butify), null);
	}
	/**
	 * 判断sd卡是否可用
	 */
	private boolean isSDValiable () {
		// Returns whether ApplicationData reports an SD card and shows the failure hint when it
		// does not, so callers only need to skip opening the dialog.
		boolean flag = false;
		if(ApplicationData.ExistSDCard()) {
			flag = true;
		}else {
			showHint(HintType.HT_FAILED, R.string.shop_shop_sdcard_inavaliable);
			
		}
		return flag;
	}
}
