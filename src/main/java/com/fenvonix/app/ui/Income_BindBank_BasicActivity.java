/*
 * Collects a name and an identity card number and submits them for verification as one step of
 * binding a bank account. The submit button is enabled only while the ID field holds at least 15
 * characters. A click on submit registers success and failure callbacks and then sends a
 * Withdrawals.VerifyCard request that carries the token and request time from the launching
 * intent. On success, the response, the entered name and the basictype extra are passed on to
 * Income_BindBank_CardActivity. On failure, the server's description is shown as a hint.
 */
package com.fenvonix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.adobe.mobile.Analytics;
import com.fenvonix.app.R;
import com.fenvonix.app.base.StepActivity;
import com.fenvonix.app.protocal.DataManager;
import com.fenvonix.app.protocal.SenceIncomeDataManager;
import com.fenvonix.app.tools.AlertManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 绑定账户(基本信息)页面
 */
public class Income_BindBank_BasicActivity extends StepActivity implements View.OnClickListener{
		
	private TextView title, btnBack, submit;	
	private EditText editName, editIdcard;
	/**
	 * Set in onCreate to the most recently created instance of this activity.
	 */
	public static Income_BindBank_BasicActivity instance;
	String  optJSONObject1, strBankName, strWithDrawaltoken, strRequstTime;
	int intid;
	private String basictype;
	/**
	 * Same key that initData reads as a literal to get basictype from the intent.
	 */
	public static final String BASICTYPE = "basictype";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
	
	@Override
	protected void createContent() {
		setContentView(R.layout.income_bindbank_basiclayout);
	}
	
	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		btnBack = (TextView) this.findViewById(R.id.back);
		editName = (EditText) this.findViewById(R.id.identity_basicname);
		editIdcard = (EditText) this.findViewById(R.id.identity_basicidcard);
		submit = (TextView) this.findViewById(R.id.btn_identityidcard_submit);
	}
	
	@Override
	protected void initData() {
		title.setText("基本信息");
		setSceneDataManager(new SenceIncomeDataManager(getActivity()));
		Intent intent = this.getIntent(); 
		strWithDrawaltoken = intent.getStringExtra("WithDrawaltoken");
		strRequstTime = intent.getStringExtra("strRequstTime");
		basictype = intent.getStringExtra("basictype");
		
		editIdcard.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

				// Counts characters, not valid digits: 14 characters leave the button disabled and
				// grey, and the 15th enables it.
				if (s.length() >= 15) {
					submit.setTextColor(getResources().getColor(R.color.whith));
					submit.setBackgroundResource(R.drawable.abdraw_common_submint);
					submit.setEnabled(true);
					submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.submitbtn));
					
				} else {
					submit.setTextColor(getResources().getColor(R.color.txtview_hint_color));
					submit.setEnabled(false);
					submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.submitdownbtn));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
	}
	
	@Override
	protected void setListener() {
		btnBack.setOnClickListener(this);
		submit.setOnClickListener(this);		
	}
	
	@Override
	public void free() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		case R.id.btn_identityidcard_submit:	
			// Both callbacks are registered before fetchData on every click, so each response is
			// handled by the handlers set for that submission.
			getSceneDataManager().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
				
				@Override
				public void onSuccess() {
					JSONObject optJSONObject = getSceneDataManager().getExistingList().optJSONObject("Withdrawals.VerifyCard");
					Log.e("WITHDRAWALS_VERIFYCARD", optJSONObject+"");
					// String.valueOf makes a null basictype log as "null" rather than throwing.
					Log.e("绑定身份证\t", new StringBuilder(String.valueOf(basictype)).toString());
					Intent intent = new Intent(Income_BindBank_BasicActivity.this,Income_BindBank_CardActivity.class);
					// The response is passed as a string, so a missing entry arrives in the next
					// screen as the text "null".
					intent.putExtra("optJSONObject",optJSONObject+"");
					intent.putExtra("stringname",editName.getText().toString());
					intent.putExtra("type",basictype);
					startActivity(intent);
				}
			});		
			getSceneDataManager().setOnRequestFailListener(new DataManager.OnRequestFailListener() {
				@Override
				public void onFail() {
					// The message comes from the description in the last returned header, not from
					// local text.
					showHintString(AlertManager.HintType.HT_FAILED, getSceneDataManager().getmLastReturnHead().getDescription().toString());
					
				}
			});
			Intent intent = this.getIntent(); 
			// Token and request time are read again from the intent on each click, so every
			// submission sends the values the activity was started with.
			strWithDrawaltoken = intent.getStringExtra("WithDrawaltoken");
			strRequstTime = intent.getStringExtra("strRequstTime");
			
            Bundle info = new Bundle();
            info.putString("WithDrawaltoken",strWithDrawaltoken);
            info.putString("RequstTime",strRequstTime);
            info.putString("name",editName.getText().toString());
            info.putString("cardid",editIdcard.getText().toString());
            getSceneDataManager().fetchData("Withdrawals.VerifyCard",info);
			break;
		}	
		
	}
	
	@Override  
    protected void onResume() {
		super.onResume();
		// The analytics page start here is matched by onPageEnd in onPause under the same string
		// resource.
		MobclickAgent.onPageStart(getActivity().getString(R.string.data_analysis_pinlesscardpagetwo));
		Analytics.trackState(getActivity().getString(R.string.data_analysis_pinlesscardpagetwo), null);
	}
	 
	@Override
	protected void onPause() {
		super.onPause();	
		MobclickAgent.onPageEnd(getActivity().getString(R.string.data_analysis_pinlesscardpagetwo));
	}
}
