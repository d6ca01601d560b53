/*
 * Shows a red packet screen with three looping coin animations and, when the background is tapped,
 * asks the server to open the packet. initData fills money, createdate, SignString, msouce and
 * shopid from intent extras, or, when the isPushRedbag extra is "true", from a "Redbag.competency"
 * request. onClick sends those fields as "RedBag.OpenRedBag". If the response has isSuccessful
 * set, RedBagOnActivity is started with its data and this screen finishes; otherwise the
 * description is shown as a toast. A failed request opens Out_RedBag_Activity. The back key asks
 * for confirmation before finishing.
 */
package com.fenvonix.app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SenceRedBagDataManager;

import org.json.JSONObject;

/**
 * <p> 软解红包 </p>  
 */
public class RedBagActivity extends StepActivity implements View.OnClickListener {

	private ImageView redbag;
	/**
	 * Points to the most recently created instance; it is set in onCreate and never cleared here.
	 */
	public static RedBagActivity instance;
	/**
	 * These four fields start out holding their own key names and are normally replaced in
	 * initData before any tap.
	 */
	private String money = "money";
	private String createdate="createdate";
	private String SignString = "SignString";
	private String msouce = "msouce";
	private SenceRedBagDataManager redBagDataManager;
	private ImageView yuanbao_animation_c;
	private ImageView yuanbao_animation_c1;
	private ImageView yuanbao_animation_c2;
	private AnimationDrawable animationDrawable1;
	private AnimationDrawable animationDrawable;
	private AnimationDrawable animationDrawable2;
	/**
	 * Intent extra keys read in initData.
	 */
	public static final String ISPUSHREDBAG = "isPushRedbag";
	public static final String SIGNSTRING = "SignString";
	public static final String MSOUCE = "msouce";
	public static final String CREATEDATE = "createdate";
	public static final String MONEY = "money";
	public static final String SHOPID = "shopid";
	private String isPushRedbag;//从push来后，再点击领取，请求接口
	private String shopid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
	@Override
	protected void createContent() {
		setContentView(R.layout.redbag_layout);
	}

	@Override
	protected void findViews() {
		redbag = (ImageView) findViewById(R.id.redbag_background);
		yuanbao_animation_c = (ImageView) findViewById(R.id.yuanbao_animation_c);
		yuanbao_animation_c1 = (ImageView) findViewById(R.id.yuanbao_animation_c_1);
		yuanbao_animation_c2 = (ImageView) findViewById(R.id.yuanbao_animation_c_2);
	}

	@Override
	protected void initData() {
		
		isPushRedbag = getIntent().getStringExtra(ISPUSHREDBAG);
		shopid = getIntent().getStringExtra(SHOPID);
		// Three cases: null reads every value from extras; "true" requests them; any other value
		// leaves the four fields at their initial strings; shopid was already read in every case.
		if (isPushRedbag != null) {
			if (isPushRedbag.equals("true")) {
				//做请求
				redBagDataManager = new SenceRedBagDataManager(getActivity());
				redBagDataManager.setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
					
					@Override
					public void onSuccess() {
						// The values arrive asynchronously, so a tap before this runs sends the
						// initial field values.
						JSONObject jsonCashredbag = redBagDataManager.getExistingList().optJSONObject("Redbag.competency").optJSONObject("cashredbag");
						createdate = jsonCashredbag.optString(CREATEDATE);
						money = jsonCashredbag.optString(MONEY);
						SignString = jsonCashredbag.optString(SIGNSTRING);
						msouce = jsonCashredbag.optString(MSOUCE);
					}
				});
				redBagDataManager.fetchData("Redbag.competency",null);
				
			}
		} else {
			money = getIntent().getStringExtra(MONEY);
			createdate = getIntent().getStringExtra(CREATEDATE);
			msouce = getIntent().getStringExtra(MSOUCE);
			SignString = getIntent().getStringExtra(SIGNSTRING);
			shopid = getIntent().getStringExtra(SHOPID);
		}
		// Each view gets the yuanbao animation; the cast to AnimationDrawable needs that resource
		// to be a frame animation, and start begins its playback.
		yuanbao_animation_c.setImageResource(R.anim.yuanbao);
		yuanbao_animation_c1.setImageResource(R.anim.yuanbao);
		yuanbao_animation_c2.setImageResource(R.anim.yuanbao);
		animationDrawable = (AnimationDrawable) yuanbao_animation_c.getDrawable();
		animationDrawable.start();
		animationDrawable1 = (AnimationDrawable) yuanbao_animation_c1.getDrawable();
		animationDrawable1.start();
		animationDrawable2 = (AnimationDrawable) yuanbao_animation_c2.getDrawable();
		animationDrawable2.start();
	}

	@Override
	protected void setListener() {
		redbag.setOnClickListener(this);
	}

	@Override
	public void free() {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the confirmation dialog; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.redbag_background:
			// A new manager replaces the base class's one on each tap, and its listeners are
			// attached before fetchData.
			setSceneDataManager(new SenceRedBagDataManager(getActivity()));
			getSceneDataManager().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

				@Override
				public void onSuccess() {
					JSONObject optJSONObject = getSceneDataManager().getExistingList().optJSONObject("RedBag.OpenRedBag_ALL");
					Log.e("wwwwwwwwfffffffffgggggggggg", ""+optJSONObject);
					JSONObject optJSONObject_ = optJSONObject.optJSONObject("data");
					// isSuccessful and data come from the "RedBag.OpenRedBag_ALL" entry; if data
					// is missing, the concatenation passes the string "null" as redJson.
					if(optJSONObject.optBoolean("isSuccessful")){
						Intent intent = new Intent(RedBagActivity.this, RedBagOnActivity.class);
						intent.putExtra("redJson", ""+optJSONObject_);
						startActivity(intent);
						finish();
					}else{
						Toast.makeText(getActivity(), ""+optJSONObject.optString("description"),Toast.LENGTH_SHORT).show();
					}
					
				}
			});
			getSceneDataManager().setOnRequestFailListener(new DataManager.OnRequestFailListener() {
				
				@Override
				public void onFail() {
					
					Log.e("onFailonFailonFailonFail", "        onFail");
					// This screen stays open underneath.
					Intent intent = new Intent(RedBagActivity.this,Out_RedBag_Activity.class);
					startActivity(intent);
					}
			});
			// The request keys differ from the extra keys: signString, moneySource and shopId.
			Bundle info = new Bundle();
			info.putString("money", money);
			info.putString("signString", SignString);
			info.putString("moneySource", msouce);
			info.putString("createdate", createdate);
			info.putString("shopId", shopid);
			getSceneDataManager().fetchData("RedBag.OpenRedBag", info);
			break;
		}
	}
	
	/**
	 * Confirm dismisses the dialog and finishes; cancel only dismisses, leaving the packet
	 * unopened.
	 */
	protected void dialog() {   
        AlertDialog.Builder builder = new AlertDialog.Builder(this);   
        builder.setMessage("确定要放弃领取红包？");   
        builder.setTitle("提示");   
        builder.setPositiveButton("确认",    
                new android.content.DialogInterface.OnClickListener() {   
                    @Override   
                    public void onClick(DialogInterface dialog, int which) {   
                        dialog.dismiss();   
                        finish();
                    }   
                });   
        builder.setNegativeButton("取消",   
                new android.content.DialogInterface.OnClickListener() {   
                    @Override   
                    public void onClick(DialogInterface dialog, int which) {   
                        dialog.dismiss();   
                    }   
                });   
        builder.create().show();   
    }
}
